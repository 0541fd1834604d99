/*
 * Gathers device, OS, screen, network, locale and user-agent details from an Android Context. A
 * shared instance made by getInstance copies the Build fields once in the constructor, while the
 * other getters query the Context's resources, system services or AdSettings2 settings on every
 * call. The mobile connection kind comes from getNetworkType followed by toConnectionClass, which
 * asks a non-public TelephonyManager method through reflection and falls back on its own table.
 * Getters that use context need the Context constructor, because the no-arg constructor leaves
 * context null.
 */
package com.ixbenia.common;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixbenia.common.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 有关设备的相关信息的帮助器类。
 */

public class DeviceInfo {

    /**
     * Read by every getter that touches resources, system services or saved settings; the no-arg
     * constructor leaves it null.
     */
    public Context context;

    public String manufacturer;
    public String model;
    public String osName;
    public String osVersion;
    public String device;

    public DeviceInfo() {}

    /**
     * 初始化类DeviceInfo
     * @param context
     */
    public DeviceInfo(Context context) {
        this.context = context;
        // Build values are device constants, so copying them once at construction gives the same
        // values as reading them later.
        this.manufacturer = android.os.Build.MANUFACTURER;
        this.model = android.os.Build.MODEL;
        this.osName = "Android";
        this.osVersion = Build.VERSION.RELEASE;
        this.device = Build.DEVICE;
    }

    static public DeviceInfo instance = null;

    /**
     * Only the first call creates the instance; later calls return it and ignore their argument,
     * so the first Context passed is the one kept for the life of the process.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return  instance;
    }

    /**
     * 读取保存的限制广告跟踪设置，默认为0。
     */
    public int getLimitedAdvertiserTracking() {
        // Reads the saved "limitedAdvertiserTracking" setting, yielding 0 when nothing has been
        // stored.
        int limitedAdvertiserTracking =  AdSettings2.getInt("limitedAdvertiserTracking", 0, context);

        return limitedAdvertiserTracking;
    }

    /**
     * 返回默认标志的值。
     * @return 始终为1
     */
    public int getDefaultFlag() {
        return 1;
    }

    /**
     * 获取设备的品牌。
     *
     * @return manufacturer
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * 获取设备的模型。
     *
     * @return 模型
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取设备的操作系统名称。
     *
     * @return OS_name
     */
    public String getOsName() {
        return osName;
    }

    /**
     * 获取设备的操作系统版本的string
     *
     * @return os_version
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取设备的名称
     *
     * @return device
     */
    public String getDevice() {
        return device;
    }

    /**
     * 获得屏幕高度
     */
    public Integer getScreenHeight() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Metrics are read on each call, so the result follows the current orientation; the
        // CommonUtils.pixelsToDip result is truncated toward zero by the int cast.
        return (int) CommonUtils.pixelsToDip(displayMetrics.heightPixels, context);
    }

    /**
     * 获得屏幕宽度
     */
    public Integer getScreenWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) CommonUtils.pixelsToDip(displayMetrics.widthPixels, context);
    }

    /**
     * 获得语言信息作为一个字符串
     *
     * @return 语言信息编码为字符串。
     */
    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    /**
     * 获取运营商的名称。
     *
     * @return 运营商的名称。
     */
    public String getCarrierName() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * 获取连接类型。
     *
     * @return 连接类型
     */
    public int getConnectionType() {
        // Returns 0 when there is no active network or it is not connected, 1 for ethernet and 2
        // for wifi. For mobile, connection class 0..3 maps to 3..6, so LTE gives class 3 and then
        // 6. Any other class falls through to the default case and also yields 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return 1; // Ethernet
                case ConnectivityManager.TYPE_WIFI:
                    return 2; // Wifi
                case ConnectivityManager.TYPE_MOBILE:
                                switch (toConnectionClass(getNetworkType(context))){
                                    case 0:
                                        return 3; //未知移动网络
                                    case 1:
                                        return 4; //2G
                                    case 2:
                                        return 5; //3G
                                    case 3:
                                        return 6; //4G
                                }
                default:
                    return 0; // Unknown
            }
        }
        // 如果我们到了这里，这意味着连接是完全的
        // 断开连接(networkInfo或networkInfo。isConnected()返回false)
        return 0;
    }

    /**
     * @return 保存的uid
     */
    public String getUid () {
        // Yields the saved "uid" setting, or an empty string when none has been stored.
        return AdSettings2.getString("uid", "", context);
    }

    /**
     * 获取当前的移动网络类型
     */
    public static int getNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkType();
    }

    /**
     * getNetworkClass is a static, non-public method, so it is invoked with a null receiver after
     * forcing access, and the boxed result is unboxed to int. Any reflection failure is passed to
     * the caller.
     */
    public static int queryNetworkClass(int networkType) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method dic = TelephonyManager.class.getDeclaredMethod("getNetworkClass", int.class);
        if (!dic.isAccessible()) {
            dic.setAccessible(true);
        }
        return (int) dic.invoke(null, networkType);
    }

    public static int toConnectionClass(int networkType) {
        try {
            // The platform's own classification wins whenever the reflective call succeeds.
            return queryNetworkClass(networkType);
        }catch (Exception e) {
            // This fallback runs on any exception, for example EDGE gives 1, HSPA gives 2, LTE or
            // IWLAN gives 3, and any type not listed, such as NR or unknown, gives 0.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 1; //2G
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 2; //3G
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return 3; //4G
                default:
                    return 0; // Unknown
            }
        }
    }

    public String getUserAgent() {
        try {
            // From API 17 the default agent can be read without creating a WebView. Older versions
            // build a WebView only when running on the main looper's thread. Any other thread, or
            // any exception, falls back to the http.agent property.
            if (Build.VERSION.SDK_INT >= 17) {
                return WebSettings.getDefaultUserAgent(context);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                WebView webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                return webSettings.getUserAgentString();
            } else {
                return userAgentDefault;
            }
        } catch (Exception e) {
            return userAgentDefault;
        }
    }

    /**
     * Read once at class initialisation; System.getProperty yields null when http.agent is not
     * set.
     */
    public static final String userAgentDefault = System.getProperty("http.agent");

    /**
     * 始终返回0
     */
    public float getDensity() {
        return 0.0F;
    }

    /**
     * 获取设备类型
     * @return 手机/平板等
     */
    public int getDeviceType() {
        // The UI mode type is checked first, so a television reports 3 and a car reports 6
        // whatever the screen size.
        int screenLayout = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (screenLayout == Configuration.UI_MODE_TYPE_TELEVISION) {
            /**
             * 电视
             */
            return 3;
        } else if (screenLayout == Configuration.UI_MODE_TYPE_CAR) {
            /**
             * 交通工具
             */
            return 6;
        } else if (screenLayout == Configuration.UI_MODE_TYPE_CAR) {
            /**
             * 交通工具
             */
            return 6;
        }
        //屏幕大小
        screenLayout = context.getResources().getConfiguration().screenLayout;
        // Keeps only the size bits. The size constants rise from small 1 through normal 2 and
        // large 3 to xlarge 4, so the >= test treats both large and xlarge as 5, while a
        // normal-size phone (2) gets 4.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            /**
             * 平板
             */
            return 5;
        } else {
            /**
             * 手机
             */
            return 4;
        }
    }
}
