// Stand-in for the prayer-times provider of another app (com.moslay, authority
// com.moslay.contentprovider.ProviderForMasjed, path /forMasjed); the host registers it as
// Android would for an installed app. The user's prayer times in that app come from the system
// property moslay.prayerTimes: six HH:mm times (fajr, shrouk, zohr, asr, maghreb, esha), given
// back as today's epoch milliseconds in one row; without the setting the answer has no rows.
package com.moslay.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Calendar;

public class ProviderForMasjed extends ContentProvider {
    public static final String AUTHORITY = "com.moslay.contentprovider.ProviderForMasjed";
    public static final String SETTING = "moslay.prayerTimes";
    static final String[] COLUMNS = {"fajr", "shrouk", "zohr", "asr", "maghreb", "esha"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/forMasjed".equals(uri.getPath())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) {
            return cursor;
        }
        String[] times = setting.split(",");
        if (times.length != COLUMNS.length) {
            throw new IllegalArgumentException(SETTING + " needs " + COLUMNS.length + " times: " + setting);
        }
        Object[] row = new Object[COLUMNS.length];
        for (int i = 0; i < times.length; i++) {
            String[] hourMinute = times[i].trim().split(":");
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            today.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            row[i] = today.getTimeInMillis();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
