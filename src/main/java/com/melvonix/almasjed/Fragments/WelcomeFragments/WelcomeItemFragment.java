package com.melvonix.almasjed.Fragments.WelcomeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvonix.almasjed.R;

public class WelcomeItemFragment extends Fragment {

    public int ImageResourceId;
    public ImageView imageView;


    /**
     * The id is kept in a field and saved with the instance state, so it is restored when
     * the system recreates the fragment.
     */
    public static WelcomeItemFragment newInstance(int imageResource){
        WelcomeItemFragment welcomeItemFragment = new WelcomeItemFragment();
        welcomeItemFragment.setImageResourceId(imageResource);
        return welcomeItemFragment;
    }

    public void setImageResourceId(int imageResourceId) {
        ImageResourceId = imageResourceId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ImageResourceId = savedInstanceState.getInt("ImageResourceId", ImageResourceId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ImageResourceId", ImageResourceId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating Fragment Layout
        View view = inflater.inflate(R.layout.single_welcome_page,container,false);
        // Initializing ImageView & set image drawable to the received one.
        imageView = (ImageView) view.findViewById(R.id.SingleWelcomePage_ImageView);
        // With an id of 0 the ImageView shows no image.
        imageView.setImageResource(ImageResourceId);

        // Returning Received view.
        return view;
    }

}
