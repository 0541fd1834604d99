/*
 * Stacks its children in a centred vertical column and adds a menu icon after them once it is
 * inflated. The opened flag decides whether the FloatingActionButton children show: open and close
 * set the flag, then showButtons applies it. Other children, the icon included, keep their
 * visibility.
 */
package com.melvonix.almasjed.Views.FloatingAction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvonix.almasjed.R;

/**
 * A menu button under a column of FloatingActionButtons, which show while the menu is open.
 */
public class FloatingActionMenu extends LinearLayout {

    /**
     * Created in the constructor but added only in onFinishInflate, so it comes after the inflated
     * children at the bottom of the column.
     */
    public ImageView menuIconView;
    public boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        menuIconView = new ImageView(context);
        menuIconView.setContentDescription("menu");
        menuIconView.setImageResource(R.drawable.fab_add);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(menuIconView);
        // opened is still false here, so the menu starts closed with its buttons gone.
        showButtons();
    }

    public ImageView getMenuIconView() {
        return menuIconView;
    }

    /**
     * The listener only hears clicks on the icon; it must call open or close itself to change the
     * menu.
     */
    public void setOnMenuButtonClickListener(OnClickListener listener) {
        menuIconView.setOnClickListener(listener);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        opened = true;
        showButtons();
    }

    public void close(boolean animate) {
        opened = false;
        showButtons();
    }

    public final void showButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                // GONE also removes the hidden buttons' space from the column.
                child.setVisibility(opened ? VISIBLE : GONE);
            }
        }
    }
}
