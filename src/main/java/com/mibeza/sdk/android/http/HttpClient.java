/*
 * Sends GET, POST and HEAD requests over HttpURLConnection and either returns or streams the
 * response. sendAsync runs a request in a RequestTask on the AsyncTask thread pool and hands the
 * result to the request's callback on the main thread, while execute blocks the caller. Timed
 * requests go through executeWithTimeout, which checks connectivity, registers a FutureTask of
 * performRequest on the request, and cancels the request if the wait expires. performRequest
 * builds the URL or body with encodeParams, applies headers, and then either collects the whole
 * body or pushes each chunk to the request.
 */
package com.mibeza.sdk.android.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.mibeza.sdk.android.richmedia.UserAgents;
import com.mibeza.sdk.android.videoad.AdSdkLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HttpClient {
   public RequestTask task = null;
   /**
    * Read from AdSdkLog's context at construction, so that context must be set before an
    * HttpClient is created.
    */
   public ConnectivityManager mConnectivityManager;

   /**
    * With streaming the body reaches the callback in chunks, then null. The flag also chooses
    * whether the request-level timeout and network check apply.
    */
   class RequestTask extends AsyncTask<Void,Void,HttpResponse> {
      public HttpClient client = null;
      public HttpRequest request = null;
      public Boolean cancelled = null;
      public Boolean streaming = true;
      public boolean timedOut = false;

      public RequestTask(HttpClient client,HttpRequest r,boolean streaming) {
         this.client = client;
         this.request = r;
         this.streaming = streaming;
         this.cancelled = false;
      }

      @Override
      public HttpResponse doInBackground(Void... params) {
         if (isCancelled()) {
            cancelled = true;
         }

         if (streaming) {
            try {
               return HttpClient.runWithTimeout(HttpClient.this,request,streaming);
            }
            catch (TimeoutException e) {
               // A missing network and an expired wait both arrive here and become a 408 with no
               // body; timedOut routes it past the cancelled check in onPostExecute.
               timedOut = true;
               return new HttpResponse(408,"timeout",0,null);
            }
         }
         else {
            // Runs on this worker thread, bounded only by the connection's own timeouts; the full
            // body is delivered in onPostExecute.
            return HttpClient.runRequest(HttpClient.this,request,streaming);
         }
      }

      @Override
      public void onPostExecute(HttpResponse r) {
         // This runs on the main thread. deliverResponse drops the result if the request was
         // cancelled meanwhile. A timeout marks the request cancelled to drop late chunks, so its
         // 408 goes to the callback itself.
         if (timedOut) {
            request.callback.onResponse(r);
         } else {
            deliver(r);
         }
      }

      public void deliver(HttpResponse r) {
         request.deliverResponse(r);
      }
   }

   public HttpClient(){
      mConnectivityManager = (ConnectivityManager) AdSdkLog.context.getSystemService(Context.CONNECTIVITY_SERVICE);
   }

   /**
    * Values are URL-encoded as UTF-8 but names are not: ("a","x y") and ("b","") give "a=x+y&b="
    * once the trailing '&' is removed, and an empty list gives "".
    */
   public static String encodeParams(List<HttpRequest.NameValuePair> params) {
      StringBuilder out = new StringBuilder();
      for (HttpRequest.NameValuePair q : params) {
         try {
            String value = q.value == null ? "" : URLEncoder.encode(q.value, "UTF-8");
            out.append(q.name).append("=").append(value).append("&");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

      if (out.length() < 1 || out.charAt(out.length() - 1) != '&') return out.toString();
      out.deleteCharAt(out.length() - 1);
      return out.toString();
   }

   public static HttpResponse runRequest (HttpClient client,HttpRequest request,boolean streaming) {
      return client.performRequest(request,streaming);
   }

   /**
    * These 8000 ms connect and read limits apply to each connection, apart from the request's
    * overall timeout. The request's own headers are set after this, so a header with the same name
    * replaces these values.
    */
   public final void applyHeaders(HttpURLConnection connection, HttpRequest httpRequest) {
      connection.setRequestProperty("User-Agent", UserAgents.getUserAgent(httpRequest.getUrl(),httpRequest.isForced(), httpRequest.getMode()));
      connection.setConnectTimeout(8000);
      connection.setReadTimeout(8000);

      if(httpRequest.isTextContent()) {
         connection.setRequestProperty("Content-Type", "text/plain; charset=ISO-8859-1");
      }
   }

   public static HttpResponse runWithTimeout(HttpClient client,final HttpRequest request,final boolean streaming) throws TimeoutException  {
      return client.executeWithTimeout(request,streaming);
   }

   public final boolean isNetworkAvailable() {
      NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnectedOrConnecting();
   }

   public final HttpResponse executeWithTimeout(final HttpRequest request,final boolean streaming) throws TimeoutException {
      // A missing network is reported as a TimeoutException before anything runs, so callers
      // handle it like an expired wait.
      if (!isNetworkAvailable()) {
         AdSdkLog.d("HttpClient: Network is disconnected");
         throw new TimeoutException("no network");
      }

      AdSdkLog.d("HttpClient: " + request.getUrl() + " method " + request.getMethod()+ " timeout " + request.getTimeout());
      try {
         FutureTask<HttpResponse> future = new FutureTask<HttpResponse>(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() throws Exception {
               return runRequest(HttpClient.this,request,streaming);
            }
         });

         // Set before submission so that a timeout can cancel this future through request.abort.
         request.setFuture(future);

         AsyncTask.THREAD_POOL_EXECUTOR.execute(future);
         // A timeout of 0 waits without limit.
         if(request.getTimeout() != 0){
            return future.get(request.getTimeout(), TimeUnit.MILLISECONDS);
         } else {
            return future.get();
         }
      } catch (TimeoutException e) {
         AdSdkLog.d("timeout: "+request.getTimeout());
         e.printStackTrace();

         // With a cancelHandler, the request is flagged cancelled, which drops later chunks and
         // results, and the handler stops the work; otherwise abort interrupts the future.
         if (request.cancelHandler != null) {
            request.cancelled = true;
            request.cancelHandler.cancel();
         } else {
            request.abort();
         }

         throw e;
      } catch (InterruptedException e) {
         e.printStackTrace();
      } catch (ExecutionException e) {
         e.printStackTrace();
      }

      // An interruption or a failure inside performRequest cancels the future and yields null.
      request.abort();
      return null;
   }

   public void executeAsyncRequest(final HttpRequest request) throws TimeoutException {
      // Returns after scheduling; a timeout or a missing network reaches the callback as a 408
      // rather than as the declared exception.
      sendAsync(request, true);
   }

   /**
    * Blocks until the whole body arrives, throws TimeoutException on expiry or when there is no
    * network, or returns null on failure.
    */
   public HttpResponse execute(HttpRequest request) throws TimeoutException {
      AdSdkLog.d("execute: http request: " + request.getUrl());
      return executeWithTimeout(request,false);
   }

   public void sendAsync(HttpRequest request,boolean streaming) {
      AdSdkLog.d("http send request: " + request.getUrl());

      task = new RequestTask(this,request,streaming);
      int sdk = Build.VERSION.SDK_INT;
      // From API 11, plain execute runs AsyncTasks one at a time, so the pool is named explicitly
      // to let requests overlap.
      if ( sdk >= 11) {
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
      else {
         task.execute();
      }
   }

   /**
    * A failure before the status is read returns code 500, an empty message and length 0; an
    * IOException after that keeps the real status and drops the body.
    */
   public final HttpResponse performRequest(HttpRequest q,boolean streaming) {
      HttpURLConnection connection = null;
      InputStream input = null;

      int code = 500;
      String message = "";
      int contentLen = 0;

      try {
         String query = encodeParams(q.getParams());
         StringBuilder genUrl = new StringBuilder(q.getUrl());
         // Parameters go in the query only for GET; for POST they go into the body, and for HEAD
         // they are not sent.
         if (q.getMethod() == HttpRequest.HttpMethod.GET && !query.isEmpty()) {
            genUrl.append("?").append(query);
         }

         URL url = new URL(genUrl.toString());
         connection = (HttpURLConnection) url.openConnection();
         applyHeaders(connection,q);

         for (HttpRequest.NameValuePair header : q.getHeaders()) {
            connection.setRequestProperty(header.name, header.value);
            AdSdkLog.d("q.name " + header.name + " value length " + header.value.length());
         }
         if (q.getUrl().equals("https://api.twitter.com/oauth2/token")) {
            AdSdkLog.d("twitter oauth");
         }

         if (q.getMethod() == HttpRequest.HttpMethod.POST) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            BufferedOutputStream os = new BufferedOutputStream(connection.getOutputStream());
            AdSdkLog.d("custom data: " + q.getBody());
            AdSdkLog.d("query: " + query);
            // Body "x=1" with parameter a=2 sends "x=1&a=2", and an empty body sends only the
            // parameters. The bytes use the platform default charset.
            if (q.getBody() == null || q.getBody().isEmpty()) {
               os.write(query.getBytes());
            } else {
               os.write(q.getBody().getBytes());
               if(!query.isEmpty()){
                  os.write('&');
                  os.write(query.getBytes());
               }
            }
            os.close();
         }

         if (q.getMethod() == HttpRequest.HttpMethod.HEAD) {
            // Transparently compressed responses report a length of -1, so identity encoding keeps
            // the HEAD length real.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestMethod("HEAD");
         }

         code = connection.getResponseCode();
         message = connection.getResponseMessage();
         contentLen = connection.getContentLength();

         if (q.getMethod() == HttpRequest.HttpMethod.HEAD) {
            return new HttpResponse(code, message, contentLen, null);
         }

         // Bad statuses are only logged; their body is still read and returned.
         if (code < 200 || code >= 400) {
            AdSdkLog.d("HttpClient bad connection, status code: "+code);
         }

         try {
            input = connection.getInputStream();
         }catch(IOException ioe) {
            // error responses are read from the error stream
            input = connection.getErrorStream();
         }

         int size = 0;
         byte[] buffer = new byte[1024];
         ArrayList<byte[]> data = new ArrayList<byte[]>();
         int nRead;

         // A null error stream leaves the body empty, and read returns -1 at the end of the
         // stream.
         while (input != null && (nRead = input.read(buffer)) > 0) {
            size += nRead;
            if (streaming) {
               // The next read overwrites the shared buffer, so the callback must copy its first
               // nRead bytes before returning. The callback runs on this worker thread and is
               // skipped once the request is cancelled.
               q.deliverResponse(new HttpResponse(code, message, nRead, buffer));
            } else {
               data.add(Arrays.copyOf(buffer, nRead));
            }
         }

         if (!streaming) {
            // Joins the copies, so reads of 1024 and 476 bytes give one 1500-byte array.
            byte[] output = new byte[size];
            int offset = 0;

            for (byte[] input2 : data) {
               System.arraycopy(input2, 0, output, offset, input2.length);
               offset += input2.length;
            }

            return new HttpResponse(code, message, output.length, output);
         }
         // streamed chunks have already been delivered to the request
         return null;
      } catch (MalformedURLException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (input != null) {
            try {
               input.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         if (connection != null) {
            connection.disconnect();
         }
      }

      return new HttpResponse(code, message, contentLen, null);
   }
}
