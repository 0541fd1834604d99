/*
 * Target subtype that adds a category string, which TargetData exports under the category column.
 */
package com.melvonix.firebasedatabasereader.objects;

public class Category extends Target {

    public String category;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
