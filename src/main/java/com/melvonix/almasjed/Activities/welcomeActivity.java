/*
 * First-run welcome flow. A ViewPager shows four welcome drawables through
 * WelcomeViewPagerAdapter. The "next" text opens CityMosques and finishes this activity, so back
 * does not return to the welcome pages.
 */
package com.melvonix.almasjed.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melvonix.almasjed.Adapters.WelcomeViewPagerAdapter;
import com.melvonix.almasjed.R;

public class welcomeActivity extends AppCompatActivity {

    ViewPager viewPager;
    WelcomeViewPagerAdapter adapter;
    TextView textView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        viewPager = (ViewPager) findViewById(R.id.ViewPager);
        textView = (TextView) findViewById(R.id.WelcomeActivity_NextTextView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), CityMosques.class);
                startActivity(intent);
                finish();
            }
        });

        // The order of the drawables in this array is the order of the pages in the pager.
        adapter = new WelcomeViewPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4});

        viewPager.setAdapter(adapter);


    }
}
