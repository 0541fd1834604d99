/*
 * Holds the addresses of every server, web page and Google Places call the app makes, as string
 * constants. Each constant is a host base with a fixed path or query prefix appended, and all of
 * them are built in the same class initialization as the bases. So a property must already hold
 * its value before the class is first used, or every address built on that base keeps the default.
 * Several constants end in an open query parameter, and the caller appends the value.
 */
package com.melvonix.almasjed.Entities;

public class URLs {

    /**
     * An int code rather than an address; no constant in this class uses it.
     */
    public static final int EDIT_USER_ACCOUNT_REQUEST_TYPE = 21;
    /**
     * The API server's address comes from the system property almasjed.baseUrl; the other hosts
     * (share links, contact form, Google Places) from almasjed.shareUrl, almasjed.contactUrl and
     * almasjed.placesUrl. Each is read once, when this class loads.
     */
    public final static String BASEURL = System.getProperty("almasjed.baseUrl", "https://api.mosque-app.example/");
    public final static String SHARE_BASEURL = System.getProperty("almasjed.shareUrl", "https://mosque-app.example/");
    public final static String CONTACT_BASEURL = System.getProperty("almasjed.contactUrl", "https://api.appvendor.example/");
    public final static String PLACES_BASEURL = System.getProperty("almasjed.placesUrl", "https://maps.googleapis.com/");

    /**
     * Paths are appended with no leading slash, so a base supplied through a property needs a
     * trailing slash: a base ending in / plus contact_us/v1/... joins cleanly, while a base
     * without it runs host and path together. This address ends with developerInfo=, so the caller
     * appends that value directly after the fixed parameters.
     */
    public static final String CONTACT_US_URL = CONTACT_BASEURL + "contact_us/v1/contact/report?programid=33&platform=2&developerInfo=";
    public static final String GET_CITIES_URL = BASEURL + "city/index";
    public static final String GET_MAIN_MOSQUES_URL = BASEURL + "massjed/find";
    public static final String ADD_USER_ACCOUNT_URL = BASEURL + "user/register";
    public static final String EDIT_USER_ACCOUNT_URL = BASEURL + "user/create";
    public static final String CHOOSE_MOSQUE_URL = BASEURL + "user/MyMassjed";
    public static final String CHECK_USER_URL = BASEURL + "user/checkUser";
    public static final String GET_MY_MOSQUES = BASEURL + "user/MassjedFollow";
    public static final String GET_CITY_MOSQUES_URL = BASEURL + "massjed/city";
    public static final String GET_FILTERED_MOSQUES_URL = BASEURL + "massjed/FindByActivityService";
    /**
     * Follow and unfollow resolve to the same string, so any difference between the two requests
     * has to come from what the caller sends, not from the address.
     */
    public static final String FOLLOW_MOSQUE_URL = BASEURL + "massjed/follow";
    public static final String UNFOLLOW_MOSQUE_URL = BASEURL + "massjed/follow";
    /**
     * Ends with a slash, so a further path segment can be appended.
     */
    public static final String GET_ACTIVITY_ITEMS_URL = BASEURL + "massjed/activity/";
    /**
     * Built on the share base rather than the API base and ends with id=, so appending a mosque id
     * gives a page link to share.
     */
    public static final String SHARE_MOSQUE_URL = SHARE_BASEURL + "site/massjed/details?id=";
    public static final String GET_MOSQUEDETAILS_URL = BASEURL + "massjed/details";
    public static final String GET_MY_NEWS_URL = BASEURL + "news/massjed";
    public static final String GET_MY_NEWS_FILTER = BASEURL + "news/FilterNews";
    /**
     * Not built from any base, so none of the system properties change it.
     */
    public static final String OUR_APPS_URL = "https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en";
    public static final String OWNED_MOSQUES_URL = BASEURL + "user/UserOwnerMassjed";
    public static final String GET_MY_RESPONSIBILITIES = BASEURL + "user/massjedowner";
    public static final String ACTIVE_ACTIVITY_URL = BASEURL + "activity/active";
    public static final String MODIFY_ACTIVITY_URL = BASEURL + "activity/edit";
    public static final String DELETE_ACTIVITY_URL = BASEURL + "activity/delete";
    public static final String GET_ACTIVITY_ITEMS_FOR_USER_URL = BASEURL + "activity/User";
    public static final String ADD_ACTIVITY_URL = BASEURL + "activity/add";
    public static final String ACTIVITY_DETAILA_URL = BASEURL + "activity/details";
    public static final String SET_MOSQUE_ADMIN_URL = BASEURL + "massjed/setowner";
    public static final String ADD_MOSQUE_URL = BASEURL + "massjed/create";
    public static final String EDIT_MOSQUE_URL = BASEURL + "massjed/edit";
    public static final String ADD_NEWS = BASEURL + "news/add";
    public static final String GET_No_OF_MOSQUES_FOR_User_URL = BASEURL + "user/MassjedCount";
    public static final String NOTIFICATIONS_MOSQUES = BASEURL + "notification/User";
    public static final String ENABLE_MOSQUE_NOTIFICATIONS = BASEURL + "notification/Allow";
    /**
     * This one and the FAQ and about pages below are static HTML files under the API base, not API
     * calls.
     */
    public static final String SPONSERS_URL = BASEURL + "sponsor/sponsor.html";
    public static final String REPORTMOSQUE_URL = BASEURL + "report/index";
    public static final String QUESTIONS_URL = BASEURL + "FAQ/massged_FAQ.html";
    public static final String ABOUT_US_URL = BASEURL + "aboutus/m.massged.aboutUs.html";
    public static final String SHARE_NEWS_URL = BASEURL + "share/index";
    public static final String NEWS_DETAILS_URL = BASEURL + "news/index";
    public static final String GENERATE_INVITATION_URL = BASEURL + "invitation/send";
    public static final String SEARCH_MOSQUES_GLOBALLY_BY_EMAM_NAME_URL = BASEURL + "massjed/SearchByEmam";
    public static final String SEARCH_MOSQUES_GLOBALLY_BY_MOSQUE_NAME_URL = BASEURL + "massjed/SearchByMassjed";
    /**
     * The local searches by imam name and by mosque name share one path, as with follow and
     * unfollow.
     */
    public static final String SEARCH_MOSQUES_LOCALLY_BY_EMAM_NAME_URL = BASEURL + "massjed/SearchByMassjedCountry";
    public static final String SEARCH_MOSQUES_LOCALLY_BY_MOSQUE_NAME_URL = BASEURL + "massjed/SearchByMassjedCountry";
    public static final String SHARE_NEWSDETAILS_URL = SHARE_BASEURL + "site/share/details?id=";
    /**
     * Ends with ? so query parameters are appended directly; the nearby-search address below has
     * no ?, so its caller must add one.
     */
    public static final String GOOGLEPLACESTEXTSEARCH_URL = PLACES_BASEURL + "maps/api/place/textsearch/json?";
    public static final String RESPONDINVITATION_URL = BASEURL + "invitation/Respond";
    public static final String GOOGLEPLACESNEARBY_URL = PLACES_BASEURL + "maps/api/place/nearbysearch/json";
    public static final String GET_MOSQUE_NEWS_URL = BASEURL + "massjed/news";
    public static final String GET_MOSQUE_NEWS_FILTER = BASEURL + "news/FilterNewsByMassjed";
    public static final String ADD_COMMENT_URL = BASEURL + "News/Comment";
    public static final String REMOVE_COMMENT_URL = BASEURL + "news/DeleteComment";
    public static final String GET_COMMENTs_URL = BASEURL + "news/getcomments";
    public static final String LIKE_NEWS_URL = BASEURL + "like/add";
    public static final String UNLIKE_NEWS_URL = BASEURL + "like/remove";
    public static final String GET_WORLD_NEWS_URL = BASEURL + "news/world";
    /**
     * Ends with userId=, so the caller appends the user id itself.
     */
    public static final String MEDIA_LIVE_URL = BASEURL + "activity/live?userId=";
    public static final String MEDIA_FOLLOW_URL = BASEURL + "activity/MyMassjedVideos";
    public static final String MEDIA_GENERAL_URL = BASEURL + "activity/videos";
    /**
     * Ends with id=, so the media item's id is appended to form the full address.
     */
    public static final String MEDIA_DETAILS_URL = BASEURL + "Activity/index?id=";
    public static final String MEDIA_LIKE_URL = BASEURL + "like/LikeActivity";
    public static final String MEDIA_UNLIKE_URL = BASEURL + "like/UnLikeActivity";
    public static final String MEDIA_SHARE_URL = BASEURL + "share/activity";
    public static final String MEDIA_REPORT_URL = BASEURL + "report/Activity";

}
