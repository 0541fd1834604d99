/*
 * Adds an active and an inactive icon resource id to the inherited mosque feature data.
 */
package com.melvonix.almasjed.Entities;

public class Service extends MosqueFeature {

    public int activeiconResourceId;
    public int unActiveiconResourceId;

    public void setActiveIconResourceId(int resourceId){
        this.activeiconResourceId = resourceId;
    }

    public void setUnActiveIconResourceId(int resourceId){
        this.unActiveiconResourceId = resourceId;
    }

    public int getActiveIconResourceId(){
        return this.activeiconResourceId;
    }

    public int getUnActiveIconResourceId(){
        return this.unActiveiconResourceId;
    }

    /**
     * The hash is the inherited id, so services with the same id land in the same hash bucket;
     * equals is not overridden in this class.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
