/*
 * Supplies ViewPager pages that each show one image from a list of paths, loaded with Picasso.
 * instantiateItem inflates a page, starts the load, adds the page to the pager and returns the
 * page view as the page key. destroyItem removes that same view, and isViewFromObject matches a
 * view to its key by identity.
 */
package com.melvonix.almasjed.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.florent37.picassopalette.PicassoPalette;
import com.melvonix.almasjed.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

	public Activity _activity;
	public ArrayList<String> _imagePaths;
	public LayoutInflater inflater;
    public int mPosition;

	// constructor
	public FullScreenImageAdapter(Activity activity,
			ArrayList<String> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast assumes each key is the RelativeLayout root returned by instantiateItem.
		return view == ((RelativeLayout) object);
	}

    public ViewGroup parent;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.mosque_fullscreen_image, container, false);

        this.parent = container;

		ImageView coverImage = (ImageView) viewLayout.findViewById(R.id.mosque_cover_imageView);

		// PicassoPalette colors the page's background from the loaded image once it arrives.
		Picasso.get().load(_imagePaths.get(position)).into(coverImage, PicassoPalette.with(_imagePaths.get(position), coverImage).use(1).intoBackground(viewLayout));

		((ViewPager) container).addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
}
