/*
 * Keeps the GenericWidget objects an ad creates and routes widget calls to the AdController.
 * createWidget builds each widget from a JSON string and the ad's widget asset properties, makes
 * this manager its event handler and appends it. Later calls find a widget by its int name and
 * pass it to ad, and sendEvent forwards widget events to ad.handleEvent. After clear, items is
 * null, so findByName returns null and the lookup methods do nothing.
 */
package com.mibeza.sdk.android.richmedia.widget;

import android.app.Activity;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.mibeza.sdk.android.videoad.AdController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WidgetManager implements GenericEventHandler {
	public ArrayList<GenericWidget> items = new ArrayList<GenericWidget>();
	public AdController ad;
	public Activity activity;
	
	public WidgetManager(Activity activity, AdController ad) {
		this.ad = ad;
		this.activity = activity;
	}
	
	@Override
	public void addWidgets() {
		this.ad.addWidgets(items);
	}
	
	@Override
	public void setWidgetAlpha(float f, int name) {
		GenericWidget w = findByName(name);
		if(w!=null) {
			w.setGenericAlpha(f);
		}
	}

	@Override
	public void showWidget(int name) {
		GenericWidget w = findByName(name);
		if(w!=null) {
			ad.showWidget(w);
		}
	}

	@Override
	public void setWidgetLayout(RelativeLayout.LayoutParams params, int name) {
		GenericWidget w = findByName(name);
		// Only this lookup also checks that ad is not null.
		if(w!=null && ad!=null) {
			ad.setWidgetLayout(params, w);
		}
	}

	@Override
	public void removeWidget(GenericWidget w) {
		ad.removeWidget(w);
	}

	@Override
	public void createWidget(String t, String j, int name) {
		// Bad JSON, a missing asset, or a null list after clear throws here and the widget is
		// dropped.
		try {
			JSONObject json = new JSONObject(j);
			JSONObject rootView = ad.getAd().getWidgetAsset().properties;
			
			GenericWidget w = new GenericWidget(activity,name,t,json,rootView);
			w.setGenericEventHandler(this);
			items.add(w);
		} catch (Exception e) {
			// a widget that cannot be built is skipped
		}
	}

	/**
	 * A linear scan where the first widget with a matching name wins.
	 */
	public GenericWidget findByName(int name) {
		if(items!=null) {
			for(GenericWidget w : items) {
				if ( name == w.getName()) {
					return w;
				}
			}
		}
		
		return null;
	}

	@Override
	public void sendEvent(String event, List<Pair<String, String>> args) {
		ad.handleEvent(event, args);
		
	}

	public void clear() {
		if(items!=null) {
			items.clear();
			items = null;
			System.gc();
		}
	}
}
