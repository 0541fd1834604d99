/*
 * Holds one row of the countries table. It defines the column-name constants and a country's
 * prayer-time settings: mazhab, calculation way, daylight saving value, Fajr and Eshaa angles, and
 * per-prayer offsets. populateFromCursor copies cursor rows into the fields.
 * DatabaseAdapter.loadCountry uses TABLE_NAME and MCC to select a single country.
 */
package com.melvonix.almasjed.Entities;

import android.database.Cursor;

public class CountryInfo {
    public static final String ID = "id";
    public static final String ISO = "iso";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String AR_NAME = "arName";
    public static final String NAME = "name";
    public static final String MCC = "mcc";
    public static final String MAZHAB = "mazhab";
    public static final String DL_SAVING = "dlSaving";
    public static final String FAJR_ANGLE = "fajrAngle";
    public static final String ESHAA_ANGLE = "eshaaAngle";
    public static final String WAY = "way";
    public static final String FAJR_OFFSET = "fajrOffset";
    public static final String SHROUK_OFFSET = "shroukOffset";
    public static final String ZUHR_OFFSET = "zuhrOffset";
    public static final String ASR_OFFSET = "asrOffset";
    public static final String MAGHREB_OFFSET = "maghrebOffset";
    public static final String ESHAA_OFFSET = "eshaaOffset";
    public static final int SPECIAL_WAY = -1;
    public static final String TABLE_NAME = "countries";
    public int id;
    public String countryIso;
    /**
     * The field spelled countryLogitude backs getCountryLongitude and setCountryLongitude.
     */
    public float countryLogitude;
    public float countryLatitude;
    public String countryName;
    public int countryMcc;
    public int mazhab;
    public String countryArName;
    public int dlSaving;
    public int way;
    public int fajrOffset;
    public int shroukOffset;
    public int asrOffset;
    public int zuhrOffset;
    public int maghrebOffset;
    public int eshaaOffset;
    public float fajrAngle;
    /**
     * Filled from the ESHAA_ANGLE column.
     */
    public float eshaAngle;


    public void setCountryLongitude(float countryLogitude) {
        this.countryLogitude = countryLogitude;
    }

    public void setCountryLatitude(float countryLatitude) {
        this.countryLatitude = countryLatitude;
    }

    public float getCountryLongitude() {
        return countryLogitude;
    }

    public int getCountryMcc() {
        return countryMcc;
    }

    public int getDlSaving() {
        return dlSaving;
    }

    public float getEshaAngle() {
        return eshaAngle;
    }

    public int getEshaaOffset() {
        return eshaaOffset;
    }

    public float getFajrAngle() {
        return fajrAngle;
    }

    public int getFajrOffset() {
        return fajrOffset;
    }

    public int getId() {
        return id;
    }

    public int getMaghrebOffset() {
        return maghrebOffset;
    }

    public int getMazhab() {
        return mazhab;
    }

    public int getShroukOffset() {
        return shroukOffset;
    }

    public int getWay() {
        return way;
    }

    public int getZuhrOffset() {
        return zuhrOffset;
    }

    public int getAsrOffset() {
        return asrOffset;
    }

    public float getCountryLatitude() {
        return countryLatitude;
    }

    /**
     * Walks every row, and each pass overwrites the fields, so with several rows the last one
     * wins. An empty cursor fails moveToFirst and leaves all defaults. Every listed column must be
     * present in the result; queryTable selects all columns, which satisfies this. getColumnIndex
     * gives -1 for a missing column.
     */
    public void populateFromCursor(Cursor c) {
        if (c.moveToFirst())
            do {
                //here get every column from the DB
                int idx = c.getColumnIndex(ID);
                id = c.getInt(idx);

                idx = c.getColumnIndex(ISO);
                countryIso = c.getString(idx);

                idx = c.getColumnIndex(LATITUDE);
                setCountryLatitude(c.getFloat(idx));

                idx = c.getColumnIndex(LONGITUDE);
                setCountryLongitude(c.getFloat(idx));

                idx = c.getColumnIndex(NAME);
                countryName = c.getString(idx);

                idx = c.getColumnIndex(MCC);
                countryMcc = c.getInt(idx);

                idx = c.getColumnIndex(MAZHAB);
                mazhab = c.getInt(idx);

                idx = c.getColumnIndex(AR_NAME);
                countryArName = c.getString(idx);

                idx = c.getColumnIndex(WAY);
                way = c.getInt(idx);

                idx = c.getColumnIndex(DL_SAVING);
                dlSaving = c.getInt(idx);

                idx = c.getColumnIndex(FAJR_OFFSET);
                fajrOffset = c.getInt(idx);

                idx = c.getColumnIndex(SHROUK_OFFSET);
                shroukOffset = c.getInt(idx);

                idx = c.getColumnIndex(ZUHR_OFFSET);
                zuhrOffset = c.getInt(idx);

                idx = c.getColumnIndex(ASR_OFFSET);
                asrOffset = c.getInt(idx);

                idx = c.getColumnIndex(MAGHREB_OFFSET);
                maghrebOffset = c.getInt(idx);

                idx = c.getColumnIndex(ESHAA_OFFSET);
                eshaaOffset = c.getInt(idx);

                idx = c.getColumnIndex(FAJR_ANGLE);
                // The two angles are read as floats, while all offsets, way and mazhab are read as
                // ints.
                fajrAngle = c.getFloat(idx);

                idx = c.getColumnIndex(ESHAA_ANGLE);
                eshaAngle = c.getFloat(idx);

            } while (c.moveToNext());
    }

}
