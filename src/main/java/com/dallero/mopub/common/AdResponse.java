/*
 * Turns an ad server JSON reply into a parcelable result. The constructor reads the HTML first,
 * and checkResponse then decides whether the other fields are read. Any failure sets errorCode,
 * and isSuccess is true only while errorCode is null. writeToParcel and the Parcel constructor
 * keep the same field order, so an instance can be passed between components.
 */
package com.dallero.mopub.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.dallero.common.AdErrorCode;
import com.dallero.mopub.common.util.ResponseFields;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse implements Parcelable {
    public String htmlData;
    public String impressionUrl;
    public String animation;
    public int refreshTime;
    public int width;
    public int height;
    public boolean fullScreen = false;
    public boolean hideCloseButton = false;
    /**
     * Null means success; otherwise it holds SERVER_ERROR or NO_FILL.
     */
    public AdErrorCode errorCode;

    public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {
        @Override
        public AdResponse createFromParcel(Parcel parcel) {
            return new AdResponse(parcel);
        }

        @Override
        public AdResponse[] newArray(int size) {
            return new AdResponse[size];
        }
    };

    /**
     * The body catches every Throwable and turns it into SERVER_ERROR, so callers check isSuccess
     * instead of catching exceptions.
     */
    public AdResponse(String response) throws IOException, JSONException {
        try {
            JSONObject json = new JSONObject(response);
            // Read before checkResponse because that check depends on it.
            this.htmlData = json.optString(ResponseFields.HTML_DATA.getKey());
            if (this.checkResponse(json)) {
                this.impressionUrl = json.optString(ResponseFields.IMPRESSION_URL.getKey());
                // Width and height default to 0 when they are absent.
                this.width = json.optInt(ResponseFields.WIDTH.getKey(), 0);
                this.height = json.optInt(ResponseFields.HEIGHT.getKey(), 0);
                this.fullScreen = json.optBoolean(ResponseFields.FULL_SCREEN.getKey());
                this.hideCloseButton = json.optBoolean(ResponseFields.HIDE_CLOSE_BUTTON.getKey());
                this.animation = json.optString(ResponseFields.ANIMATION.getKey());
                // A missing or null refresh time gives 0, and the minimum is not applied.
                if (json.isNull(ResponseFields.REFRESH_TIME.getKey())) {
                    this.refreshTime = 0;
                } else {
                    // Refresh time arrives in seconds; kept in milliseconds with a minimum of 10 seconds
                    this.refreshTime = json.getInt(ResponseFields.REFRESH_TIME.getKey()) * 1000;
                    // For example, 5 becomes 5000 and is raised to 10000, while 30 becomes 30000
                    // and stays.
                    this.refreshTime = Math.max(this.refreshTime, 10000);
                }
            }
        } catch (Throwable e) {
            Log.e("InstalAd", "Instal server returned invalid response.", e);
            this.errorCode = AdErrorCode.SERVER_ERROR;
        }
    }

    /**
     * Returns false and records the error when the HTML is empty or the ad type is "clear". A
     * missing ad type key makes getString throw, and the constructor catches that as SERVER_ERROR.
     */
    public final boolean checkResponse(JSONObject json) throws JSONException {
        if (TextUtils.isEmpty(this.htmlData)) {
            Log.d("InstalAd", "Instal server returned null response.");
            this.errorCode = AdErrorCode.SERVER_ERROR;
            return false;
        } else if ("clear".equals(json.getString(ResponseFields.AD_TYPE.getKey()))) {
            Log.d("InstalAd", "No inventory found for adunit.");
            this.errorCode = AdErrorCode.NO_FILL;
            return false;
        } else {
            return true;
        }
    }

    public String getHtmlData() {
        return this.htmlData;
    }

    public AdErrorCode getErrorCode() {
        return this.errorCode;
    }

    public int getHeight() {
        return this.height;
    }

    public String getImpressionUrl() {
        return this.impressionUrl;
    }

    public int getRefreshTime() {
        return this.refreshTime;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public boolean isHideCloseButton() {
        return this.hideCloseButton;
    }

    public boolean isSuccess() {
        return this.errorCode == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.htmlData);
        parcel.writeString(this.impressionUrl);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.refreshTime);
        // Stored as an ordinal, with -1 for null. The reader maps it back through values(), so
        // reordering the AdErrorCode constants changes what a parcel decodes to.
        parcel.writeInt(this.errorCode == null ? -1:this.errorCode.ordinal());
        parcel.writeInt(this.fullScreen? 1:0);
        parcel.writeInt(this.hideCloseButton? 1:0);
        parcel.writeString(this.animation);
    }

    public String getAnimation() {
        return this.animation;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    public AdResponse(Parcel parcel) {
        this.htmlData = parcel.readString();
        this.impressionUrl = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.refreshTime = parcel.readInt();
        int errorOrdinal = parcel.readInt();
        this.errorCode = errorOrdinal == -1?null: AdErrorCode.values()[errorOrdinal];
        this.fullScreen = parcel.readInt() == 1;
        this.hideCloseButton = parcel.readInt() == 1;
        this.animation = parcel.readString();
    }
}
