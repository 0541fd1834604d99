/*
 * TextView that takes its typeface from integer XML attributes when inflated from a layout. The
 * two-argument constructor stores the context, reads a font number and a style number, and passes
 * both to applyFont, which maps the font number to one of the app's shared font getters.
 */
package com.melvonix.almasjed.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melvonix.almasjed.Control.Fonts;
import com.melvonix.almasjed.R;

public class FontTextView extends TextView {

    public Context context;
    public Typeface face;
    public TypedArray styledAttributes;


    public FontTextView(Context context) {
        super(context);

    }


    // fontStyle is read from the attributes but not applied
    public void applyFont(int fontNumber, int fontStyle) {
        // 1 selects the main title font, 2 the normal font and 3 the subtitle font; any other
        // number falls back to the main title font. Depends on the context field, which only the
        // two-argument constructor sets.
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

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ResourceType")
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.text_apply_fonts);
        // Index 0 gives the font number, defaulting to 3, and index 1 gives the style, defaulting
        // to 1.
        applyFont(styledAttributes.getInteger(0, 3), styledAttributes.getInteger(1, 1));
        styledAttributes.recycle();

    }

}
