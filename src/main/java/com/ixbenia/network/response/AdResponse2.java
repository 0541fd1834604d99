/*
 * Builds the display settings of one ad from a bid response. The Builder gathers the response
 * data, a Context and the ad type, and build() runs the private constructor. The constructor takes
 * the first creative, lets bid-level settings override global ones and fills defaults. It then
 * sets the fields and a header map that carries the final markup and display flags. The custom
 * event class is chosen from the ad type and whether the markup mentions mraid; getHeaders hands
 * out a sorted copy of the headers.
 */
package com.ixbenia.network.response;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.common.AdConstants;
import com.ixbenia.common.AppLogger;
import com.ixbenia.common.OmSessionManager;
import com.ixbenia.common.OrientationType;
import com.ixbenia.common.tracking.ImpressionTrackingListener;
import com.ixbenia.common.util.CommonUtils;
import com.ixbenia.common.util.DateAndTime;
import com.ixbenia.common.util.NetworkUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AdResponse2 implements Serializable {
    /**
     * Ad kinds with numeric codes; the constructor treats code 2 and above as video (VAST) markup
     * and lower codes as HTML.
     */
    public enum AdType {
        ADVAdTypeUnknown(-1),
        ADVAdTypeBanner(0),
        ADVAdTypeInterstitial(1),
        ADVAdTypeVideo(2),
        ADVAdTypeInterstitialVideo(3);

        AdType(Integer value) {
            this.value = value;
        }

        public Integer value;
        public static Integer toInteger(AdType value) {
            return value.value;
        }
        /**
         * Same result as toInteger; it throws NullPointerException for null, so the constructor
         * needs a non-null ad type whenever there are bids.
         */
        public static Integer toCode(AdType value) {
            return value.value;
        }
    }

    /**
     * Collects the inputs for AdResponse2; the setters return the builder for chaining, and
     * building with data left null gives a response with only loadTime set.
     */
    public static class Builder {
        public BidResponse data;
        public Context context;
        public AdResponse2.AdType adType;

        public AdResponse2.AdType getAdType() {
            return this.adType;
        }

        /**
         * Static access to the builder's data, used by the AdResponse2 constructor.
         */
        public static BidResponse getData(Builder builder) {
            return builder.data;
        }

        public Builder setData(BidResponse data, Context context) {
            this.data = data;
            this.context = context;
            return this;
        }

        public Builder setAdType(AdResponse2.AdType value) {
            adType = value;
            return this;
        }

        public AdResponse2 build() {
            return new AdResponse2(this, context);
        }
    }

    public static final long serialVersionUID = 1L;

    // Set to null if unavailable.
    @Nullable
    public String htmlBody;
    @Nullable
    public AdResponse2.AdType adType;
    @Nullable
    public String clickUrl;
    @Nullable
    public String viewUrl;
    @Nullable
    public String closeUrl;
    @Nullable
    public String endCardUrl;

    @Nullable
    public Integer width;
    @Nullable
    public Integer height;
    @Nullable
    public Integer refreshSeconds;
    @Nullable
    public String adId;
    @Nullable
    public Integer timeoutMillis;
    @Nullable
    public String customEventClass;
    /**
     * Value of DateAndTime.now().getTime(), taken as the constructor's last step and set even when
     * there are no bids.
     */
    public final long loadTime;
    public boolean autoClose;
    @Nullable public JSONObject json;
    @Nullable public ImpressionTrackingListener tracker;
    /**
     * Filled only by the constructor; callers read it through getHeaders, which returns a copy.
     */
    @NonNull public final Map<String, String> headers = new HashMap<>();
    @Nullable public String creativeId;
    @Nullable public String bidId;
    @Nullable public String campaignId;
    @Nullable public String adUnitId;
    @Nullable public String dealId;
    @Nullable public String extId;
    @Nullable public String sessionId;
    @Nullable public Integer priority;
    @Nullable public String sourceId;
    public boolean ready;
    /**
     * Result of NetworkUtils.getOrientation for the orientation code from the bid settings, whose
     * default is "p".
     */
    public int orientation;
    public boolean forceClose;
    public boolean skipEnabled;
    /**
     * Defaults to "00:00:00.000" when neither the bid nor the global settings give one.
     */
    public String skipOffset;
    public boolean muted;
    /**
     * Defaults to 1f, as muted defaults to false, when the settings omit them.
     */
    public float volume;
    public int stretch;
    public String backgroundColor;
    public HashMap<String, String[]> parameters;
    public String vpaidSourceUrl;
    @Nullable public Integer clickAction;

    public boolean hasJson() {
        return this.json != null;
    }

    @Nullable
    public JSONObject getJson() {
        return this.json;
    }

    @Nullable
    public ImpressionTrackingListener getTracker() {
        return this.tracker;
    }

    @Nullable
    public String getHtmlBody() {
        return htmlBody;
    }

    @Nullable
    public AdResponse2.AdType getAdType() {
        return adType;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }

    @Nullable
    public String getViewUrl() {
        return viewUrl;
    }

    @Nullable
    public String getCloseUrl() {
        return closeUrl;
    }

    @Nullable
    public String getEndCardUrl() {
        return this.endCardUrl;
    }

    @Nullable
    public Integer getWidth() {
        return width;
    }

    @Nullable
    public Integer getHeight() {
        return height;
    }

    @Nullable
    public Integer getRefreshSeconds() {
        return refreshSeconds;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    @Nullable
    public String getCustomEventClass() {
        return customEventClass;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean shouldForceClose() {
        // Banners and plain video ads never force close; every other type, including unknown,
        // interstitial video and a null type, follows the forceClose setting.
        return this.getAdType() == AdType.ADVAdTypeBanner || this.getAdType() == AdType.ADVAdTypeVideo ? false : this.forceClose;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public HashMap<String, String[]> getParameters() {
        return parameters;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        // Returns a new TreeMap, so keys come back sorted and changes to it do not reach this
        // response's headers.
        return new TreeMap<>(headers);
    }

    private AdResponse2(@NonNull AdResponse2.Builder builder, Context context) {
        BidSettings global = null;
        BidSettings bid = null;
        // Without data, or with an empty bid list, every setting field keeps its Java default
        // (null, false or 0) and no headers are set. Only the first creative of the first entry is
        // used, and that inner list must not be empty.
        if (Builder.getData(builder) != null && Builder.getData(builder).getBids() != null && Builder.getData(builder).getBids().size() > 0) {
            Creative creative = Builder.getData(builder).getBids().get(0).getBids().get(0);

            if (creative.getExt() != null) {
                global = creative.getExt().getGlobal();
                bid = creative.getExt().getBid();
            }
            // A creative without ext, or without a global part, starts from an empty BidSettings,
            // so the bid values and defaults below still apply.
            if (global == null) {
                global = new BidSettings();
            }
            // Bid-level settings override the global ones.
            if (bid != null) {
                if (bid.getMuted() != null) {
                    global.setMuted(bid.getMuted());
                }
                if (bid.getVolume() != null) {
                    global.setVolume(bid.getVolume());
                }
                if (bid.getBackgroundColor() != null) {
                    global.setBackgroundColor(bid.getBackgroundColor());
                }
                if (bid.getForceClose() != null) {
                    global.setForceClose(bid.getForceClose());
                }
                if (bid.getClickAction() != null) {
                    global.setClickAction(bid.getClickAction());
                }
                if (bid.getStretch() != null) {
                    global.setStretch(bid.getStretch());
                }
                if (bid.getParameters() != null) {
                    if (global.getParameters() == null) {
                        global.setParameters(new HashMap<String, String[]>());
                    }
                    // Parameter maps are merged rather than replaced. Bid entries are added to the
                    // global ones and win on equal keys: global {a, b} plus bid {b, c} gives a, c
                    // and the bid's b.
                    global.getParameters().putAll(bid.getParameters());
                }
                if (bid.getSkipEnabled() != null) {
                    global.setSkipEnabled(bid.getSkipEnabled());
                }
                if (bid.getSkipOffset() != null) {
                    global.setSkipOffset(bid.getSkipOffset());
                }
                if (bid.getVpaidSourceUrl() != null) {
                    global.setVpaidSourceUrl(bid.getVpaidSourceUrl());
                }
                if (bid.getOrientation() != null) {
                    global.setOrientation(bid.getOrientation());
                }
            }
            // Fills defaults for anything still unset after merging, so each getter used below
            // returns non-null and unboxing into the primitive fields cannot fail.
            if (global.getBackgroundColor() == null) {
                global.setBackgroundColor("000000");
            }
            if (global.getMuted() == null) {
                global.setMuted(false);
            }
            if (global.getVolume() == null) {
                global.setVolume(1f);
            }
            if (global.getForceClose() == null) {
                global.setForceClose(false);
            }
            if (global.getStretch() == null) {
                global.setStretch(0);
            }
            if (global.getClickAction() == null) {
                global.setClickAction(0);
            }
            if (global.getParameters() == null) {
                global.setParameters(new HashMap<String, String[]>());
            }
            if (global.getSkipEnabled() == null) {
                global.setSkipEnabled(true);
            }
            if (global.getSkipOffset() == null) {
                global.setSkipOffset("00:00:00.000");
            }
            if (global.getVpaidSourceUrl() == null) {
                global.setVpaidSourceUrl("");
            }
            if (global.getOrientation() == null) {
                global.setOrientation("p");
            }

            // Must come before resolveCustomEventClass, which reads adType and htmlBody from the
            // fields rather than from arguments.
            adType = builder.getAdType();
            htmlBody = creative.getMarkup();
            // Codes 2 and 3 keep the raw markup under the "vast" header, and htmlBody becomes its
            // URL-decoded form, so "%3CVAST%3E" turns into "<VAST>" and any "+" into a space. An
            // encoding failure leaves an empty body.
            if (AdType.toCode(adType) >= 2) {
                headers.put("vast", htmlBody);
                try {
                    htmlBody = URLDecoder.decode(htmlBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    CommonUtils.logException(e);
                    htmlBody = "";
                }
            }

            // The cast truncates, so a width of 320.9 becomes 320.
            width = (int) creative.getWidth();
            height = (int) creative.getHeight();

            clickUrl = "";
            viewUrl = "";
            closeUrl = "";
            endCardUrl = "";
            // Sees the decoded markup, so a URL-encoded mraid reference in video markup is still
            // matched.
            customEventClass = resolveCustomEventClass(creative.getApi());
            // Fixed values that never come from the bid; only the settings read from global below
            // vary per creative.
            refreshSeconds = 30;
            timeoutMillis = 30000;
            autoClose = false;
            json = null;
            tracker = null;
            clickAction = global.getClickAction();
            adId = null;
            creativeId = "";
            bidId = "";
            campaignId = "";
            adUnitId = "";
            dealId = "";
            extId = "";
            sessionId = "";
            priority = 0;
            sourceId = "";
            ready = false;
            // The "p" default or the bid's code is mapped through OrientationType.fromCode before
            // NetworkUtils resolves it against the context.
            orientation = NetworkUtils.getOrientation(context, OrientationType.fromCode(global.getOrientation()));
            forceClose = global.getForceClose();
            skipEnabled = global.getSkipEnabled();
            skipOffset = global.getSkipOffset();
            muted = global.getMuted();
            volume = global.getVolume();
            stretch = global.getStretch();
            backgroundColor = global.getBackgroundColor();
            parameters = global.getParameters();
            vpaidSourceUrl = global.getVpaidSourceUrl();
            // Wrap plain HTML markup in a body; banners and aspect-fill ads are not centered.
            if (htmlBody != null && htmlBody.length() > 0 && !(creative.getApi() != null && creative.getApi() > 0 && creative.getApi() <= 2) && AdType.toCode(adType) < 2) {
                // Example: an interstitial (code 1) whose stretch does not match aspect fill gets
                // the centered wrapper, while a banner always gets the margin-only one.
                if (AdType.toCode(adType) == 0 || Integer.toString(stretch).equals(AdConstants.StretchType.STRETCH_TYPE_ASPECT_FILL.toString())) {
                    htmlBody = "<body style=\"margin:0;padding:0\">\n" + htmlBody + "</body>\n";
                } else {
                    htmlBody = "<body style=\"margin:0;padding:0;position:absolute;text-align:center;left: 50%;top:50%;transform:translate(-50%, -50%);\">\n" + htmlBody + "</body>\n";
                }
            }
            if (AdType.toCode(adType) < 2) {
                // Non-video markup gets the OM script only when OmSessionManager reports it
                // available; this runs after wrapping, so it acts on the final body.
                if (OmSessionManager.isAvailable()) {
                    htmlBody = OmSessionManager.injectScript(htmlBody);
                }
            }
            // Holds the final body: wrapped and possibly script-injected HTML, or decoded VAST for
            // video types.
            headers.put("Html-Response-Body", htmlBody);

            // Size and stretch headers are sent only for a positive stretch; the default of 0
            // leaves them out.
            if (stretch > 0) {
                headers.put("h", "" + getHeight());
                headers.put("w", "" + getWidth());
                headers.put("stretch", "" + stretch);
            }

            // Only interstitials get the forceCloseButton header; the headers after it are set for
            // every type.
            if(this.adType == AdType.ADVAdTypeInterstitial){
                this.headers.put("forceCloseButton", this.forceClose ? "true" : "false");
            }
            this.headers.put("Skip-Enable", this.skipEnabled ? "true" : "false");
            this.headers.put("Skip-Offset", this.skipOffset);
            this.headers.put("VPAID_SOURCE_URL", this.vpaidSourceUrl);
            this.headers.put("com.advangelistsorientation", String.valueOf(orientation));
            this.headers.put("clickAction", String.valueOf(clickAction));
        }

        this.loadTime = DateAndTime.now().getTime();
    }

    /**
     * Picks a class name by ad type. Markup containing "mraid" looks up key 5, and other or null
     * markup looks up "html". Example: an interstitial whose markup loads mraid.js gives
     * MraidInterstitial, and a banner with plain HTML gives HtmlBanner. Video types have no key 5,
     * so their mraid markup yields null. An unknown or null type leaves the map empty and also
     * gives null; a null result is logged and returned as is.
     */
    public final String resolveCustomEventClass(Integer api) {
        String result = null;
        HashMap<Object, String> map = new HashMap<>();
        if (adType == AdType.ADVAdTypeBanner) {
            map.put("html", "com.ixbenia.banner.ads.HtmlBanner");
            map.put(5, "com.ixbenia.banner.mraid.MraidBanner");
        } else if (adType == AdType.ADVAdTypeInterstitial) {
            map.put("html", "com.ixbenia.interstitial.ads.HtmlInterstitial");
            map.put(5, "com.ixbenia.interstitial.mraid.MraidInterstitial");
        } else if (adType == AdType.ADVAdTypeVideo) {
            map.put("html", "com.ixbenia.nativeads.ADVAdCustomEventVideoNative");
            map.put(1, "com.ixbenia.nativeads.ADVAdCustomEventVideoNative");
            map.put(2, "com.ixbenia.nativeads.ADVAdCustomEventVideoNative");
        } else if (adType == AdType.ADVAdTypeInterstitialVideo) {
            map.put("html", "com.ixbenia.spark.SparkInterstitial");
            map.put(1, "com.ixbenia.spark.SparkInterstitial");
            map.put(2, "com.ixbenia.spark.SparkInterstitial");
        }
        if (htmlBody != null) {
            if (htmlBody.contains("mraid")) {
                result = map.get(5);
            } else {
                result = map.get("html");
            }
        } else if (map.keySet().contains(null)) {
            result = map.get(null);
        } else {
            result = map.get("html");
        }
        if (result == null || result.equals("")) {
            AppLogger.AdLog.log("Could not find custom event class named " + result);
        }
        return result;
    }
}
