/*
 * Adapts an ad descriptor to the AdController lifecycle for rich media. The constructor passes the
 * descriptor to the superclass as an Ad and keeps its config. start only raises the started flag.
 * Events and state saves go to the inherited handleEvent and stateListener.
 */
package com.mibeza.sdk.android.richmedia.widget;

import android.app.Activity;
import android.util.Pair;

import com.mibeza.sdk.android.videoad.Ad;
import com.mibeza.sdk.android.videoad.AdConfig;
import com.mibeza.sdk.android.videoad.AdController;
import com.mibeza.sdk.android.videoad.AdDescriptor;
import com.mibeza.sdk.android.videoad.AdListenerHost;

import java.util.List;

public class RichMediaAd extends AdController {
	public boolean started = false;
	public boolean ready = false;
	public AdConfig adConfig;
	
	public RichMediaAd(AdListenerHost.AdConfigHolder adConfig2, Activity act, AdDescriptor ad) {
		// The descriptor must also be an Ad, or this cast throws ClassCastException.
		super(adConfig2, act, (Ad) ad, null);
		adConfig = ad.getConfig();
	}

	@Override
	public void start() {
		// Repeated calls leave started true and do nothing else.
		if(!started) {
			started = true;
		}
	}
	
	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}

	public void reset() {
	}
	
	public void dispatchEvent(String event, List<Pair<String, String>> args) {
		handleEvent(event, args);
	}

	/**
	 * Synchronized on this controller, so two state saves through this method never run at once.
	 */
	public synchronized void saveState() {
		stateListener.onSaveState(this);
	}

}
