/*
 * Prepares outgoing HTTPS requests and reports whether the device is online. The constructor
 * resolves a User-Agent once per process into static fields, then checkPermissions decides whether
 * connectivity is fixed by missing permissions or must be queried. openConnection checks the
 * server key pin first, then applies timeouts and headers.
 */
package com.dallero.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public class ConnectionManager {
  public static String userAgent;
  public static String fallbackUserAgent;

  public Boolean connectedOverride;
  public ConnectivityManager connectivityManager;

  public ConnectionManager(final Context context) {
    this(context, true);
  }

  /**
   * On API 17 and later this calls WebSettings.getDefaultUserAgent reflectively. Older releases
   * build the hidden classic settings object through its private constructor. Any failure on
   * either path yields null.
   */
  public static String loadUserAgent(Context context) {
    try {
      if(Build.VERSION.SDK_INT >= 17) {
        Method method = WebSettings.class.getMethod("getDefaultUserAgent", new Class[]{Context.class});
        return (String)method.invoke(null, context);
      } else {
        Class webSettingsClassic = Class.forName("android.webkit.WebSettingsClassic");
        Class webViewClassic = Class.forName("android.webkit.WebViewClassic");
        Constructor webSettingsClassicConstructor = webSettingsClassic.getDeclaredConstructor(new Class[]{Context.class, webViewClassic});
        webSettingsClassicConstructor.setAccessible(true);
        Object settings = webSettingsClassicConstructor.newInstance(context, null);
        Method getUserAgentMethod = webSettingsClassic.getMethod("getUserAgentString", new Class[]{});
        return (String)getUserAgentMethod.invoke(settings, new Object[]{});
      }
    } catch (Throwable ignored) {

    }

    return null;
  }

  public final void checkPermissions(Context context) {
    // -1 is PackageManager.PERMISSION_DENIED. Without INTERNET the device is reported offline.
    // Without ACCESS_NETWORK_STATE it is assumed online, because the network cannot be queried.
    // connectedOverride stays null only when both permissions are granted.
    if(context.checkCallingOrSelfPermission("android.permission.INTERNET") == -1) {
      connectedOverride = false;
      return;
    }

    if(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == -1) {
      connectedOverride = true;
      return;
    }

    try {
      connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    } catch(Exception e) {
      connectedOverride = false;
    }
  }

  public ConnectionManager(Context context, boolean checkAgent) {
    if(context == null)
      throw new IllegalArgumentException("Context cannot be null");

    // userAgent is static, so once a non-null value is stored, later instances skip this lookup.
    if(checkAgent && userAgent == null) {
      userAgent = loadUserAgent(context);
      if(userAgent == null || userAgent.length() == 0) {
        // A WebView is built only on the main thread. Other threads fall back to the http.agent
        // property, which is kept apart so that getUserAgent still prefers userAgent.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          WebView webView = new WebView(context);
          userAgent = webView.getSettings().getUserAgentString();
        } else {
          fallbackUserAgent = System.getProperty("http.agent");
        }
      }
    }

    checkPermissions(context);
  }

  public HttpURLConnection openConnection(String urlString) throws IOException {
    // The cast requires an https URL. A failed pin check throws before any timeout or header is
    // set.
    HttpsURLConnection connection = (HttpsURLConnection)new URL(urlString).openConnection();
    if (!SSLVerifier.verifyPin(connection, Collections.singleton("TdqSjuKkF8LZLVD4EnrG1xhRODBgtzaJfHqH56GkS6I="))) {
      throw new SSLException("Certificate validation failed");
    }

    connection.setReadTimeout(15000);
    connection.setConnectTimeout(15000);
    connection.setRequestProperty("User-Agent", getUserAgent());
    // Only the language part of the locale is sent, e.g. en for en_US.
    connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

    return connection;
  }

  public boolean isConnected() {
    if(connectedOverride != null)
      return connectedOverride.booleanValue();

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

    return networkInfo != null && networkInfo.isConnected();
  }

  public final String getUserAgent() {
    String result = userAgent;

    // An empty userAgent counts as absent, so the fallback is used, and the result can still be
    // null.
    if(result == null || result.length() <= 0) {
      result = fallbackUserAgent;
    }

    return result;
  }
}
