/*
 * A mosque feature that also carries an activity id, a description, a count and two icon resource
 * ids, one for the active state and one for the inactive state. The name, id, checked flag and
 * base icon come from MosqueFeature.
 */
package com.melvonix.almasjed.Entities;

public class Activity extends MosqueFeature {

    public int activityId;
    public String elementDescription;
    public int activeiconResourceId;
    public int unActiveiconResourceId;
    public int count;

    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    /**
     * Writes activeiconResourceId, not the inherited iconResourceId that
     * MosqueFeature.setIconResourceId sets.
     */
    public void setActiveIconResourceId(int iconResourceId) {
        this.activeiconResourceId = iconResourceId;
    }

    public void setActivityId(int activityId) {

        this.activityId = activityId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getElementDescription() {
        return elementDescription;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setUnActiveIconResourceId(int unActiveiconResourceId) {
        this.unActiveiconResourceId = unActiveiconResourceId;
    }
}
