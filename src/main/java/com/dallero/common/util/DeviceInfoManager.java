/*
 * Collects device, network, screen and app facts from a single Context. The telephony and
 * connectivity services are fetched once in the constructor. Most getters read the Context or
 * those services on each call, while isIntentHandlerAvailable caches its answer in a static field.
 */
package com.dallero.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dallero.common.LocationAwareness;
import com.dallero.common.LocationService;
import com.dallero.mopub.common.util.IntentUtils;
import com.dallero.mopub.mobileads.util.Mraids;
import com.dallero.mopub.mobileads.util.ScreenSize;

public class DeviceInfoManager {
	public Context context;
	public final ConnectivityManager connectivityManager;
	public final TelephonyManager telephonyManager;

	public DeviceInfoManager(Context context) {
		this.context = context;

		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public Location getLocation(int level, LocationAwareness awareness) {
		return LocationService.a(context, level, awareness);
	}

	public UriEncoder getUriEncoder() {
		// A new encoder is returned on each call; it holds no state.
		return new UriEncoder();
	}

	public int getConnectionType() {
		// 8 is returned when ACCESS_NETWORK_STATE is denied or no network is active. Otherwise the
		// result is the active network's ConnectivityManager type constant.
		int type = 8;
		if(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null)
				type = networkInfo.getType();
		}

		return type;
	}

	public String getAppVersion() {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Flags of 0 request no extra package data. Any lookup failure falls through to null.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception ignored) {

		}

		return null;
	}

	public float getScreenDensity() {
		return context.getResources().getDisplayMetrics().density;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public String getNetworkCountry() {
		return telephonyManager.getNetworkCountryIso();
	}

	public String getOperator() {
		String operator = telephonyManager.getNetworkOperator();
		// On CDMA phones with a ready SIM, the SIM operator code replaces the network operator
		// code.
		if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			operator = telephonyManager.getSimOperator();
		}

		return operator;
	}

	public String getNetworkOperatorName() {
		return telephonyManager.getNetworkOperatorName();
	}

	public String getOrientation() {
		int orientation = context.getResources().getConfiguration().orientation;
		// Returns p for portrait, l for landscape, and u for any other configuration value, such
		// as undefined.
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
			return "p";
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			return "l";

		return "u";
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public boolean isMraidSupported(){
		return Mraids.d(context);
	}

	/**
	 * Static and set once per process, so later instances reuse the first computed value even when
	 * they hold another Context.
	 */
	public static Boolean intentHandlerAvailable;

	public boolean isIntentHandlerAvailable(){
		if(intentHandlerAvailable == null) {
			intentHandlerAvailable = IntentUtils.a(context);
		}

		return intentHandlerAvailable;
	}

	public ScreenSize getScreenSize() {
		return new ScreenSize(context);
	}
}
