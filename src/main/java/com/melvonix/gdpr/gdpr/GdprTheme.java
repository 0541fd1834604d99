/*
 * Carries three color ints to the agreement screen inside an Intent as a Parcelable. writeToParcel
 * writes them in field order, and CREATOR reads them back in that order into the constructor,
 * whose parameters follow the same order.
 */
package com.melvonix.gdpr.gdpr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Colors of the agreement screen, passed to it as the "gdpr theme" extra.
 */
public class GdprTheme implements Parcelable {
    public int acceptButtonBackground;
    public int acceptButtonTextColor;
    public int licenceTextColor;

    public GdprTheme(int acceptButtonBackground, int acceptButtonTextColor, int licenceTextColor) {
        this.acceptButtonBackground = acceptButtonBackground;
        this.acceptButtonTextColor = acceptButtonTextColor;
        this.licenceTextColor = licenceTextColor;
    }

    public int getAcceptButtonBackground() {
        return acceptButtonBackground;
    }

    public int getAcceptButtonTextColor() {
        return acceptButtonTextColor;
    }

    public int getLicenceTextColor() {
        return licenceTextColor;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's parameter order that createFromParcel
        // relies on; if the orders differ, the colors are swapped and no error is raised.
        dest.writeInt(acceptButtonBackground);
        dest.writeInt(acceptButtonTextColor);
        dest.writeInt(licenceTextColor);
    }

    public static final Creator<GdprTheme> CREATOR = new Creator<GdprTheme>() {
        @Override
        public GdprTheme createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill the parameters in
            // the order they were written.
            return new GdprTheme(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public GdprTheme[] newArray(int size) {
            return new GdprTheme[size];
        }
    };
}
