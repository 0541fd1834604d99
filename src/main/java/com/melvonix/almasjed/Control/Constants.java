/*
 * Collects the app's shared values as static fields: a preferences file name and its keys, int
 * request codes, image size limits for a 2:1 crop, resource IDs for default images and colors,
 * endpoint URLs, key names, hard-coded Arabic messages and screen titles, and numeric service IDs.
 * Nothing is computed; each value is a literal or an R reference. Several fields are static but
 * not final, so any code can reassign them and every reader then sees the change.
 */
package com.melvonix.almasjed.Control;

import com.melvonix.almasjed.R;

public class Constants {
    public static final String APP_PACKAGE = "com.melvonix.almasjed";
    /**
     * Its value differs from LOCATIONREQUEST (3657), so wherever int codes are compared the two
     * can be told apart.
     */
    public static final int LOGIN_ACTION_CODE = 44545;

    /**
     * Shared data key constants
     **/
    public static final String MyPREFERENCES = "MasjidUserDataPrefs";
    /**
     * Keys inside the preferences named by MyPREFERENCES; renaming either string leaves values
     * already saved under the old key unreachable.
     */
    public static final String USER_ID = "userId";
    public static final String USER_TOKEN = "userToken";

    /** GoogleMaps Constants **/
    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    /** General String & Constants **/
    public static final String APP_SHARE_TEXT = "";
    /**
     * Not final, so it can be reassigned at runtime and every reader then gets the new value.
     */
    public static String TAG = "masjidelectrony";


    /**
     * Both size pairs keep the 2:1 ratio of ASPECTRATIONX to ASPECTRATIONY, since 600 / 300 = 2
     * and 320 / 160 = 2; changing one side without the other breaks that match.
     */
    public static final int MAX_WIDTH = 600;
    public static final int MAX_HEIGHT = 300;
    public static final int MIN_WIDTH = 320;
    public static final int MIN_HEIGHT = 160;

    public static final int DELETEIMAGE = 2;
    public static final int ADDIMAGE = 6;
    /** aspect ratio is 2:1 **/
    public static final int ASPECTRATIONX = 2;
    public static final int ASPECTRATIONY = 1;
    /**
     * The query string ends with an open iso= parameter, so its value is appended straight onto
     * this string; platForm=2 is the same value as PLATFORM_VALUE.
     */
    public static final String HEGRY_DATE_CORRECTION_URL = "https://admin.hijri-dates.example/Hijry/diff?platForm=2&iso=";

    /**
     * Ends with '?', so the first parameter is appended without a leading '&' and later ones with
     * one; like the Places fields below it is not final.
     */
    public static String GOOGLE_PLACES_API_URL = "https://maps.googleapis.com/maps/api/geocode/json?";

    public static final int LOCATIONREQUEST = 3657;

    /**
     * These hold resource IDs, not bitmaps or ARGB colors; they must be resolved through the
     * Context resources (for example getColor) before drawing, or the raw ID gets used as a color
     * value.
     */
    public static final int DEFAULT_MOSQUEIMAGE_RESOURCEID = R.drawable.default_image;
    public static final int DEFAULT_MOSQUEIMAGE_BORDERCOLOR = R.color.grey;
    public static final int SELECTED_MOSQUEIMAGE_BORDERCOLOR = R.color.orange;
    public static final int WHITE_COLOR = R.color.white;
    public static final int ORANGE_COLOR = R.color.orange;

    public static final int DEFAULTDISTANCEVLAUE = 5;
    /**
     * Not final, so they can be assigned at runtime before a request is built from them.
     */
    public static String PLACES_API_KEY = "";

    public static String PLACES_API_URL = "";
    public static final int DEFAULTPROFILEIMAGERESOURCEID = R.drawable.profileimage1;
    /**
     * Arabic counterpart of ISRAEL_EN; the ISO codes IL and PS are declared next to that English
     * form.
     */
    public static final String ISRAEL_AR = "إسرائيل";
    public static final String KM = "كم";
    public static final String METER = "متر";
    /**
     * Key names must match the other side's field or extra names character for character. Some
     * share one string: TIME_DESCRIPTION and TIME_DESCREPTION are both timeDescription, VIDEO_URL
     * and ACTIVITY_VIDEO_TAG are both videoUrl, ACTIVITY_TYPE and TYPE are both type, so in one
     * map or Bundle they overwrite each other.
     */
    public static final String RESULT_TAG = "result";
    public static final String TITLE = "title";
    public static final String TIME_DESCRIPTION = "timeDescription";
    public static final String VIDEO_URL = "videoUrl";
    public static final String MASSJED_ACTIVITY_ID = "massjedActivityId";
    public static final String ACTIVITY_ID = "activityId";
    public static final String IS_LIVE = "isLive";
    public static final String ACTIVITY_TYPE = "type";

    public static final String ACTIVE = "active";
    public static final String ACCEPT_TAG = "accept";
    public static final String ALLOW_TAG = "allow";
    public static final String CALLBACK_TAG = "callBack";
    public static final String COMMENTID_TAG = "commentId";
    public static final String DEFAULTDISTANCE_TAG = "distance";
    public static final String IS_ADMIN_TAG = "isAdmin";
    public static final String NAME_TAG = "name";
    public static final String NEWSENTITY_TAG = "newsEntity";
    public static final String NEWSID_TAG = "newsId";
    public static final String PAGE_TAG = "page";
    public static final String PLATFORM_TAG = "platform";
    /**
     * Held as a string, not an int; it equals the platForm=2 value already fixed in
     * HEGRY_DATE_CORRECTION_URL.
     */
    public static final String PLATFORM_VALUE = "2";
    public static final String ROW_ID_TAG = "rowId";
    public static final String HALKA_TYPE = "halakaType";
    public static final String DAY_ID = "dayId";


    /**
     * Same string as PAGE_TAG, so either name reads and writes the same entry.
     */
    public static final String PAGE_ID = "page";
    public static final String ACTIVITY_VIDEO_TAG = "videoUrl";
    public static final String DAYS = "days";
    public static final String DATE = "date";
    public static final String DESCRIPTION = "description";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String TYPE = "type";
    public static final String URL_TAG = "URL";
    public static final String INSTRUCTOR_NAME = "instructorName";
    public static final String TIME_DESCREPTION = "timeDescription";

    /**
     * The stored text is notficationsCount as written; lookups must use exactly this spelling, so
     * changing it loses values saved under it.
     */
    public static final String NOTIFICATIONS_COUNT = "notficationsCount";
    /**
     * These messages are literals rather than string resources, so they appear the same whatever
     * the device locale.
     */
    public static final String YOU_HAVE_NOT_SELECTED_ANY_MOSQUE = "عذرا لم تقم بأختيار مسجد !";
    public static final String YOU_HAVE_NOT_FOLLOWED_ANY_MOSQUE = "عذرا لم تقم بمتابعة مسجد";
    public static final String YOU_ARE_NOT_RESPONSABLE_FOR_ANY_MOSQUE = "انت لست مسؤلا عن اي مسجد";
    public static final String THERE_ARE_NO_OWNER_FOR_THIS_MOSQUE = "لا يوجد مسؤل للمسجد";
    public static final String FAILEDTOREPORT = "فشل الابلاغ !";
    public static final String DONE_REPORTING = "تم الإبلاغ بنجاح";
    public static final String FAILEDTOSETLOCATION = "حدث خطأ اثناء تحديد الموقع !";
    public static final String CITY_IS_NOT_CHANGED = "تم اختيار نفس المدينة";
    public static final String OUR_APPS_STRING = "برامجنا";
    public static final String ABOUTUS_STRING = "من نحن";
    public static final String FOLLOW_DONE_STRING = "انت الان متابع للمسجد";
    public static final String FAILED_TO_FOLLOW_STRING = "حدث خطااثناء محاولة متابعة المسجد";
    public static final String DONE_SETADMIN_STRING = "تم تسجيلك كمسؤل للمسجد بنجاح !";
    public static final String FAILED_TO_SETADMIN_STRING = "حدث خطا اثناء محاولة تسجيلك كمسؤل !";
    public static final String DONE_UNSETADMIN_STRING = "تم إلغاء تسجيلك كمسؤل للمسجد";
    public static final String FAILED_TO_UNSETADMIN_STRING = "حدث خطا اثناء محاولة إلغاء تسجيلك كمسؤل !";
    public static final String FAILED_TO_UNFOLLOW_STRING = "حدث خطااثناء محاولة إلغاء متابعة المسجد";
    public static final String UNFOLLOW_DONE_STRING = "تم الغاء متابعة المسجد";
    public static final String FOLLOW_STRING = "متابعة";
    /**
     * Ends with a trailing space that FOLLOW_STRING lacks; any comparison with this text has to
     * include it.
     */
    public static final String UNFOLLOW_STRING = "متابع ";
    public static final String FAILED_TO_ADD_NEWS = "حدث خطأ اثناء إضافة الخبر";
    public static final String NEWS_BODY_IS_VERY_SHORT = "عذرا تفاصيل الخبر قصيرة جدا !";
    public static final String NEWS_TITLE_IS_VERY_SHORT = "عذرا عنوان الخبر قصير جدا !";
    public static final String ERROR_WHILE_LOADING = "حدث خطأ اثناء الاتصال بالسيرفر";
    public static final String NO_RESPONSIBILITIES_MESSAGE = "انت لست مسؤلا عن اي من المساجد !";
    public static final String NEWS_WAS_ADDED = "تم إضافة الخبر بنجاح";
    public static final String ISRAEL_EN = "Israel";
    public static final String ISRAEL_ISO = "IL";
    public static final String PALASTIN_ISO = "PS";
    public static final String EDIT_MOSQUE = "تعديل المسجد";
    public static final String MOSQUE_INVITATION_MESSAGE = "تم دعوتك لتكون مسؤلا عن احدالمساجد يمكنك استخدام الرابط التالي لقبول او رفض الدعوة";
    public static final String DONE_ADDINGMOSQUE = "تم إضافة المسجد ";
    public static final String FAILED_TO_ADD_MOSQUE = "فشل في اضافة المسجد";
    public static final String FAILED_TO_EDIT_MOSQUE = "فشل في تعديل بيانات المسجد";
    public static final String DONE_EDITMOSQUE = "تم تعديل بيانات المسجد بنجاح";
    /**
     * These match address component type names returned by the Geocoding API at
     * GOOGLE_PLACES_API_URL, so they compare directly with the types in its results.
     */
    public static String ADMINISTRATIVE_AREA_LEVEL_ONE = "administrative_area_level_1";
    public static String ADMINISTRATIVE_AREA_LEVEL_TWO = "administrative_area_level_2";
    public static String COUNTRY = "country";
    public static String COUNTRIES_DB_VERSION = "countriesDbVersion";


    /**
     * Arabic screen titles, all static and non-final. MOSQUE_NEWS, EDIT_MOSQUE and MOSQUE_VIEW end
     * with a space and MOSQUE_LOCATION starts and ends with one, so text appended after them comes
     * out already spaced.
     */
    public static class SCREENS_NAMES {
        public static String MAIN_SCREEN = "الرئيسة";
        public static String NOTIFICATIONS = "تنبيهات المساجد";
        public static String TAHFEZ_SESSIONS = "حلقات التحفيظ";
        public static String LESSONS = "دروس و محاضرات";
        public static String KHOTAB = "خطب جمعة";
        public static String QUESTIONS = "أسئلة شائعة";
        public static String MOSQUE_NEWS = "أخبار مسجد ";
        public static String MYMOSQUE_NEWS = "أخبار مساجدى";
        public static String WORLD_NEWS = "أخبار مساجد العالم";
        public static String WHO_ARE_WE = "من نحن";
        public static String CONTACT_US = "اتصل بنا";
        public static String SPONSER = "الرعاية";
        public static String EDIT_MOSQUE = "تعديل مسجد ";
        public static String MOSQUE_VIEW = "تفاصيل مسجد ";
        public static String MOSQUE_LOCATION = " تحديد المسار إلي ";
        public static String SIGNIN = "تسجيل الدخول عبر شبكات التواصل";
        public static String ADD_TAHFEZ_SESSION = "إضافة حلقة";
        public static String ADD_LESSON = "إضافة درس";
        public static String EDIT_LESSON = "تعديل درس";
        public static String ADD_Lectures = "اضافة المحاضرة";
        public static String EDIT_Lectures = "تعديل المحاضرة";
        public static String EDIT_TAHFEZ_SESSION = "تعديل حلقة";
        public static String DETECT_MOSQUE_LOCATION_ON_MAP = "تحديد مكان المسجد علي الخريطة";
        public static String ADD_MOSQUE = "إضافة مسجد جديد";
        public static String FOLLOW_MOSQUES = "تابع";
        public static String DETECT_USER_LOCATION_ON_MAP = "تحديد مكان المستخدم علي الخريطة";
        public static String ADD_KHOTAB = "إضافة خطبة جمعة";
        public static String EDIT_KHOTAB = "تعديل خطبة جمعة";
        public static String ADD_Course = "اضافة دورة";
        public static String EDIT_Course = "تعديل الدورة";
    }

    /**
     * GOMAA_ID and WomenId share the value 1, so a single int cannot tell them apart; only
     * GOMAA_ID and GanaaezId are final, the others can be reassigned.
     */
    public static class Service {
        public static final int GOMAA_ID = 1;
        public static int WomenId = 1;
        public static int KidsId = 2;
        public static int CarsId = 3;
        public static final int GanaaezId = 4;
        public static int OcassionsId = 5;
    }
}
