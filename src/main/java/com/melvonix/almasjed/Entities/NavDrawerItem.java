package com.melvonix.almasjed.Entities;

/**
 * One row of the drawer menu: its title and icon.
 */
public class NavDrawerItem {
    public String title;
    public int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
