// Stand-in for uCrop (UCrop), with the obfuscated name the app calls (Options.a(boolean)).
// It starts UCropActivity, which crops without a user: see there.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(new Intent(context, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    static Intent resultOf(Uri output) {
        return new Intent().putExtra(EXTRA_OUTPUT_URI, output);
    }

    static Intent errorOf(Throwable error) {
        return new Intent().putExtra(EXTRA_ERROR, error);
    }

    /**
     * a(boolean) is a display choice of the crop screen (obfuscated name); the stand-in's screen
     * has no controls to show or hide, so it is only passed along.
     */
    public static class Options {
        static final String EXTRA_OPTION_A = "com.yalantis.ucrop.OptionA";

        final Bundle bundle = new Bundle();

        public void a(boolean value) {
            bundle.putBoolean(EXTRA_OPTION_A, value);
        }
    }
}
