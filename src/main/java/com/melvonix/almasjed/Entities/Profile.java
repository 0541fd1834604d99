/*
 * Holds the signed-in user's profile as one process-wide object, filled from SharedPreferences by
 * getInstance and from Facebook, Twitter or Google sign-in by the fill methods. saveToPreferences
 * writes it back under the keys getInstance reads. toJson turns it into the request body that
 * registerAccount and createAccount post through HttpManager. Each of those two saves to
 * preferences first, then sends, and on reply stores the server's id, saves again and reports
 * through OnUserAccountListener. A reply without a positive id either restores the previous id or,
 * when there was none, replaces the shared profile with a blank one that keeps only the location
 * and server id.
 */
package com.melvonix.almasjed.Entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melvonix.almasjed.Control.AppVersionControl;
import com.melvonix.almasjed.Control.DeviceDataControl;
import com.melvonix.almasjed.Control.HttpManager;
import com.melvonix.almasjed.Control.JsonManager;
import com.melvonix.almasjed.Interfaces.OnUserAccountListener;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared profile lives in the static currentProfile. Most accessors read or write
 * currentProfile rather than this, so calling them on any instance touches the shared one.
 * Exceptions that use this: accountType, accountId, the follow-media fields and
 * getRecieveNotifications. The static context is set
 * only by getInstance, so the preference and JSON methods need getInstance to have run first.
 */
public class Profile {
    /**
     * Keys shared by the preferences file "MasjidUserDataPrefs" and the JSON body from toJson;
     * TAG_LAT, TAG__LONG, TAG_ACCOUNT_ID and the follow keys go only to preferences, and
     * TAG_PUBLIC_ID only to JSON.
     */
    public static final String TAG_USER_ID = "userId";

    public static final String TAG_ACCOUNT_ID = "accountId";
    public static final String TAG_NAME = "name";
    public static final String TAG_IMAGE_URL = "imageUrl";
    public static final String TAG_FACEBOOK_ID = "faceBookId";
    public static final String TAG_GOOGLE_ID = "googleId";
    public static final String TAG_TWITTER_ID = "twitterId";
    public static final String TAG_PHONE = "phone";
    public static final String TAG_EMAIL = "email";

    public static final String TAG_IS_EMAIL_FROM_SOCIAL = "emailFromSocial";
    public static final String TAG_RECIEVE_NOTIFICATIONS = "recieve_notifications";
    public static final String TAG_FOLLOW_MEDIA = "follow_media";
    public static final String TAG_FOLLOW_LASTINDEX = "follow_media_lastindex";
    public static final String TAG_FOLLOW_VIEWD = "follow_media_VIEWD";
    public static final String TAG_PUBLIC_ID = "publicId";
    public static final String TAG_DEVICE_TOKEN = "deviceToken";
    public static final String COUNTRY_NAME = "countryName";
    public static final String REGION = "region";
    public static final String TAG_ACCOUNT_TYPE = "accountType";
    public static final String TAG_PLATFORM = "platform";
    public static final String TAG_VERSION = "version";
    public static final String TAG_UD_ID = "udId";

    public static final String TAG_PLACE_ID = "placeId";
    public static final String TAG_CITY_NAME = "cityName";
    public static final String ADDRESS = "address";
    public static final String TAG_ISO = "iso";
    public static final String TAG_LAT = "lat";
    public static final String TAG__LONG = "lng";
    /**
     * Null until getInstance runs and replaced by resetProfile; the instance getters and setters
     * that dereference it throw NullPointerException while it is null.
     */
    public static Profile currentProfile;
    public static Context context;
    public String accountType;
    /**
     * Sent as userId and stored under TAG_USER_ID; -1 means no server id yet, and registerAccount
     * accepts only values above 0.
     */
    public int serverId;
    /**
     * Filled from the edit-account reply and stored under TAG_ACCOUNT_ID; -1 means none yet, and
     * createAccount accepts only values above 0.
     */
    public int accountId = -1;
    public String facebookProfileId;
    public String twitterProfileId;
    public String googleProfileId;

    /**
     * The follow-media fields are read from this instance rather than currentProfile, and only
     * saveFollowMediaPreferences persists them; saveToPreferences does not.
     */
    public int followMedia;
    public int lastFollowIndex;
    public boolean mediaViewd;


    public String name ;
    public String profileImage ;
    public String email;
    public String phone;
    public boolean isEmailFromSocial;
    /**
     * Starts true here, and getInstance also falls back to true when the preference key is
     * missing.
     */
    public boolean recieveNotifications;

    public LocationEntity location;
    public String deviceId;

    /**
     * Sets every String field except accountType to "", so accountType alone is null on a new
     * profile; serverId starts at -1 and location is a fresh LocationEntity.
     */
    public Profile() {
        this.facebookProfileId = "";
        this.twitterProfileId = "";
        this.googleProfileId = "";
        this.followMedia = 0;
        this.lastFollowIndex = 0;
        this.mediaViewd = false;
        this.name="";
        this.profileImage="";
        this.recieveNotifications = true;
        this.phone="";
        this.isEmailFromSocial = false;
        serverId = -1;
        location = new LocationEntity();
        deviceId = "";
        this.email = "";
    }

    /**
     * These static forms are used inside the anonymous callbacks; each writes the id to the given
     * profile, not to currentProfile, and returns the value it set.
     */
    public static int setAccountId(Profile profile, int accountId) {
        profile.accountId = accountId;
        return accountId;
    }

    public static int getAccountId(Profile profile) {
        return profile.accountId;
    }

    public static int setServerId(Profile profile, int serverId) {
        profile.serverId = serverId;
        return serverId;
    }

    public static int getServerId(Profile profile) {
        return profile.serverId;
    }

    /**
     * Takes the account type from the first non-empty social id in the order Twitter, Facebook,
     * Google. For example, a profile with both a Facebook and a Google id becomes "facebook". With
     * no id set, the type keeps its previous value.
     */
    public final void updateAccountType() {
        if (currentProfile != null) {
            if (currentProfile.getTwitterProfileId() != null && !currentProfile.getTwitterProfileId().isEmpty())
                currentProfile.setAccountType("twitter");
            else if (currentProfile.getFacebookProfileId() != null && !currentProfile.getFacebookProfileId().isEmpty())
                currentProfile.setAccountType("facebook");
            else if (currentProfile.getGoogleProfileId() != null && !currentProfile.getGoogleProfileId().isEmpty())
                currentProfile.setAccountType("gmail");
        }
    }

    /**
     * Writes the three follow-media values of currentProfile to the shared preferences file;
     * getInstance reads them back, defaulting to 0, 0 and false.
     */
    public void saveFollowMediaPreferences() {
        SharedPreferences prefs = context.getSharedPreferences(
                "MasjidUserDataPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(TAG_FOLLOW_MEDIA, Profile.getCurrentProfile().getFollowMedia());
        editor.putInt(TAG_FOLLOW_LASTINDEX, Profile.getCurrentProfile().getLastFollowIndex());
        editor.putBoolean(TAG_FOLLOW_VIEWD, Profile.getCurrentProfile().getMediaViewd());
        Log.d("LAST","PFM" + Profile.getCurrentProfile().getFollowMedia());
        Log.d("LAST","PLFI" + Profile.getCurrentProfile().getLastFollowIndex());
        Log.d("LAST","PFV" + Profile.getCurrentProfile().getMediaViewd());

        editor.apply();
    }
    public String getAccountType() {
        return accountType;
    }

    public void setEmail(String email) {
        currentProfile.email = email;
    }

    public void setFacebookProfileId(String facebookProfileId) {
        currentProfile.facebookProfileId = facebookProfileId;
    }

    public void setGoogleProfileId(String googleProfileId) {
        currentProfile.googleProfileId = googleProfileId;
    }

    public String getEmail() {
        return currentProfile.email;
    }

    public String getFacebookProfileId() {
        return currentProfile.facebookProfileId;
    }

    public int getFollowMedia() {
        return followMedia;
    }

    public boolean getMediaViewd() {
        return mediaViewd;
    }

    public String getGoogleProfileId() {
        return currentProfile.googleProfileId;
    }

    public String getIso() {
        return currentProfile.getLocation().getCountryIso();
    }

    /**
     * Turns every value into a String by concatenation with "", so a null field is sent as the
     * text "null". City name and address are put as they are, and a null one drops its key from
     * the object.
     */
    public JSONObject toJson() {

        JSONObject data = null;
        try {
            data = new JSONObject();

            data.put(TAG_NAME, "" + currentProfile.name);
            data.put(TAG_IMAGE_URL, "" + currentProfile.profileImage);
            data.put(TAG_FACEBOOK_ID, "" + currentProfile.facebookProfileId);
            data.put(TAG_GOOGLE_ID, "" + currentProfile.googleProfileId);
            data.put(TAG_TWITTER_ID, "" + currentProfile.twitterProfileId);
            data.put(TAG_PHONE, "" + currentProfile.phone);
            data.put(TAG_EMAIL, "" + currentProfile.email);

            data.put(TAG_PLACE_ID, "" + currentProfile.getLocation().getId());
            data.put(TAG_CITY_NAME, currentProfile.getLocation().getCityName());
            data.put(ADDRESS, currentProfile.getLocation().getAddress());
            data.put(TAG_ISO, "" + currentProfile.getLocation().getCountryIso());

            data.put(TAG_PLATFORM, "" + 2);
            // The Android id and app version code are read fresh on each call, not taken from the
            // profile's deviceId field.
            data.put(TAG_UD_ID, "" + DeviceDataControl.getAndroidId(context));
            // The push token that RegisterAppFirebase saved, so the server can reach this device.
            data.put(TAG_DEVICE_TOKEN, "" + context.getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE).getString("registration_id", ""));
            data.put(TAG_VERSION, "" + AppVersionControl.getVersionCode(context));

            data.put(TAG_USER_ID, "" + currentProfile.serverId);
            data.put(TAG_ACCOUNT_TYPE, "" + currentProfile.getAccountType());
            // publicId follows the same Twitter, Facebook, Google order as updateAccountType and
            // falls back to an empty string.
            if (currentProfile.getTwitterProfileId() != null && !currentProfile.getTwitterProfileId().isEmpty())
                data.put(TAG_PUBLIC_ID, "" + currentProfile.getTwitterProfileId());
            else if (currentProfile.getFacebookProfileId() != null && !currentProfile.getFacebookProfileId().isEmpty())
                data.put(TAG_PUBLIC_ID, "" + currentProfile.getFacebookProfileId());
            else if (currentProfile.getGoogleProfileId() != null && !currentProfile.getGoogleProfileId().isEmpty())
                data.put(TAG_PUBLIC_ID, "" + currentProfile.getGoogleProfileId());
            else
                data.put(TAG_PUBLIC_ID, "");
        } catch (JSONException e) {
            // On JSONException the partly built object is discarded and null is returned.
            return null;
        }
        return data;
    }

    public int getLastFollowIndex() {
        return lastFollowIndex;
    }

    public double getLatitude() {
        return currentProfile.getLocation().getLatitude();
    }

    public LocationEntity getLocation() {
        return currentProfile.location;
    }

    public double getLongitude() {
        return currentProfile.getLocation().getLongitude();
    }

    public String getName() {
        return currentProfile.name;
    }

    public String getProfileImage() {
        return currentProfile.profileImage;
    }

    public int getServerId() {
        return currentProfile.serverId;
    }

    public String getTwitterProfileId() {
        return currentProfile.twitterProfileId;
    }

    public boolean getIsEmailFromSocial() {
        return currentProfile.isEmailFromSocial;
    }

    public boolean getRecieveNotifications() {
        return this.recieveNotifications;
    }

    /**
     * Needs a non-empty name and at least one of the three social ids to differ from the empty
     * string; a new or reset profile has an empty name and so reports false.
     */
    public boolean isLoggedIn() {
        return (currentProfile.name != null && !currentProfile.name.isEmpty() && (!"".equals(currentProfile.getGoogleProfileId())
                || !"".equals(currentProfile.getTwitterProfileId()) || !"".equals(currentProfile.getFacebookProfileId())));
    }

    /**
     * Recomputes the account type first, then writes the whole profile through one editor; apply
     * updates the in-memory preferences at once and writes to disk in the background. Latitude and
     * longitude are stored as text, for example "24.5", which getInstance parses back to 24.5.
     */
    public final void saveToPreferences() {
        updateAccountType();
        SharedPreferences prefs = context.getSharedPreferences(
                "MasjidUserDataPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(TAG_NAME, currentProfile.getName());
        editor.putString(TAG_GOOGLE_ID, "" + currentProfile.getGoogleProfileId());
        editor.putString(TAG_FACEBOOK_ID, "" + currentProfile.getFacebookProfileId());
        editor.putString(TAG_TWITTER_ID, "" + currentProfile.getTwitterProfileId());
        editor.putString(TAG_IMAGE_URL, currentProfile.getProfileImage());
        editor.putString(TAG_DEVICE_TOKEN, DeviceDataControl.getAndroidId(context));
        editor.putString(TAG_UD_ID, DeviceDataControl.getAndroidId(context));


        editor.putString(TAG_ISO, "" + currentProfile.getLocation().getCountryIso());
        editor.putString(TAG_EMAIL, currentProfile.getEmail());
        editor.putInt(TAG_USER_ID, currentProfile.getServerId());
        editor.putString(TAG_PHONE, currentProfile.phone);

        editor.putString(TAG_PLACE_ID, currentProfile.getLocation().getId());
        editor.putString(TAG_CITY_NAME, currentProfile.getLocation().getCityName());
        editor.putString(ADDRESS, currentProfile.getLocation().getAddress());
        editor.putString(TAG_LAT, "" + currentProfile.getLocation().getLatitude());
        editor.putString(TAG__LONG, "" + currentProfile.getLocation().getLongitude());
        editor.putString(TAG_ACCOUNT_TYPE, "" + currentProfile.getAccountType());
        editor.putInt(TAG_PLATFORM, 2);
        editor.putInt(TAG_VERSION, AppVersionControl.getVersionCode(context));
        // These two values come from this instance, not from currentProfile as the values above
        // do.
        editor.putBoolean(TAG_IS_EMAIL_FROM_SOCIAL, isEmailFromSocial);
        editor.putBoolean(TAG_RECIEVE_NOTIFICATIONS, recieveNotifications);
        editor.putString(REGION, currentProfile.getLocation().getRegion());
        editor.putString(COUNTRY_NAME, currentProfile.getLocation().getCountryName());
        editor.putInt(TAG_ACCOUNT_ID, currentProfile.accountId);

        editor.apply();
    }

    public int getAccountId() {
        return accountId;
    }

    public void setServerId(int serverId) {
        currentProfile.serverId = serverId;
    }

    public String getAddress() {
        return currentProfile.getLocation().getAddress();
    }

    public String getCityName() {
        return currentProfile.getLocation().getCityName();
    }

    public String getDeviceId() {
        return currentProfile.deviceId;
    }

    public void setIso(String iso) {
        currentProfile.getLocation().setCountryIso(iso);
    }

    public void setName(String name) {
        currentProfile.name = name;
    }

    public void setProfileImage(String profileImage) {
        currentProfile.profileImage = profileImage;
    }

    public void setTwitterProfileId(String twitterProfileId) {
        currentProfile.twitterProfileId = twitterProfileId;
    }

    /**
     * Returns null before the first getInstance call.
     */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public void setFollowMedia(int followMedia) {
        this.followMedia = followMedia;
    }

    public void setLastFollowIndex(int lastFollowIndex) {
        this.lastFollowIndex = lastFollowIndex;
    }

    public void setDeviceId(String deviceId) {
        currentProfile.deviceId = deviceId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setMediaViewd(boolean mediaViewd) {
        this.mediaViewd = mediaViewd;
    }

    public void setCityName(String cityName) {
        currentProfile.getLocation().setCityName(cityName);
    }

    /**
     * Saves through the given instance, so that instance's own isEmailFromSocial and
     * recieveNotifications values are the ones written.
     */
    public static void saveProfileToPreferences(Profile profile) {
        profile.saveToPreferences();
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAddress(String address) {
        currentProfile.getLocation().setAddress(address);
    }

    public void setRecieveNotifications(boolean recieveNotifications) {
        currentProfile.recieveNotifications = recieveNotifications;
    }

    /**
     * Builds the shared profile only on the first call; later calls ignore their context argument
     * and return the existing object. Missing keys fall back to defaults such as -1 for the server
     * and account ids, 0.0 for the coordinates, true for notifications and 0 for the follow index.
     */
    public static Profile getInstance(Context context) {
        if (currentProfile == null) {
            currentProfile = new Profile();
            Profile.context = context;
            SharedPreferences prefs = context.getSharedPreferences(
                    "MasjidUserDataPrefs", Context.MODE_PRIVATE);
            currentProfile.setName(prefs.getString(TAG_NAME, ""));
            currentProfile.setProfileImage(prefs.getString(TAG_IMAGE_URL, ""));
            currentProfile.setServerId(prefs.getInt(TAG_USER_ID, -1));
            currentProfile.setAccountId(prefs.getInt(TAG_ACCOUNT_ID, -1));
            currentProfile.setFacebookProfileId(prefs.getString(TAG_FACEBOOK_ID, ""));
            currentProfile.setAddress(prefs.getString(ADDRESS, ""));
            currentProfile.setCityName(prefs.getString(TAG_CITY_NAME, ""));
            // Double.parseDouble throws NumberFormatException on non-numeric text;
            // saveToPreferences writes these keys as "" + double, which parses back.
            currentProfile.setLatitude(Double.parseDouble(prefs.getString(TAG_LAT, "0")));
            currentProfile.setLongitude(Double.parseDouble(prefs.getString(TAG__LONG, "0")));
            currentProfile.setDeviceId(DeviceDataControl.getAndroidId(context));


            currentProfile.setIso("" + prefs.getString(TAG_ISO, ""));
            currentProfile.getLocation().setId("" + prefs.getString(TAG_PLACE_ID, ""));
            currentProfile.getLocation().setRegion("" + prefs.getString(REGION, ""));
            currentProfile.getLocation().setCountryName("" + prefs.getString(COUNTRY_NAME, ""));


            currentProfile.setFacebookProfileId("" + prefs.getString(TAG_FACEBOOK_ID, ""));
            currentProfile.setTwitterProfileId("" + prefs.getString(TAG_TWITTER_ID, ""));
            currentProfile.setAccountType("" + prefs.getString(TAG_ACCOUNT_TYPE, ""));
            currentProfile.setGoogleProfileId("" + prefs.getString(TAG_GOOGLE_ID, ""));
            currentProfile.setEmail(prefs.getString(TAG_EMAIL, ""));
            currentProfile.setIsEmailFromSocial(prefs.getBoolean(TAG_IS_EMAIL_FROM_SOCIAL, false));
            currentProfile.setRecieveNotifications(prefs.getBoolean(TAG_RECIEVE_NOTIFICATIONS, true));
            currentProfile.setFollowMedia(prefs.getInt(TAG_FOLLOW_MEDIA, 0));
            currentProfile.setLastFollowIndex(prefs.getInt(TAG_FOLLOW_LASTINDEX, 0));
            currentProfile.setMediaViewd(prefs.getBoolean(TAG_FOLLOW_VIEWD, false));
        }

        return currentProfile;
    }

    public void setLongitude(double longitude) {
        currentProfile.getLocation().setLongitude(longitude);
    }

    /**
     * Saves locally, then posts toJson to the edit-account URL. The reply's account id is written
     * to this instance, but the previous id is read from currentProfile, so the two refer to the
     * same object only when this is the shared profile. A null reply does nothing. A
     * NumberFormatException during parsing is only printed, and no callback runs. A network error
     * reports onError and leaves the profile as it is.
     */
    public void createAccount(Context context, final OnUserAccountListener callbackInterface) {
        saveToPreferences();
        HttpManager httpManager = new HttpManager(context);
        httpManager.sendRequest(URLs.EDIT_USER_ACCOUNT_URL, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (response != null) {
                    try {
                        int previousAccountId = Profile.getCurrentProfile().getAccountId();
                        int accountId = JsonManager.parseAccountId(response);
                        Profile.setAccountId(Profile.this, accountId);
                        // Only a positive id counts as success; by this point the reply's value,
                        // even 0 or negative, has already replaced the stored id.
                        if (Profile.getAccountId(Profile.this) > 0) {
                            saveProfileToPreferences(Profile.this);
                            callbackInterface.onUserAccountUpdated(Profile.getAccountId(Profile.this));
                        }else
                        {
                            // Both branches report onError. The profile is reset only when
                            // currentProfile's previous accountId was not positive.
                            if(previousAccountId > 0){
                                Profile.setAccountId(Profile.this, previousAccountId);
                                callbackInterface.onError();
                            }else {
                                callbackInterface.onError();
                                resetProfile();
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              callbackInterface.onError();
            }
        }, toJson().toString());
    }

    /**
     * Replaces the shared profile with a blank one, carrying over a copy of the location and the
     * old server id. Because setLocation saves, the blank name, the empty social ids and account
     * id -1 are written to preferences at once. Any object still holding the old profile keeps its
     * values.
     */
    public void resetProfile() {
        LocationEntity tempLocation = new LocationEntity();
        tempLocation.copyFrom(currentProfile.getLocation());
        int tempServerId = currentProfile.serverId;
        currentProfile = new Profile();
        currentProfile.setLocation(tempLocation);
        currentProfile.setServerId(tempServerId);
    }

    public void setLatitude(double latitude) {
        currentProfile.getLocation().setLatitude(latitude);
    }

    /**
     * Follows the same steps as createAccount, but against the add-account URL and with the server
     * user id from parseUserId in place of the account id. A positive id is saved and reported.
     * Otherwise the previous positive id is restored, or the profile is reset when there was none,
     * and onError is reported in both cases.
     */
    public void registerAccount(Context context, final OnUserAccountListener callbackInterface) {
        saveToPreferences();
        HttpManager httpManager = new HttpManager(context);
        httpManager.sendRequest(URLs.ADD_USER_ACCOUNT_URL, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                if (response != null) {
                    try {
                        int previousServerId = Profile.getCurrentProfile().getServerId();
                        int serverId = JsonManager.parseUserId(response);
                        Profile.setServerId(Profile.this, serverId);
                        if (Profile.getServerId(Profile.this) > 0) {
                            saveProfileToPreferences(Profile.this);
                            callbackInterface.onUserAccountUpdated(Profile.getServerId(Profile.this));
                        }else
                        {
                            if(previousServerId > 0){
                                Profile.setServerId(Profile.this, previousServerId);
                                callbackInterface.onError();
                            }else {
                                callbackInterface.onError();
                                resetProfile();
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                callbackInterface.onError();
            }
        }, toJson().toString());
    }

    /**
     * First and last names are joined with a space. The image URL is built from the profile id.
     */
    public void fillFromFacebook(com.facebook.Profile facebookProfile) {
        currentProfile.name = facebookProfile.getFirstName() + " " + facebookProfile.getLastName();
        currentProfile.facebookProfileId="" +facebookProfile.getId();
        currentProfile.profileImage = "https://graph.facebook.com/" + facebookProfile.getId() + "/picture?type=large&redirect=true";
    }

    /**
     * Removing "_normal" from the Twitter image URL asks for the picture without that size suffix.
     * The name is the session's user name, and the id is the numeric user id turned into text.
     */
    public void fillFromTwitter(Result<TwitterSession> result, Result<User> twitterUserProfile) {
        String value = twitterUserProfile.data.profileImageUrl;
        TwitterSession session = result.data;
        currentProfile.profileImage = value.replace("_normal", "");
        currentProfile.name = session.getUserName();
        currentProfile.twitterProfileId="" +session.getUserId();

    }

    /**
     * Google sign-in also gives the email, so it is flagged as coming from the social account.
     * getPhotoUrl can be null, and the NullPointerException from calling toString on it is caught.
     */
    public void fillFromGoogle(GoogleSignInAccount googleSignInAccount) {
        currentProfile.name = googleSignInAccount.getDisplayName();
        currentProfile.email = googleSignInAccount.getEmail();
        currentProfile.setIsEmailFromSocial(true);
        currentProfile.googleProfileId = googleSignInAccount.getId();
        try {
            currentProfile.profileImage = googleSignInAccount.getPhotoUrl().toString();
        } catch (NullPointerException e) {
            profileImage = "";
        }
    }

    /**
     * Unlike the other setters, this one saves at once, so every call rewrites all keys that
     * saveToPreferences covers.
     */
    public void setLocation(LocationEntity location) {
        currentProfile.location = location;
        saveToPreferences();
    }

    public void setIsEmailFromSocial(boolean isEmailFromSocial) {
        currentProfile.isEmailFromSocial = isEmailFromSocial;
    }
}
