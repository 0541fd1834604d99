/*
 * Text view that keeps its whole text underlined. Every constructor installs a text watcher, and
 * each text change rewraps the text in one underline span that runs from the first character to
 * the last.
 */
package com.melvonix.gdpr.View;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * a view class that represent uderline text view.
 */

public class UnderlineTextView extends TextView {

    /**
     * Set while the view rewrites its own text, so the watcher ignores the change that the view
     * made itself.
     */
    public boolean underlining = false;

    public UnderlineTextView(Context context) {
        super(context);
        initialize();
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public final void initialize() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!underlining) {
                    applyUnderline();
                }
            }
        });
        // Underlines any text set from layout attributes before the watcher existed.
        applyUnderline();
    }

    public final void applyUnderline() {
        if (underlining) {
            return;
        }
        // setText below fires afterTextChanged synchronously. Without this flag, that callback
        // would call back into this method and recurse without end.
        underlining = true;
        SpannableString textString = new SpannableString(getText());
        textString.setSpan(new UnderlineSpan(), 0, textString.length(), 0);
        setText(textString);
        underlining = false;
    }

}
