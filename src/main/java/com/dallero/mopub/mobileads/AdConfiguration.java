/*
 * Per-ad settings object that is filled from an AdResponse and can travel in an Intent as a
 * Parcelable. That is how MraidActivity receives the broadcast identifier of the ad that started
 * it. The identifier is a random long, picked once in the Context constructor and copied through
 * the parcel, so both sides look up the same EventForwardingManager.
 */
package com.dallero.mopub.mobileads;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dallero.mopub.common.AdResponse;

import java.util.Random;

/**
 * Settings of the current ad: size, impression URL and refresh time, plus the identifier that
 * the activities forward their events under.
 */
public class AdConfiguration implements Parcelable {
    public static final int DEFAULT_REFRESH_TIME_MILLIS = 60000;

    public int width;
    public int height;
    public String impressionUrl;
    public int refreshTimeMillis = DEFAULT_REFRESH_TIME_MILLIS;
    public long broadcastIdentifier;

    public static final Creator<AdConfiguration> CREATOR = new Creator<AdConfiguration>() {
        @Override
        public AdConfiguration createFromParcel(Parcel parcel) {
            return new AdConfiguration(parcel);
        }

        @Override
        public AdConfiguration[] newArray(int size) {
            return new AdConfiguration[size];
        }
    };

    public AdConfiguration(Context context) {
        // A random 64-bit value; two configurations share one only by chance, and their forwarded
        // events would then meet in one manager.
        this.broadcastIdentifier = new Random().nextLong();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one method without
     * the other shifts every later field.
     */
    public AdConfiguration(Parcel parcel) {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.impressionUrl = parcel.readString();
        this.refreshTimeMillis = parcel.readInt();
        this.broadcastIdentifier = parcel.readLong();
    }

    /**
     * Takes size, impression URL and refresh time from the response. A refresh time of 0 turns
     * refreshing off.
     */
    public void a(AdResponse response) {
        this.width = response.getWidth();
        this.height = response.getHeight();
        this.impressionUrl = response.getImpressionUrl();
        // Replaces the default of 60000 with whatever the response holds, even when that is 0.
        this.refreshTimeMillis = response.getRefreshTime();
    }

    public void a(int refreshTimeMillis) {
        this.refreshTimeMillis = refreshTimeMillis;
    }

    public int d() {
        return height;
    }

    public String e() {
        return impressionUrl;
    }

    public int f() {
        return refreshTimeMillis;
    }

    public int h() {
        return width;
    }

    public long getBroadcastIdentifier() {
        return broadcastIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(impressionUrl);
        parcel.writeInt(refreshTimeMillis);
        parcel.writeLong(broadcastIdentifier);
    }
}
