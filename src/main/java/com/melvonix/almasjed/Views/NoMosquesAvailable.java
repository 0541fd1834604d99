/*
 * Inflates an empty-state panel whose button opens the city mosques screen, selects the matching
 * menu entry and then notifies an optional listener.
 */
package com.melvonix.almasjed.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;

public class NoMosquesAvailable extends RelativeLayout {
    public Context context;
    public CallbackInterface followClickListener;
    public Button tryAgain;

    public NoMosquesAvailable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.no_mosque_view, this);

        tryAgain = (Button) findViewById(R.id.NoMosquesView_followMosque);
        // The context must be a MainActivity here. The screen opens and menu item 1 is selected
        // before the listener runs, and the listener receives null.
        tryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).openCityMosquesFragment();
                ((MainActivity)context).selectMenuItem(1);
                if (followClickListener != null)
                    followClickListener.onResult(null);
            }
        });

    }

    public void setFollowClickListener(CallbackInterface followClickListener){this.followClickListener = followClickListener;}
}
