/*
 * A FrameLayout container for banner ads. At construction it reads its bundle id, category and
 * size from resources and XML attributes, then gives loading, refresh and failover to an
 * AdViewController built by a factory. requestNewAd merges a map of targeting fields with the
 * view's own settings into an ADVAdRequest and sends it through performAdRequest to the
 * controller. A custom-event adapter may be built by reflection and kept in the adapter field,
 * where it is invalidated before replacement, on forceRefresh and on destroy. Window visibility
 * changes and screen-off or user-present broadcasts pause or resume the controller's refresh.
 */
package com.ixbenia.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.ads.factories.AdViewControllerFactory;
import com.ixbenia.common.AdContext;
import com.ixbenia.common.ADVAdGeoInfo;
import com.ixbenia.common.ADVAdRequest;
import com.ixbenia.common.ADVAdSize;
import com.ixbenia.common.AppLogger;
import com.ixbenia.common.util.AdInitializer;
import com.ixbenia.common.util.CommonUtils;
import com.ixbenia.common.util.Reflection;
import com.ixbenia.common.util.VisibilityUtils;
import com.ixbenia.network.response.AdResponse2;
import com.ixbenia.spark.AdFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A container view that loads and presents banner ads.
 */
public class ADVAdView extends FrameLayout {
	/*
	 * ADVAdView Listeners
	 */
	public interface ADVAdViewListener {
		/**
		 * Called when an ad is successfully loaded into the ADVAdView and an ad is being displayed.
		 * @param adView the AdView object of where the ad was been loaded to.
		 */
		void onBannerLoaded(ADVAdView adView);

		/**
		 * Called when an error has occurred during the request of a banner or if the banner being
		 * presented in the ADVAdView itself has failed to render.
		 * @param adView the AdView object of where the ad was been loaded to.
		 */
		void onBannerFailed(ADVAdView adView, ADVAdErrorCode errorCode);

		/**
		 * Called when the placement view is being clicked.
		 * @param adView the AdView object of where the ad was been loaded to.
		 */
		void onBannerClicked(ADVAdView adView);

		/**
		 * Called when the placement view will collapse from a modal
		 * @param adView the AdView object of where the ad was been loaded to.
		 */
		void onBannerCollapsed(ADVAdView adView);

		/**
		 * Called when the placement view will open a modal
		 * @param adView the AdView object of where the ad was been loaded to.
		 */
		void onBannerExpanded(ADVAdView adView);

		/**
		 * Called when a new ad request is made.
		 * @param adView the AdView object of where the ad was been loaded to.
		 */
		void onBannerAdRequest(ADVAdView adView);
	}

	/**
	 * Set to null by destroy(). Each method here checks for null before using it, but
	 * getAdViewController can return null.
	 */
	@Nullable
	public AdViewController adViewController;
	/**
	 * The context from construction. registerScreenStateReceiver and unregisterScreenStateReceiver
	 * use it, and getActivity casts it.
	 */
	public Context context;
	/**
	 * Created and registered at the end of initView and unregistered by destroy.
	 */
	public BroadcastReceiver screenStateReceiver;
	/**
	 * The last window visibility seen. It starts at getVisibility() and is updated only when
	 * VisibilityUtils.hasChanged reports a change. The screen receiver checks it before acting.
	 */
	public int visibility;
	/**
	 * Copied into every request that requestNewAd builds. initView resets it to false.
	 */
	public boolean testing;

	public ADVAdView.ADVAdViewListener listener;

	public String category;
	public String bundleId;
	public ADVAdGeoInfo geoInfo;
	public ADVAdSize.ADVAdSizeConstant adSize;
	/**
	 * Set to 30 in initView. It is only stored and returned here; request building does not read
	 * it.
	 */
	public Integer refreshInterval;
	/**
	 * The custom-event adapter returned by the reflective factory call in loadCustomEvent. It is
	 * typed as Object because its class is only reached by name.
	 */
	public Object adapter;
	public boolean locationAutoUpdateEnabled;

	public ADVAdView(Context context) {
		// Null attributes make initView skip the styled-attribute read, so the size falls back to
		// 320x50.
		this(context, null);
	}

	/**
	 * A constructor for the ADVAdView within the XML
	 */
	public ADVAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
	}

	public ADVAdView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	/**
	 * This constructor will setup all of the initial configurations for the
	 * ADVAdView. The style resource argument is not used.
	 */
	public ADVAdView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle, final int defStyleRes) {
		// defStyleRes is dropped, since only the three-argument FrameLayout constructor is called.
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	/**
	 * Runs once from the constructor. The context field must be assigned before
	 * registerScreenStateReceiver at the end, which registers through this.context.
	 */
	public final void initView(Context context, AttributeSet attrs, int defStyle) {

		setTesting(false);

		/**
		 * Looks for the bundle in the strings.xml file and sets bundle id in the
		 * class field
		 */
		try {
			// Looks up a string resource named ADVADS_BUNDLE_ID by name in the app package. If it
			// is absent, getIdentifier yields 0, getText throws, and the catch stores an empty
			// string.
			this.setBundleIdentifier(getResources().getText(getResources().getIdentifier("ADVADS_BUNDLE_ID", "string", context.getPackageName())).toString());
		} catch(Exception e) {
			this.setBundleIdentifier("");
		}

		/**
		 * Looks for the category within the strings.xml file and sets the category
		 * within the class field.
		 */
		try {
			// Same lookup for ADVADS_CAT. Any failure leaves the category empty rather than null.
			this.setCategory(getResources().getText(getResources().getIdentifier("ADVADS_CAT", "string", context.getPackageName())).toString());
		} catch(Exception e) {
			this.setCategory("");
		}

		/**
		 * Geo location data is left unset.
		 */
		this.setADVAdGeoInfo(null);

		this.refreshInterval = 30;

		AdInitializer.initialize(context);
		this.context = context;
		// Seeds the value that onWindowVisibilityChanged compares against.
		visibility = getVisibility();
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		/**
		 * Checks for the custom attributes for the ad view.
		 */
		int attr;
		if (attrs != null) {
			// Reads the advAdSize attribute, defaulting to 0 when absent. The finally block
			// recycles the TypedArray even if the read throws.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ADVADBannerViewStyle, defStyle, 0);
			try {
				attr = a.getInteger(R.styleable.ADVADBannerViewStyle_advAdSize, 0);
			} finally {
				a.recycle();
			}
		} else {
			attr = 0;
		}

		/**
		 * Maps the size attribute to an ad size constant.
		 */
		switch (attr) {
			// 1 maps to 300x50, 2 to 300x250, and 0 or a missing attribute to 320x50. Any other
			// value matches no case, so adSize keeps its prior value, null on a fresh view.
			case 1:
				adSize = ADVAdSize.ADVAdSizeConstant.ADVAdSize300X50;
				break;
			case 2:
				adSize = ADVAdSize.ADVAdSizeConstant.ADVAdSize300X250;
				break;
			case 0:
				adSize = ADVAdSize.ADVAdSizeConstant.ADVAdSize320X50;
				break;
		}

		// Lets ad content draw into padding and outside child bounds.
		setClipToPadding(false);
		setClipChildren(false);

		// The controller receives this view and calls back into the hooks below, such as
		// notifyAdLoaded and loadCustomEvent.
		adViewController = AdViewControllerFactory.create(context, this);
		registerScreenStateReceiver();
	}

	public void trackNativeImpression() {
		AppLogger.AdLog.debug("Tracking impression for native adapter.");

		if (adViewController != null) {
			adViewController.checkResponse();
		}
	}

	/**
	 * Returns false after destroy. Otherwise it returns whatever the controller's
	 * onAdErrorWithFailover reports for this error.
	 */
	public boolean loadFailUrl(@NonNull ADVAdErrorCode errorCode) {
		if (adViewController == null) {
			return false;
		}

		return adViewController.onAdErrorWithFailover(errorCode);
	}

	/**
	 * Schedules the controller's next refresh, then makes the view visible and fires
	 * onBannerLoaded. The listener is still told even after destroy.
	 */
	public void nativeAdLoaded() {
		if (adViewController != null) {
			adViewController.scheduleRefresh();
		}

		notifyAdLoaded();
	}

	/**
	 * The click is verified with the controller and reported to the listener only while the
	 * controller exists.
	 */
	public void registerClick() {
		if (adViewController != null) {
			adViewController.verifyResponse();

			notifyBannerClicked();
		}
	}

	public void adPresentedOverlay() {
		if (listener != null) {
			listener.onBannerExpanded(this);
		}
	}

	public void adClosed() {
		if (listener != null) {
			listener.onBannerCollapsed(this);
		}
	}

	public AdFormat getAdFormat() {
		return AdFormat.INLINE;
	}

	public AdResponse2.AdType getADVADType() {
		return AdResponse2.AdType.ADVAdTypeBanner;
	}

	/*
	 * Autorefresh
	 */

	public boolean getAutorefreshEnabled() {
		// Reports false once the view is destroyed instead of throwing.
		if (adViewController != null) {
			return adViewController.isRefreshEnabled();
		} else {
			AppLogger.AdLog.debug("Can't get autorefresh status for destroyed ADVAdView. Returning false.");
			return false;
		}
	}

	public void setAdAutoRefreshEnabled(boolean autoRefreshEnabled) {
		if (adViewController != null) {
			adViewController.setRefreshWanted(autoRefreshEnabled);
		}
	}

	@Deprecated
	public void setTimeout(int timeout) {

	}

	public Integer getAdTimeoutDelay() {
		// Null after destroy. Otherwise it returns the refresh interval the controller derived
		// from the response.
		return adViewController != null ? adViewController.getResponseRefreshInterval() : null;
	}

	/**
	 * Order: unregister the receiver, remove child views, destroy and drop the controller, then
	 * invalidate and drop the adapter. A second call is tolerated, because the failed unregister
	 * is caught and the null checks skip the rest.
	 */
	public void destroy() {
		unregisterScreenStateReceiver();
		removeAllViews();

		if (adViewController != null) {
			adViewController.destroy();
			adViewController = null;
		}
		if (adapter != null) {
			invalidateAdapter();
			adapter = null;
		}
	}

	/**
	 * Invalidates the current adapter before the controller reloads, so the old custom event is
	 * dropped before a new one can be created.
	 */
	public void forceRefresh() {
		if (adapter != null) {
			invalidateAdapter();
			adapter = null;
		}

		if (adViewController != null) {
			adViewController.reloadAd();
		}
	}

	public void setAdContentView(View view) {
		if (adViewController != null) {
			adViewController.showAdView(view);
		}
	}

	public void setAdvAdSize(ADVAdSize.ADVAdSizeConstant adSize) {
		this.adSize = adSize;
	}

	public ADVAdSize.ADVAdSizeConstant getAdvAdSize() {
		return adSize;
	}

	public AdViewController getAdViewController() {
		return adViewController;
	}

	/**
	 * Starts from a request built from the context and overlays the recognized map keys. Gender
	 * maps male to M, female to F and others to O; other values leave it as built. Keys with null
	 * values are skipped. Example: {"gender":"female","age":"30"} gives targetingGender "F" and
	 * targetingAge "30".
	 */
	public void requestNewAd(Map<String, String> inputFields, String partnerId, String placementId) {
		final ADVAdRequest.Builder builder = new ADVAdRequest.Builder();

		ADVAdRequest previous = builder.build(context);

		if (null != inputFields) {
			Set<String> keys = inputFields.keySet();


			if(keys.contains("gender")) {
				String gender = inputFields.get("gender");

				if (gender != null) {
					if(gender.equals("male"))
						previous.targetingGender = "M";
					if(gender.equals("female"))
						previous.targetingGender = "F";
					if(gender.equals("others"))
						previous.targetingGender = "O";
				}
			}

			if(keys.contains("age") && inputFields.get("age") != null)
				previous.targetingAge = inputFields.get("age");

			if(keys.contains("education") && inputFields.get("education") != null)
				previous.targetingEducation = inputFields.get("education");

			if(keys.contains("language") && inputFields.get("language") != null)
				previous.targetingLanguage = inputFields.get("language");

			if(keys.contains("income") && inputFields.get("income") != null)
				previous.targetingIncome = inputFields.get("income");

			if(keys.contains("userId") && inputFields.get("userId") != null)
				previous.userId = inputFields.get("userId");

			if(keys.contains("keyword") && inputFields.get("keyword") != null)
				previous.keyword = inputFields.get("keyword");
		}

		// These fields come from the view and the arguments, so they overwrite anything the
		// builder set.
		previous.partnerId = partnerId;
		previous.placementId = placementId;
		// Every request from this method disallows secure-only impressions.
		previous.onlySecureImpressionsAllowed = false;
		previous.testing = testing;
		previous.cat = category;
		previous.bundleId = bundleId;
		previous.geoInfo = geoInfo;
		previous.locationAutoUpdateEnabled = locationAutoUpdateEnabled;

		performAdRequest(previous);
	}

	/**
	 * The listener hears onBannerAdRequest before the load starts, even when the controller is
	 * gone and nothing is loaded.
	 */
	public void performAdRequest(@NonNull ADVAdRequest adAdRequest) {
		if (listener != null) {
			listener.onBannerAdRequest(this);
		}

		if (adViewController != null) {
			adViewController.loadAdRequest(adAdRequest);
		}
	}
	/*
	 * Access to the ADVAdViewListener
	 */
	public void setADVAdViewListener(ADVAdViewListener bannerListener) {
		this.listener = bannerListener;
	}

	public ADVAdViewListener getADVAdViewListener() {
		return listener;
	}

	public void setCategory(@NonNull String category) {
		this.category = category;
	}

	public void setBundleIdentifier(@NonNull String bundleIdentifier) {
		this.bundleId = bundleIdentifier;
	}

	public void setRefreshInterval(Integer refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public Integer getRefreshInterval() {
		return refreshInterval;
	}

	public void setLocationAutoUpdateEnabled(boolean locationAutoUpdateEnabled) {
		this.locationAutoUpdateEnabled = locationAutoUpdateEnabled;
	}

	public boolean isLocationAutoUpdateEnabled() {
		return locationAutoUpdateEnabled;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	/**
	 * Sets the ADVAdGeoInfo object for the ADVAdView.
	 * @param geoInfo
	 */
	public void setADVAdGeoInfo(@NonNull ADVAdGeoInfo geoInfo) {
		this.geoInfo = geoInfo;
	}

	@Deprecated
	public String getResponseString() {
		return null;
	}

	@Deprecated
	public String getClickTrackingUrl() {
		return null;
	}

	public void notifyAdLoaded() {
		AppLogger.AdLog.debug("adLoaded");

		// The view is forced visible before the listener runs, so the callback sees a shown
		// banner.
		setVisibility(View.VISIBLE);

		if (listener != null) {
			listener.onBannerLoaded(this);
		}
	}

	public void notifyAdFailed(ADVAdErrorCode errorCode) {
		if (listener != null) {
			listener.onBannerFailed(this, errorCode);
		}
	}

	public void notifyBannerClicked() {
		if (listener != null) {
			listener.onBannerClicked(this);
		}
	}

	public Activity getActivity() {
		// Throws ClassCastException if the view was created with a context that is not an
		// Activity.
		return (Activity) context;
	}

	public boolean canReload() {
		return true;
	}

	public final void unregisterScreenStateReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException. It is
		// caught and only logged, so repeated calls are harmless.
		try {
			context.unregisterReceiver(screenStateReceiver);
		} catch (Exception e) {
			AppLogger.AdLog.debug("Failed to unregister screen state broadcast receiver (never registered).");
		}
	}

	/**
	 * Does nothing after destroy. An empty class name goes straight to failover with
	 * ADAPTER_NOT_FOUND. If the factory class cannot be found, only a warning is logged and
	 * neither failover nor the listener is triggered.
	 */
	public void loadCustomEvent(String customEventClassName,
								Map<String, String> serverExtras,
								@NonNull HashMap<String, String[]> urls) {
		if (adViewController == null) {
			return;
		}

		if (TextUtils.isEmpty(customEventClassName)) {
			AppLogger.AdLog.debug("Couldn't invoke custom event because the server did not specify one.");
			loadFailUrl(ADVAdErrorCode.ADAPTER_NOT_FOUND);
			return;
		}

		// The old adapter is invalidated but stays in the field until the create call below
		// replaces it.
		if (adapter != null) {
			invalidateAdapter();
		}
		AppLogger.AdLog.debug("Loading custom event adapter.");

		if (Reflection.classExists("com.ixbenia.banner.ads.factories.CustomEventBannerAdapterFactory")) {
			try {
				Class adapterClass = Class.forName("com.ixbenia.banner.ads.factories.CustomEventBannerAdapterFactory");
				// A null target with setTargetClass makes this a static call. The arguments must
				// match the declared parameter types of create, in this order.
				Reflection.ReflectiveCall creator=  new Reflection.ReflectiveCall(null, "create");
				creator.setTargetClass(adapterClass);
				creator.addArgument(ADVAdView.class, this);
				creator.addArgument(String.class, customEventClassName);
				creator.addArgument(Map.class, serverExtras);
				// long.class, not Long.class, so the signature lookup matches a primitive
				// parameter.
				creator.addArgument(long.class, adViewController.getCreationTime());
				AdContext adContext = adViewController.getAdInfo();
				creator.addArgument(AdContext.class, adContext);
				HashMap<String, String[]> localExtras = adViewController.getRequestParams();
				creator.addArgument(HashMap.class, localExtras);
				// The created adapter is kept so that invalidateAdapter can reach it later, then
				// loadAd is resolved and invoked on it. Any exception in this block is logged and
				// sent to failover.
				adapter = creator.invoke();
				Reflection.ReflectiveCall loader = new Reflection.ReflectiveCall(adapter, "loadAd");
				loader.resolveMethod();
				loader.invoke();
			} catch (Exception e) {
				CommonUtils.logException(e);
				AppLogger.AdLog.error("Error loading custom event", e);
				loadFailUrl(ADVAdErrorCode.ADAPTER_NOT_FOUND);
			}
		} else {
			AppLogger.AdLog.warning("Could not load custom event -- missing banner module");
		}
	}

	/**
	 * Adds the pixel height, the width and the numeric banner ad type to the request's parameter
	 * map, all derived from the current adSize.
	 */
	public Map<String, Object> buildRequestParams(@NonNull final ADVAdRequest request) {
		final HashMap<String, Object> requestParams = request.getParams();

		this.getLayoutParams();

		final ADVAdSize sz = ADVAdSize.getSizeFromCDSizeConstant(adSize);

		requestParams.put("h", sz.getHeight());
		requestParams.put("w", sz.getWidth());

		requestParams.put("adtype", AdResponse2.AdType.toInteger(AdResponse2.AdType.ADVAdTypeBanner));

		return requestParams;
	}

	private void registerScreenStateReceiver() {
		// Acts only while the last recorded window visibility is visible. User-present resumes
		// refresh and screen-off pauses it, without changing the visibility field.
		screenStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				if (VisibilityUtils.isVisible(getCurrentVisibility(ADVAdView.this)) && intent != null) {
					String action = intent.getAction();
					if (Intent.ACTION_USER_PRESENT.equals(action)) {
						applyAdVisibility(ADVAdView.this, View.VISIBLE);
					} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						applyAdVisibility(ADVAdView.this, View.GONE);
					}
				}
			}
		};

		final IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
		// Registered once per view from initView. destroy is the matching unregister.
		context.registerReceiver(screenStateReceiver, screenStateFilter);
	}

	@Override
	public void onWindowVisibilityChanged(final int visibility) {
		// Only a real change triggers pause or resume, so repeated identical callbacks do nothing.
		if (VisibilityUtils.hasChanged(this.visibility, visibility)) {
			this.visibility = visibility;
			setAdVisibility(this.visibility);
		}
	}

	/**
	 * Visible resumes the controller's refresh and any other value pauses it. Does nothing after
	 * destroy.
	 */
	private void setAdVisibility(final int visibility) {
		if (adViewController == null) {
			return;
		}

		if (VisibilityUtils.isVisible(visibility)) {
			adViewController.resumeRefresh();
		} else {
			adViewController.pauseRefresh();
		}
	}

	/**
	 * Static accessors that let the anonymous screen receiver read the field and call the private
	 * setter.
	 */
	public static int getCurrentVisibility(ADVAdView adView) {
		return adView.visibility;
	}

	public static void applyAdVisibility(final ADVAdView adView, final int adVisibility) {
		adView.setAdVisibility(adVisibility);
	}

	/**
	 * Calls the adapter's invalidate method by reflection, and any failure is logged and
	 * swallowed. It does not clear the field; callers that want it gone set it to null.
	 */
	public final void invalidateAdapter() {
		if (adapter != null) {
			try {
				Reflection.ReflectiveCall invalidator = new Reflection.ReflectiveCall(adapter, "invalidate");
				invalidator.resolveMethod();
				invalidator.invoke();
			} catch (Exception e) {
				CommonUtils.logException(e);
				AppLogger.AdLog.error("Error invalidating adapter", e);
			}
		}
	}
}
