/*
 * Inflates an empty-state panel and exposes its message text, which setTextView replaces with any
 * given string.
 */
package com.melvonix.almasjed.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvonix.almasjed.R;

public class NoMediaView extends RelativeLayout {
    public Context context;
    public TextView textView;
    public RelativeLayout noMediaLayout;

    public NoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.no_media_view, this);

        textView = (TextView) findViewById(R.id.no_media_text);
    }

    /**
     * Relies on textView found in the constructor.
     */
    public void setTextView(String text) {
         textView.setText(text);
    }
}
