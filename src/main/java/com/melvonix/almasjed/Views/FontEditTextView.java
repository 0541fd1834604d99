/*
 * EditText that takes its typeface from an integer XML attribute when inflated from a layout,
 * mapping that number to one of the app's shared font getters.
 */
package com.melvonix.almasjed.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melvonix.almasjed.Control.Fonts;
import com.melvonix.almasjed.R;

public class FontEditTextView extends EditText {

    public Context context;
    public Typeface face;
    public TypedArray styledAttributes;

    public FontEditTextView(Context context) {
        super(context);
    }

    /**
     * Maps 1 to the main title font, 2 to the normal font and 3 to the subtitle font; any other
     * number, such as 0 or 4, falls back to the main title font. Reads the context field, which
     * only the two-argument constructor sets.
     */
    public final void applyFont(int fontNumber) {
        switch (fontNumber) {
            case 1:
                face = Fonts.getMaintTitleFont(context);
                break;
            case 2:
                face = Fonts.getNormalFont(context);
                break;
            case 3:
                face = Fonts.getSubTitleFont(context);
                break;
            default:
                face = Fonts.getMaintTitleFont(context);
                break;
        }

        setTypeface(face);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public FontEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.text_apply_fonts);
        // Attribute index 0 holds the font number; when it is absent the default of 3 selects the
        // subtitle font.
        applyFont(styledAttributes.getInteger(0, 3));
        styledAttributes.recycle();
    }

}
