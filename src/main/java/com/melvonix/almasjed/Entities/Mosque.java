/*
 * Gson-mapped mosque with identity, place ids, coordinates, staff, images, owners, activities,
 * services, per-prayer timeBefore values and UI flags for follow, loading, notification and
 * editing. Each instance builds its own newsActivity from ActivityController's news activity, and
 * setActivities places it first in the activities list. Owners are User entries built from a
 * Profile and matched by id in hasOwner and removeOwner. compareTo sorts mosques by distance.
 * Profile image names map to drawables through MosqueController's map, with profileimage1 as
 * fallback.
 */
package com.melvonix.almasjed.Entities;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvonix.almasjed.Control.ActivityController;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.R;

import java.util.ArrayList;
import java.util.Iterator;

public class Mosque implements Comparable<Mosque> {
    public int followersNo;
    /**
     * Created per instance before the constructor body fills it, so mosques never share one news
     * activity object.
     */
    public Activity newsActivity = new Activity();
    public int newsNo;
    public String needsId;
    public String name;
    public String imageProfile;
    public String emam;
    public ArrayList<Image> images;
    /**
     * Either the "massjedId" key or the "id" key fills this field.
     */
    @SerializedName(value = "massjedId", alternate = {"id"})
    public int id;
    public String address;
    public String muezzin;
    public String cityName, region;
    public String countryName;
    public boolean follow = false;
    public boolean isLoading = false;
    public boolean allowNotification = false;
    public boolean dataEdit = false;
    public float distance;
    public String iso;
    public double lat;
    public double lng;
    public int timeBeforeFajr;
    public int timeBeforeZuhr;
    public int timeBeforeAsr;
    public int timeBeforeMaghrib;
    public int timeBeforeEshaa;
    public String googlePlaceId;
    public String massjedGooglePlaceId;
    public String cityPlaceId;
    /**
     * Expose matters only when Gson is built to exclude unannotated fields; both flags here are
     * true.
     */
    @Expose(serialize = true, deserialize = true)
    public int ownerid;
    public String ownerName;
    @SerializedName("activities")
    public ArrayList<Activity> activities;
    @SerializedName("services")
    public ArrayList<Service> services;
    public ArrayList<User> owners;

    //get the default newsActivity
    public Mosque() {
        // Only id, description, icon and name are copied from the controller's news activity.
        // Active and inactive icons, count and checked state keep their defaults.
        this.newsActivity.setActivityId(ActivityController.getNewsActivity().getActivityId());
        this.newsActivity.setElementDescription(ActivityController.getNewsActivity().getElementDescription());
        // Sets the inherited iconResourceId, not the activity's active-state icon.
        this.newsActivity.setIconResourceId(ActivityController.getNewsActivity().getIconResourceId());
        this.newsActivity.setName(ActivityController.getNewsActivity().getName());
    }

    public ArrayList<Service> getServices() {
        return services;
    }

    public int getTimeBeforeAsr() {
        return timeBeforeAsr;
    }

    public int getTimeBeforeEshaa() {
        return timeBeforeEshaa;
    }

    public int getTimeBeforeFajr() {
        return timeBeforeFajr;
    }

    public int getTimeBeforeMaghrib() {
        return timeBeforeMaghrib;
    }

    public int getTimeBeforeZuhr() {
        return timeBeforeZuhr;
    }

    public boolean isDataEdit() {
        return dataEdit;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isAllowNotification() {
        return allowNotification;
    }

    public void setDataEdit(boolean dataEdit) {
        this.dataEdit = dataEdit;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setAllowNotification(boolean allowNotification) {
        this.allowNotification = allowNotification;
    }

    public void setEmam(String emam) {
        this.emam = emam;
    }

    public void setImageProfile(String imageProfile) {
        this.imageProfile = imageProfile;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public int getId() {
        return id;
    }

    public void setMassjedGooglePlaceId(String massjedGooglePlaceId) {
        this.massjedGooglePlaceId = massjedGooglePlaceId;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public float getDistance() {
        return distance;
    }

    public String getEmam() {
        return emam;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    /**
     * A null or empty name gives profileimage1; any other name goes through lookupImageResourceId,
     * which has its own fallback.
     */
    public int getImageResourceId() {
        int result = R.drawable.profileimage1;
        try {
            if ((imageProfile == null) || imageProfile.isEmpty())
                result = R.drawable.profileimage1;
            else
                result = lookupImageResourceId(imageProfile);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Constants.TAG, " " + e.getMessage());
        }
        return result;
    }

    public String getIso() {
        return iso;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMassjedGooglePlaceId() {
        return massjedGooglePlaceId;
    }

    public String getMuezzin() {
        return muezzin;
    }

    public String getName() {
        return name;
    }

    public Activity getNewsActivity() {
        return newsActivity;
    }

    public int getNewsNo() {
        return newsNo;
    }

    public ArrayList<User> getOwners() {
        return owners;
    }

    public String getCityPlaceId() {
        return cityPlaceId;
    }

    public void setCityPlaceId(String cityPlaceId) {
        this.cityPlaceId = cityPlaceId;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Static, so callers without a Mosque can use it. A map lookup or conversion that throws is
     * logged and yields profileimage1.
     */
    public static int lookupImageResourceId(final String resourceName) {
        int result;
        try {
            result = Integer.valueOf(MosqueController.getProfileImages().get(resourceName));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Constants.TAG, " " + e.getMessage());
            result = R.drawable.profileimage1;
        }
        return result;
    }


    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setServices(ArrayList<Service> services) {
        this.services = services;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setTimeBeforeEshaa(int timeBeforeEshaa) {
        this.timeBeforeEshaa = timeBeforeEshaa;
    }

    public void setTimeBeforeFajr(int timeBeforeFajr) {
        this.timeBeforeFajr = timeBeforeFajr;
    }

    public void setTimeBeforeMaghrib(int timeBeforeMaghrib) {
        this.timeBeforeMaghrib = timeBeforeMaghrib;
    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public void setMuezzin(String muezzin) {
        this.muezzin = muezzin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setActivities(ArrayList<Activity> activities) {
        this.activities = activities;
        // Mutates the list passed in by inserting the news activity at index 0. A caller's list of
        // 3 becomes 4 with the news activity first. Passing the same list twice inserts it twice,
        // and a null list throws NullPointerException.
        this.activities.add(0, getNewsActivity());

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeBeforeAsr(int timeBeforeAsr) {
        this.timeBeforeAsr = timeBeforeAsr;
    }

    public void setTimeBeforeZuhr(int timeBeforeZuhr) {
        this.timeBeforeZuhr = timeBeforeZuhr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * images must already hold a list, because this method appends without creating one, unlike
     * addOwner.
     */
    public void addImage(String base64, int id, boolean deleted) {
        Image image = new Image(base64);
        image.setId(id);
        image.setDeleted(deleted);
        getImages().add(image);
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Removes through the iterator so the list can shrink during the loop without
     * ConcurrentModificationException. Every entry with the id is removed, including duplicates. A
     * null owners list is a no-op.
     */
    public void removeOwner(int userId) {
        if (owners != null) {
            Iterator<User> iterator = owners.iterator();
            while (iterator.hasNext()) {
                User user = iterator.next();
                if (user.getId() == userId) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Non-static inner class, so each Image belongs to an enclosing Mosque instance; addImage
     * creates them.
     */
    public class Image {
        public String base64, imageUrl;
        public boolean deleted;
        public int id;

        public Image(String base64) {
            this.setBase64(base64);
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }
    }

    public void addImage(String base64) {
        Image im = new Image(base64);
        getImages().add(im);
    }

    /**
     * Creates the owners list on first use. Duplicates are not checked, so adding one profile
     * twice gives two entries, which removeOwner later removes together. The profile's email
     * becomes mail and its serverId becomes the user id.
     */
    public void addOwner(Profile p) {
        if (owners == null) {
            owners = new ArrayList<User>();
        }
        User user = new User();
        user.setName(p.getName());
        user.setMail(p.getEmail());
        user.setId(p.getServerId());
        owners.add(user);
    }

    @Override
    public int compareTo(Mosque mosque) {
        if (this.distance > mosque.getDistance())
            return 1;
        else if (this.distance < mosque.getDistance())
            return -1;
        return 0;
    }

    /**
     * A negative userId or a null owners list always gives false. Otherwise it returns true at the
     * first matching id.
     */
    public boolean hasOwner(int userId) {
        ArrayList<User> owners = this.owners;
        if (owners != null && userId >= 0) {
            for (User user : owners) {
                if (user.getId() == userId)
                    return true;
            }
        }
        return false;
    }
}
