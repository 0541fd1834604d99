/*
 * Keeps ad configuration in a local SQLite database and rebuilds model objects from it. One shared
 * instance from getInstance wraps a SQLiteOpenHelper, and every read and write goes through that
 * helper's connection. Writes mostly replace a whole table: delete its rows, then insert the new
 * ones. Reads map cursor columns by position into objects, then attach backup ad units and screens
 * to each ad by matching ad id. Foreign keys are turned on when the connection opens, so deleting
 * Ad rows also removes their backUpAdUnits and screens rows.
 */
package com.melvonix.firebasedatabasereader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melvonix.firebasedatabasereader.control.SharedPrefrencesMethods;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.AdUnitInfo;
import com.melvonix.firebasedatabasereader.objects.AdsNetwork;
import com.melvonix.firebasedatabasereader.objects.AppInfoForAds;
import com.melvonix.firebasedatabasereader.objects.ScreenData;
import com.melvonix.firebasedatabasereader.objects.TargetData;

import java.util.ArrayList;

public class DatabaseAdapter {
    /**
     * Passed to the helper as the schema version; raising it sends an existing database through
     * onUpgrade, which drops and recreates every table and loses all stored rows.
     */
    public static final int VERSION = 72;
    public static final int ADS_DB = 2;

    public static String ADS_DB_NAME = "Ads_database";

    /**
     * These names must match the CREATE statements in onCreate; TABLE_APPS_INFO_OLD is never
     * created here and appears only in the drop list of onUpgrade.
     */
    public static String TABLE_ADS = "Ad";
    public static String TABLE_BACKUP_AD_UNITS = "backUpAdUnits";
    public static String TABLE_ADS_NETWORKS = "AdsNetworks";
    public static String TABLE_TARGET = "targetInfo";
    public static String TABLE_APPS_INFO_OLD = "AppInfo";
    public static String TABLE_APPS_INFO = "AppInfoForAds";
    public static String TABLE_SCREENS = "screens";


    public static String TAG = "databaseAdapter";
    /**
     * Shared instance, created on the first call to getInstance.
     */
    public static DatabaseAdapter databaseAdapter = null;
    public final Context myContext;
    public AdsHelper ads_dbHelper;
    public SQLiteDatabase adsDataBase;
    public String dbPath = null;

    public DatabaseAdapter(Context con) {
        this.myContext = con;
        ads_dbHelper = new AdsHelper(myContext);
        dbPath = "/data/data/" + con.getPackageName() + "/databases/";
    }

    /**
     * The Context from the first call is kept for the life of the instance; later calls ignore
     * their argument.
     */
    public static DatabaseAdapter getInstance(Context con) {
        if (databaseAdapter == null)
            databaseAdapter = new DatabaseAdapter(con);
        return databaseAdapter;
    }



    /**
     * Removes every row of the table; on the Ad table the foreign-key cascade also clears the
     * backup units and screens that point at those ads.
     */
    public void deleteAll(String tableName) {
        ads_dbHelper.getWritableDatabase().delete(tableName, null, null);
        closeDataB();
    }

    @NonNull
    private ArrayList<AdData> loadAllAdsForCurrentCountry(String currentCountry) {
        // Exact match on countryMnc, so only ads stored with this country value are returned.
        Cursor cursor = select(TABLE_ADS, false, currentCountry, "countryMnc");
        ArrayList<AdData> adDataArrayList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                AdData adData = getAdData(cursor);
                adDataArrayList.add(adData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDataB();

        ArrayList<AdUnitInfo> backUpAdUnits = loadBackupAdunits();

        // Each backup unit goes to the ad with the same ad id; this costs ads × units comparisons,
        // and unlike loadAllAds no screens are attached.
        for (int j = 0; j < adDataArrayList.size(); j++) {
            for (int i = 0; i < backUpAdUnits.size(); i++) {
                if (adDataArrayList.get(j).getAdId() == backUpAdUnits.get(i).getAdId())
                    adDataArrayList.get(j).getBackupAdUnits().add(backUpAdUnits.get(i));
            }
        }

        return adDataArrayList;
    }

    /**
     * Deletes the Ad rows whose countryMnc equals the given value; the cascade then removes their
     * backup units and screens.
     */
    public void deleteAllAdsForCountry(String currentCountry) {
        loadAllAdsForCurrentCountry(currentCountry);
        delete(TABLE_ADS, "countryMnc", new String[]{currentCountry});
    }


    public void delete(String tableName, String columnName, String[] value) {
        Log.v(TAG, "delete data from " + tableName);
        // A null column means every row of the table
        String whereClause = columnName == null ? null : columnName + "=?";
        // delete returns the number of rows removed, which is logged below.
        int result = ads_dbHelper.getWritableDatabase().delete(tableName, whereClause, value);
        Log.e("result delete", "" + result);
        closeDataB();
    }


    public void deleteAllAds() {
        delete(TABLE_ADS, null, null);

    }

    /**
     * Replaces the whole backup-unit table; a row whose adId matches no Ad row fails the
     * foreign-key check and is not stored.
     */
    public void updateBackupAdunits(ArrayList<AdUnitInfo> adUnitInfos) {
        deleteAll(TABLE_BACKUP_AD_UNITS);
        for (int i = 0; i < adUnitInfos.size(); i++) {
            insert(TABLE_BACKUP_AD_UNITS, AdUnitInfo.getColumnNames(), adUnitInfos.get(i).getFieldValues(), null);
        }
    }


    /**
     * Settings, target and networks are replaced as one set: one settings row, one target row and
     * one row per network.
     */
    public void updateAppDataInfo(AppInfoForAds appData) {
        deleteAll(TABLE_APPS_INFO);
        deleteAll(TABLE_TARGET);
        deleteAll(TABLE_ADS_NETWORKS);
        insert(TABLE_APPS_INFO, AppInfoForAds.FIELDS, appData.getSettingValues(), null);
        insert(TABLE_TARGET, TargetData.FIELDS, appData.getTargetData().getValues(), null);
        for (int i = 0; i < appData.getAdsNetworks().size(); i++) {
            insert(TABLE_ADS_NETWORKS, AdsNetwork.FIELDS, appData.getAdsNetworks().get(i).getFieldValues(), null);
        }

    }



    public void deleteAdByAdId(AdData adData) {
        // The id is turned into a string because selection arguments are passed as strings.
        deleteAdByAdId("" + adData.getAdId());
    }

    public void deleteAdByAdId(String adId) {
        delete(TABLE_ADS, "ID", new String[]{adId});

    }

    /**
     * Merges the new list with what is stored: ads that keep their id carry over their last
     * appearance time, then the Ad table is rebuilt from the list with its backup units and
     * screens.
     */
    public void insertAds(ArrayList<AdData> adData) {
        ArrayList<AdData> currentAds = loadAllAds();
        for (int i = 0; i < adData.size(); i++) {
            for (int j = 0; j < currentAds.size(); j++) {
                // For example, if stored ad 7 was last shown at time T and the new list also has
                // ad 7, the new object takes T, so its shown-time is not reset by the refresh.
                if (currentAds.get(j).getAdId() == adData.get(i).getAdId())
                    adData.get(i).copyLastApperenceTime(currentAds.get(j));
            }
        }
        // Clearing Ad cascades into backUpAdUnits and screens, so the child rows inserted below do
        // not add to earlier copies.
        deleteAll(TABLE_ADS);
        for (int i = 0; i < adData.size(); i++) {

            // The ad row is written before its children so that their foreign-key check finds its
            // id.
            insert(TABLE_ADS, AdData.getColumnNames(), adData.get(i).getFieldValues(), "ID");
            for (int j = 0; j < adData.get(i).getBackupAdUnits().size(); j++) {
                insert(TABLE_BACKUP_AD_UNITS, AdUnitInfo.getColumnNames(), adData.get(i).getBackupAdUnits().get(j).getFieldValues(), null);
            }
            for (int j = 0; j < adData.get(i).getScreens().size(); j++) {
                insert(TABLE_SCREENS, ScreenData.FIELDS, adData.get(i).getScreens().get(j).getValues(), null);
            }

        }
    }

    public void insertAds(AdData adData) {
        // Writes one ad row; unlike the list version it neither clears the table nor writes backup
        // units or screens.
        insert(TABLE_ADS, AdData.getColumnNames(), adData.getFieldValues(), "ID");
    }


    /**
     * Updates the rows where idName equals idValue and never inserts, so nothing is written if no
     * row matches; columns and values are paired by index.
     */
    public void replace(String TableName, String idName, String idValue, String[] columns, String[] values) {
        SQLiteDatabase writableDatabase = ads_dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            args.put(columns[i], values[i]);
        }
        long id = 0;
        try {
            Log.v(TAG, "replace data into " + TableName + "" + args.toString());
            id = writableDatabase.update(TableName, args, idName + "=?", new String[]{idValue});
            Log.v("REsult replace", String.valueOf(id));
        } catch (Exception e) {
            // Any failure is rethrown as an unchecked exception that carries only the original
            // message.
            throw new RuntimeException(e.getMessage());
        }
        closeDataB();
    }


    /**
     * Pairs columns[i] with values[i] into one new row and returns its row id, or -1 on failure;
     * exceptions, such as values being shorter than columns, are caught and printed, and -1 is
     * returned.
     */
    public long insert(String TableName, String[] columns, String[] values, String orderByID) {
        long lastId = -1;
        try {
            Log.v(TAG, "insert data into " + TableName);
            SQLiteDatabase writableDatabase = ads_dbHelper.getWritableDatabase();
            ContentValues args = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                args.put(columns[i], values[i]);
            }

            // SQLiteDatabase.insert reports SQL errors such as a primary-key or foreign-key
            // conflict by returning -1 rather than throwing.
            lastId = writableDatabase.insert(TableName, null, args);
            writableDatabase.rawQuery(" Select " + orderByID + " from " + TableName + " order by " + orderByID + " DESC limit 1", null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastId;
    }

    public Cursor select(String TableName, boolean closeDB) {
        // Returns all rows with all columns in their declared order, which the position-based
        // readers below rely on; the caller must close the cursor.
        Cursor cursor = ads_dbHelper.getReadableDatabase().query(TableName, null, null, null, null, null, null);
        return cursor;
    }



    //   ** this function is used to select  key whose value contains the main value partially
    public Cursor select(String TableName, boolean closeDB, String value, String column, int arg) {
        // Returns only the searched column; % and _ inside value also act as wildcards, and SQLite
        // LIKE ignores ASCII case, so "ab" matches both "xAby" and "ab".
        Cursor cursor = ads_dbHelper.getReadableDatabase().query(false, TableName, new String[]{column},
                column + " LIKE ?", new String[]{"%" + value + "%"}, null, null, null, null);
        return cursor;

    }

    //   ** this function is used to select  key whose value equal the main value
    public Cursor select(String TableName, boolean closeDB, String value, String column) {
        // Selection by exact equality through a bound argument; the caller closes the cursor.
        Cursor cursor = ads_dbHelper.getReadableDatabase().query(TableName, null,
                column + "=?", new String[]{value}, null, null, null);
        return cursor;

    }

    public void closeDataB() {
        // The database connection is kept open
    }



    /**
     * Overwrites every column of the Ad row whose id equals this ad's id; SQLite treats "ID" and
     * the declared "id" as the same column.
     */
    public void updateAdv(AdData adData) {
        replace(TABLE_ADS, "ID", "" + adData.getAdId(), AdData.getColumnNames(), adData.getFieldValues());
    }

    /**
     * Reads columns 1 to 8 by position, skipping the id in column 0, in the order the
     * AppInfoForAds table declares them.
     */
    public AppInfoForAds loadAppInfoData() {
        Cursor cursor = select(TABLE_APPS_INFO, false);
        ArrayList<AppInfoForAds> appData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                AppInfoForAds appInfoForAds = new AppInfoForAds();
                // Position 1 is the nativeAdsRepeating column and position 2 is
                // nativeAdsStartPosition; they feed the instream setters here.
                appInfoForAds.setInstreamAdsRepeating(cursor.getInt(1));
                appInfoForAds.setInstreamAdsStartPosition(cursor.getInt(2));
                appInfoForAds.setDebug(cursor.getInt(3));
                appInfoForAds.setExpirationPeriodInseconds(cursor.getLong(4));
                appInfoForAds.setPeriodBetweenAppearingPurchaseInHours(cursor.getInt(5));
                appInfoForAds.setAdJustEnabled(cursor.getInt(6));
                appInfoForAds.setElephantEnabled(cursor.getInt(7));
                appInfoForAds.setNoOfSecondsToRequestAdWhileReturningFromBg(cursor.getInt(8));
                appData.add(appInfoForAds);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDataB();


        // Only the first row is used; an empty table yields a fresh object with no networks or
        // target set by this method.
        if (appData.size() > 0) {
            appData.get(0).setAdsNetworks(loadAdNetworksData());
            appData.get(0).setTargetData(getTarget());

            return appData.get(0);
        }
        return new AppInfoForAds();
    }



    /**
     * Indices follow the AdsNetworks declaration: 0 contentType, 1 apiKey, 2 appId, 3
     * adNetworkEnabled, 4 returnedAdsEnabled; contentType is the primary key, so at most one
     * network per content type is stored.
     */
    public ArrayList<AdsNetwork> loadAdNetworksData() {
        Cursor cursor = select(TABLE_ADS_NETWORKS, false);
        ArrayList<AdsNetwork> adsNetworks = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                AdsNetwork target = new AdsNetwork();
                target.setApiKey(cursor.getString(1));
                target.setAppId(cursor.getString(2));
                target.setContentType(cursor.getInt(0));
                target.setReturnedAdsEnabled(cursor.getInt(4));
                target.setAdNetworkEnabled(cursor.getInt(3));

                adsNetworks.add(target);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDataB();

        return adsNetworks;
    }

    /**
     * Reads columns 1 to 9 of targetInfo in declared order and returns the first row, or a new
     * TargetData when the table is empty.
     */
    public TargetData getTarget() {
        Cursor cursor = select(TABLE_TARGET, false);
        ArrayList<TargetData> TargetData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TargetData adTarget = new TargetData();
                adTarget.setEnabled(cursor.getInt(1));
                adTarget.getGender().setEnabled(cursor.getInt(2));
                adTarget.getGender().setType(cursor.getString(3));
                adTarget.getFamily().setEnabled(cursor.getInt(4));
                adTarget.getAge().setEnabled(cursor.getInt(5));
                adTarget.getAge().setAge(cursor.getInt(6));
                adTarget.getLocationTarget().setEnabled(cursor.getInt(7));
                adTarget.getCategory().setCategory(cursor.getString(8));
                adTarget.getCategory().setEnabled(cursor.getInt(9));
                TargetData.add(adTarget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDataB();
        if (TargetData.size() > 0)
            return TargetData.get(0);
        else
            return new TargetData();
    }

    /**
     * Indices follow the screens table: 0 id, 1 screenName, 2 adId.
     */
    public ArrayList<ScreenData> loadScreens() {
        Cursor cursor = select(TABLE_SCREENS, false);
        ArrayList<ScreenData> screenData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ScreenData target = new ScreenData();
                target.setId(cursor.getInt(0));
                target.setScreenName(cursor.getString(1));
                target.setAdId(cursor.getInt(2));

                screenData.add(target);
            } while (cursor.moveToNext());
        }
        return screenData;
    }

    /**
     * Indices follow the backUpAdUnits table: 0 id, 1 adBackupUnitContentType, 2 adBackupUnit, 3
     * adId.
     */
    public ArrayList<AdUnitInfo> loadBackupAdunits() {
        Cursor cursor = select(TABLE_BACKUP_AD_UNITS, false);
        ArrayList<AdUnitInfo> backUpAdUnits = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                AdUnitInfo backUpAdUnit = new AdUnitInfo();
                backUpAdUnit.setBackUpAdUnitId(cursor.getInt(0));
                backUpAdUnit.setContentType(cursor.getInt(1));
                backUpAdUnit.setAdUnit(cursor.getString(2));
                backUpAdUnit.setAdId(cursor.getInt(3));

                backUpAdUnits.add(backUpAdUnit);
            } while (cursor.moveToNext());
        }
        return backUpAdUnits;
    }

    @NonNull
    public ArrayList<AdData> loadAllAds() {
        Cursor cursor = select(TABLE_ADS, false);
        ArrayList<AdData> adDataArrayList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                AdData adData = getAdData(cursor);
                adDataArrayList.add(adData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDataB();
        ArrayList<AdUnitInfo> backUpAdUnits = loadBackupAdunits();
        for (int j = 0; j < adDataArrayList.size(); j++) {
            for (int i = 0; i < backUpAdUnits.size(); i++) {
                if (adDataArrayList.get(j).getAdId() == backUpAdUnits.get(i).getAdId())
                    adDataArrayList.get(j).getBackupAdUnits().add(backUpAdUnits.get(i));
            }

        }


        // Screens are matched to ads the same way as backup units; a screen whose adId matches no
        // ad is dropped from the result.
        ArrayList<ScreenData> screens = loadScreens();
        for (int j = 0; j < adDataArrayList.size(); j++) {
            for (int i = 0; i < screens.size(); i++) {
                if (adDataArrayList.get(j).getAdId() == screens.get(i).getAdId())
                    adDataArrayList.get(j).getScreens().add(screens.get(i));
            }

        }



        return adDataArrayList;
    }

    @NonNull
    private AdData getAdData(Cursor cursor) {
        // Positions 0 to 13 follow the column order of the Ad table in onCreate; adding or
        // reordering columns there means changing these indices.
        AdData adData = new AdData();
        adData.setAdId(cursor.getInt(0));
        adData.setAllowAd(cursor.getInt(1));
        adData.setAdURL(cursor.getString(2));
        adData.setAdType(cursor.getInt(3));
        adData.setDurationInSeconds(cursor.getInt(4));
        adData.setOffLineApperenceCount(cursor.getInt(5));
        adData.setDurationBetweenTwoApperence(cursor.getInt(6));
        adData.setLastApperenceTime(cursor.getLong(7));
        adData.setTimeBeforeFirstDisplayingInSeconds(cursor.getInt(8));
        adData.setAndroidPackage(cursor.getString(9));
        adData.setCountryMnc(cursor.getString(10));
        adData.setAndroidMaxAppVersion(cursor.getInt(11));
        adData.setIsToDisplayAdAutomatically(cursor.getString(12));
        adData.setVideoPercentageToShowAd(cursor.getInt(13));
        return adData;
    }

    /**
     * An inner class so its callbacks can reach myContext for the preference writes.
     */
    private class AdsHelper extends SQLiteOpenHelper {

        public AdsHelper(Context context) {
            super(context, ADS_DB_NAME, null, DatabaseAdapter.VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The IF NOT EXISTS form lets onUpgrade reuse this method right after its drops.
            db.execSQL("CREATE TABLE IF NOT EXISTS Ad(id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , allowAd  TEXT, adURL INTEGER, adType INTEGER, durationInSeconds INTEGER, offLineApperenceCount INTEGER, durationBetweenTwoApperence INTEGER, lastApperenceTime INTEGER,timeBeforeFirstDisplayInSecond INTEGER,androidPackage TEXT,countryMnc TEXT,androidMaxAppVersion TEXT,getIsToDisplayAdAutomatically TEXT,videoPercentageToShowAd INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS AppInfoForAds(id INTEGER PRIMARY KEY  NOT NULL, nativeAdsRepeating INTEGER, nativeAdsStartPosition INTEGER, debug INTEGER, dataExpirationPeriod INTEGER,periodBetweenAppearingPurchaseInHours INTEGER,adJustEnabled INTEGER,elephantEnabled INTEGER,noOfSecondsToRequestAdWhileReturningFromBg INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS AdsNetworks(contentType INTEGER PRIMARY KEY  NOT NULL, apiKey TEXT, appId TEXT, adNetworkEnabled INTEGER,returnedAdsEnabled INTEGER);");
            // The cascades take effect only because onOpen turns foreign keys on; SQLite leaves
            // them off by default.
            db.execSQL("CREATE TABLE IF NOT EXISTS backUpAdUnits(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, adBackupUnitContentType INTEGER, adBackupUnit TEXT ,adId INTEGER,FOREIGN KEY (adId) REFERENCES Ad(id)ON DELETE CASCADE ON UPDATE CASCADE);");
            db.execSQL("CREATE TABLE IF NOT EXISTS screens(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, screenName INTEGER, adId INTEGER,FOREIGN KEY (adId) REFERENCES Ad(id)ON DELETE CASCADE ON UPDATE CASCADE);");
            db.execSQL("CREATE TABLE IF NOT EXISTS targetInfo(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,enabled INTEGER,genderEnabled INTEGER,genderType TEXT,isFamilyTarget INTEGER,ageEnabled INTEGER,age INTEGER,locationEnabled INTEGER,category TEXT,categoryEnabled INTEGER);");

            Log.v(TAG, "Create database");
            // Records when the tables were created; since onUpgrade calls onCreate, the time is
            // rewritten after each upgrade.
            SharedPrefrencesMethods.putLongPref(myContext, "timeOfDownloadingApp", System.currentTimeMillis());

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            if (!db.isReadOnly()) {
                // Enable foreign key constraints
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
            // Any version change that reaches onUpgrade discards all stored data, including the
            // legacy AppInfo table, rather than migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS_INFO_OLD);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS_INFO);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BACKUP_AD_UNITS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TARGET);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS_NETWORKS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCREENS);


            // The flag is set before the tables are rebuilt, so it is stored even if onCreate then
            // fails.
            SharedPrefrencesMethods.putIntPref(myContext, "isUpgradeAds", 1);
            onCreate(db);


        }
    }

}
