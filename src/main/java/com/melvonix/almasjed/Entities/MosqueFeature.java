/*
 * Base type for selectable mosque features: name, id, a checked flag, and two drawable ids, a
 * question icon and a main icon, with plain accessors. Activity extends it, and Mosque's
 * constructor copies its name and icon when building the news activity.
 */
package com.melvonix.almasjed.Entities;

public class MosqueFeature {
    public String name;
    public boolean checked;
    public int id;
    public int questionIcon;
    public int iconResourceId;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setQuestionIcon(int questionIcon) {
        this.questionIcon = questionIcon;
    }

    public int getQuestionIcon() {
        return questionIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }
}
