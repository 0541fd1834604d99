/*
 * Inflates a no-connection panel with a try-again button and passes each press to an optional
 * callback, giving it null as the result.
 */
package com.melvonix.almasjed.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;

public class NoInternetView extends RelativeLayout {
    public Context context;
    public CallbackInterface tryAgainClickListener;
    public Button tryAgain;

    public NoInternetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.no_internet_view, this);

        tryAgain = (Button) findViewById(R.id.NoInternetView_TryAgainButton);

        // The listener field is read at click time, so a callback set after construction is still
        // used; with none set, the click does nothing.
        tryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tryAgainClickListener != null)
                    tryAgainClickListener.onResult(null);
            }
        });

    }

    public CallbackInterface getTryAgainClickListener() {
        return tryAgainClickListener;
    }

    public void setTryAgainClickListener(CallbackInterface tryAgainClickListener) {
        this.tryAgainClickListener = tryAgainClickListener;
    }
}
