/*
 * Shows a list of cover image URLs full screen in a swipeable pager, starting at a given page.
 * When back is pressed, it reports the page the user ended on through a callback received in the
 * intent.
 */
package com.melvonix.almasjed.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melvonix.almasjed.Adapters.FullScreenImageAdapter;
import com.melvonix.almasjed.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MosqueCoverFullscreenActivity extends Activity {


    /**
     * Intent extra keys for the callback object and the starting page index.
     */
    public static final String COVERS_ADAPTER_TAG = "adapter_cover";
    public static final String POSITION_TAG = "position";
    public ViewPager mosqueCoversPager;
    public positionFromFullscreenCallback posCallback;

    @Override
    public void onBackPressed() {
        // The current page is reported before default back handling closes the activity.
        posCallback.onPositionChanged(mosqueCoversPager.getCurrentItem());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosque_cover_fullscreen);
        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_mosque_cover_fullscreen);
        mosqueCoversPager = (ViewPager) findViewById(R.id.mosque_cover_fullscreen_pager);

        posCallback = (MosqueCoverFullscreenActivity.positionFromFullscreenCallback) getIntent().getParcelableExtra(COVERS_ADAPTER_TAG);


        ArrayList<String> reloadedCoverUrls = getIntent().getStringArrayListExtra("coverUrls");
        FullScreenImageAdapter coverPagerAdapter = new FullScreenImageAdapter(this, reloadedCoverUrls);

        mosqueCoversPager.setAdapter(coverPagerAdapter);
        // Falls back to the first page when no position extra was sent.
        int pos = getIntent().getIntExtra(POSITION_TAG, 0);
        mosqueCoversPager.setCurrentItem(pos);
    }

    /**
     * Extends Serializable so an implementation can be put into an Intent extra.
     */
    public interface positionFromFullscreenCallback extends Serializable {
        void onPositionChanged(int pos);
    }
}
