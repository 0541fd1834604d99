/*
 * Builds a screen header from an inflated layout: a title plus optional back, menu, beside-menu
 * and share icons whose visibility comes from XML attributes. The constructor copies those
 * attributes into fields and then calls refresh, which applies them to the icons and wires the
 * click handlers. The setters change one flag and its icon directly. The click handlers look up
 * their listeners only when clicked, so listeners set after construction still take effect. On API
 * 21 and later the header is stretched to sit under the status bar.
 */
package com.melvonix.almasjed.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;

public class HeaderView extends RelativeLayout {
    public TextView title;
    public ImageView menu, share, besideMenu, back;
    public RelativeLayout headerLayout;
    public Context context;
    public TypedArray attributes;

    public boolean withMenu, withBesideMenu, withShare, withHome;
    /**
     * Not read from the attributes, so it stays false until setWithBack is called.
     */
    public boolean withBack;
    public String titleText;
    public CallbackInterface leftIconClickListener, menuClickListener, besidMenuClickListener, shareClickListener;

    @SuppressLint("ResourceType")
    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header, this);

        headerLayout = (RelativeLayout) findViewById(R.id.screen_header);
        menu = (ImageView) findViewById(R.id.menu);
        share = (ImageView) findViewById(R.id.share);
        besideMenu = (ImageView) findViewById(R.id.beside_menu);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);

        attributes = context.obtainStyledAttributes(attrs, R.styleable.headerStyle);

        // Index 0 is the title and indices 2 to 5 are the menu, beside-menu, home and share flags;
        // each flag defaults to false when absent.
        withMenu = attributes.getBoolean(2, false);
        withBesideMenu = attributes.getBoolean(3, false);
        withHome = attributes.getBoolean(4, false);
        withShare = attributes.getBoolean(5, false);
        titleText = attributes.getString(0);

        // Must come after the views are found and the flags are read, since refresh applies those
        // flags to those views.
        refresh();

        if (Build.VERSION.SDK_INT >= 21) {
            // extend the header below the status bar
            headerLayout.setPadding(0, Utilities.getStatusBarHeight(context), 0, 0);
            // The height is the header_height dimension plus the status bar height, so the top
            // padding does not shrink the header's content. For example, a 56-pixel header over a
            // 24-pixel status bar becomes 80 pixels tall.
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (context.getResources().getDimension(R.dimen.header_height) + Utilities.getStatusBarHeight(context)));
            headerLayout.setLayoutParams(rLayoutParams);
            headerLayout.setBackgroundResource(R.drawable.header_background);
        } else {
            headerLayout.setBackgroundResource(R.drawable.header_icon);

        }

        // Recycled only after the title and flags are copied into fields, since a TypedArray must
        // not be read once recycled.
        attributes.recycle();
    }

    public CallbackInterface getBesidMenuClickListener() {
        return besidMenuClickListener;
    }

    public CallbackInterface getLeftIconClickListener() {
        return leftIconClickListener;
    }

    public CallbackInterface getMenuClickListener() {
        return menuClickListener;
    }

    public CallbackInterface getShareClickListener() {
        return shareClickListener;
    }

    public void setBesidMenuClickListener(CallbackInterface besidMenuClickListener) {
        this.besidMenuClickListener = besidMenuClickListener;
    }

    public void setLeftIconClickListener(CallbackInterface leftIconClickListener) {
        this.leftIconClickListener = leftIconClickListener;
    }

    public void setMenuClickListener(CallbackInterface menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setShareClickListener(CallbackInterface shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Changes only the TextView and leaves titleText as read from XML, so a later refresh puts
     * that XML title back.
     */
    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setWithBack(boolean withBack) {
        this.withBack = withBack;
        back.setVisibility(withBack ? VISIBLE : GONE);
    }

    public void setWithBesideMenu(boolean withBesideMenu) {
        this.withBesideMenu = withBesideMenu;
        besideMenu.setVisibility(this.withBesideMenu ? VISIBLE : GONE);
    }

    /**
     * In refresh the home flag only picks the back icon's image; this setter also shows or hides
     * that same back icon.
     */
    public void setWithHome(boolean withHome) {
        this.withHome = withHome;
        back.setVisibility(withHome ? VISIBLE : GONE);
    }

    public void setWithMenu(boolean withMenu) {
        this.withMenu = withMenu;
        menu.setVisibility(withMenu ? VISIBLE : GONE);
    }

    /**
     * Can be called again after the flag fields change. Each call reapplies visibility, the back
     * icon image and the title, and replaces all four click listeners.
     */
    public void refresh() {
        back.setVisibility(withBack ? VISIBLE : GONE);
        menu.setVisibility(withMenu ? VISIBLE : GONE);
        besideMenu.setVisibility(withBesideMenu ? VISIBLE : GONE);
        share.setVisibility(withShare ? VISIBLE : GONE);
        // The back slot shows the home image when withHome is true and the back arrow otherwise;
        // both cases share the click handler below.
        back.setImageResource(withHome ? R.drawable.masajid_list_header_home : R.drawable.back_icon);
        title.setText((titleText == null) ? "" : titleText);


        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A left-icon listener replaces the default back navigation; without one, the
                // context must be a FragmentActivity for the cast to succeed.
                if (getLeftIconClickListener() != null) {
                    getLeftIconClickListener().onResult(null);
                } else
                    ((FragmentActivity) context).onBackPressed();
            }
        });

        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon opens the drawer only inside MainActivity; in any other activity
                // the cast fails and the click just prints the stack trace.
                try {
                    ((MainActivity) context).openDrawer();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });

        besideMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBesidMenuClickListener() != null)
                    getBesidMenuClickListener().onResult(null);
            }
        });

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other icons, the share listener receives the clicked view instead of
                // null.
                if (getShareClickListener() != null)
                    getShareClickListener().onResult(view);
            }
        });

    }

}
