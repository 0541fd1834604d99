/*
 * Runs one HTTP request on an AsyncTask and reports the outcome to a UrlRequestListener.
 * doInBackground calls performRequest, which builds the request from its string arguments, keeps
 * the response body and returns the status code as text. onPostExecute hands that text to
 * handleResult, which chooses onSuccess or onFailure and then calls onFinished. The started flag
 * lets performRequest, handleResult and handleCancelled fire the "url-request" event only once
 * among them.
 */
package com.mibeza.sdk.android.richmedia.widget;

import android.os.AsyncTask;

import com.mibeza.sdk.android.http.HttpRequest;
import com.mibeza.sdk.android.http.HttpRequest.HttpMethod;
import com.mibeza.sdk.android.http.HttpResponse;
import com.mibeza.sdk.android.videoad.AdSdkLog;

import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequestTask extends AsyncTask<String, String, String>{
	public String responseBody;

	public boolean cancelled = false;
	public boolean started = false;
	public boolean hasError = false;

	public UrlRequestListener listener = null;
	public UrlRequestTask( UrlRequestListener listener ) {
		this.listener = listener;
	}
	
	/**
	 * args are the URL, the method ("POST", else GET), the headers as a JSON object, and the POST
	 * body. Returns the status code as text, or null on timeout or when no
	 * response came.
	 */
	public String performRequest(String... args) {
		// Raises a page size in the URL, so "a?count=20" becomes "a?count=100"; other URLs pass
		// unchanged.
		String urlString = args[0].replace("count=20", "count=100");
		
		// Any value except exactly "POST", including "post", gives GET.
		HttpMethod method = (args[1].equals("POST")) ? HttpMethod.POST : HttpMethod.GET;
		HttpRequest request = new HttpRequest(method, urlString);
		
		try {
			JSONObject headers = new JSONObject(args[2]);
			for(Iterator<String> it = headers.keys();it.hasNext();) {			
				String name = it.next();
				String value = null;
				try {
					value  = headers.getString(name);
				} catch (Exception e) {
					AdSdkLog.logException(e);
				}
				if(value!=null){
					request.addHeader(name, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// args[3] is read only for POST, so a GET call can pass just three arguments.
		if(args[1].equals("POST")) {
			request.setBody(args[3]);
		}
		
		try {
			HttpResponse response = AdSdkLog.getHttpClient().execute(request);
			if(response == null) {
				return null;
			}
			responseBody = response.getText();
			if(!started) {
				listener.onEvent("url-request"); 
				started = true;
			}
			return Integer.toString(response.getCode());
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	


	/**
	 * This does not cancel the AsyncTask itself; the cancelled flag makes a later handleResult
	 * skip onSuccess and onFailure.
	 */
	public void cancelRequest() {
		started = true;
		listener.onEvent("url-request");
		cancelled = true;
		listener.onFinished(this);
	}

	
	public void handleResult( String responseCode ) {
		if(!started) {
			listener.onEvent("url-request"); 
			started = true;
		}
		
		boolean isTaskCancelled = isCancelled() || cancelled;

		// A null result stays -1, so a timeout counts as a failure; "200" gives onSuccess and
		// "404" gives onFailure.
		int code = -1;
		if ( responseCode != null && isTaskCancelled == false ) {
			code = Integer.parseInt( responseCode );
		}
		
		if ( isTaskCancelled == false ) {
			if ( code == 200 ) {
				listener.onSuccess(responseBody);
			} else if ( hasError == false ){
				listener.onFailure(responseBody);
			}
		}
		// Runs whether or not the task was cancelled.
		listener.onFinished(this);
	}
	
	public void handleCancelled( String result ) {
		if(!started) {
			listener.onEvent("url-request");
			started = true;
		}
	}

	@Override
	public String doInBackground(String... params) {
		return performRequest(params);
	}
	
	@Override
	public void onPostExecute(String result) {
		handleResult( result );
	}
	
	@Override
	public void onCancelled(String result) {
		handleCancelled( result );
	}
	
	/**
	 * A listener whose methods all do nothing, for callers with no outcome to handle.
	 */
	public static final UrlRequestListener NULL_LISTENER = new UrlRequestListener() {
		@Override
		public void onEvent(String requestId) {		
		}

		@Override
		public void onSuccess(String response) {
		}

		@Override
		public void onFinished(UrlRequestTask urlRequestTask) {
		}

		@Override
		public void onFailure(String response) {
		}
	};
}
