/*
 * Carries one request's settings and its delivery state. HttpClient reads the URL, method,
 * parameters, headers, body, timeout and User-Agent options. It registers the running future
 * through setFuture and pushes results through deliverResponse, which forwards them to the
 * callback only while the request is not cancelled. cancel and abort set that flag and cancel the
 * future, so they expect setFuture to have run first.
 */
package com.mibeza.sdk.android.http;

import com.mibeza.sdk.android.richmedia.UserAgents;
import com.mibeza.sdk.android.videoad.AdSdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class HttpRequest {
   public String url;
   public enum HttpMethod {
      GET,
      POST,
      HEAD
   }
   public HttpMethod method;
   public ArrayList<NameValuePair> params;
   public ArrayList<NameValuePair> headers;
   public String body;
   public long timeoutMs;
   public ResponseCallback callback;

   public boolean forced;
   public int mode;

   public boolean textContent;
   public boolean cancelled;
   public Future<HttpResponse> future;

   static public interface ResponseCallback {
      public void onResponse(HttpResponse response);
   }

   public interface CancelHandler {
      public void cancel();
   }

   /**
    * Ignores every response, so requests built without a callback discard their results.
    */
   public static ResponseCallback defaultCallback = new ResponseCallback() {
      @Override
      public void onResponse(HttpResponse response) {
      }
   };

   public CancelHandler cancelHandler;

   public HttpRequest(String url) {
      this(HttpMethod.GET,url,defaultCallback,null);
   }

   public HttpRequest(String url, ResponseCallback response) {
      this(HttpMethod.GET,url,response,null);
   }

   public HttpRequest(HttpMethod method,String url) {
      this(method,url,defaultCallback, null);
   }

   /**
    * The defaults are an empty body, text content on and an 8000 ms timeout. applyPresetTimeout
    * then replaces the timeout with AdSdkLog.presetTimeoutMs when that is positive, and a later
    * setTimeout overrides both.
    */
   public HttpRequest(HttpMethod method,String url, ResponseCallback response, CancelHandler cancelHandler) {
      this.url = url;
      callback = response;
      this.cancelHandler = cancelHandler;
      this.method = method;

      params = new ArrayList<NameValuePair>();
      headers = new ArrayList<NameValuePair>();

      body = "";
      this.timeoutMs = 8000L;
      cancelled = false;
      future = null;

      forced = false;
      mode = UserAgents.defaultMode;
      // With textContent on, applyHeaders sends a text/plain ISO-8859-1 Content-Type for every
      // method, including GET and HEAD.
      textContent = true;
      applyPresetTimeout();
   }

   public String getUrl() {
      return url;
   }

   public HttpMethod getMethod() {
      return method;
   }

   public List<NameValuePair> getParams() {
      return params;
   }

   public List<NameValuePair> getHeaders() {
      return headers;
   }

   public String getBody() {
      return body;
   }

   public long getTimeout() {
      return this.timeoutMs;
   }

   public void addParam(String key, String value) {
      params.add(new NameValuePair(key, value));
   }

   public void addHeader(String name, String value) {
      headers.add(new NameValuePair(name, value));
   }

   public void setBody(String body) {
      this.body = body;
   }

   public void setTextContent(boolean textContent) {
      this.textContent = textContent;
   }

   public boolean isTextContent() {
      return textContent;
   }

   public void setFuture(Future<HttpResponse> future) {
      this.future = future;
   }

   public void abort() {
      cancel();
   }

   public void cancel() {
      // The flag is set first so that deliverResponse stops passing on chunks still produced while
      // the future is being cancelled; cancel(true) interrupts the running thread.
      cancelled = true;
      future.cancel(true);
   }

   public static class NameValuePair {
      public String name;
      public String value;
      public NameValuePair(String name, String value) {
         this.name = name;

         // A null value becomes an empty string, so pairs built here never hold null, and such a
         // parameter encodes as "name=".
         if (value == null) {
            this.value = "";
         } else {
            this.value = value;
         }
      }
   }

   public void setOptions(int mode,boolean forced) {
      this.mode = mode;
      this.forced = forced;
   }

   public void setTimeout(long l) {
      this.timeoutMs = l;
      AdSdkLog.d("Customize http req set time out ms : " + l);
   }

   public void deliverResponse(HttpResponse r) {
      // Called from the worker thread for streamed chunks and from the main thread for final
      // results, so the callback may run on either.
      if (!cancelled) {
         callback.onResponse(r);
      }
   }

   public boolean isForced() {
      return forced;
   }

   public int getMode() {
      return mode;
   }

   public final void applyPresetTimeout() {
      if (AdSdkLog.presetTimeoutMs > 0) {
         this.timeoutMs = AdSdkLog.presetTimeoutMs;
         AdSdkLog.d("Use preconfig set http req ad_start time out ms : " + AdSdkLog.presetTimeoutMs);
      }
   }
}
