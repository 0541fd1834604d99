/*
 * Ships a prebuilt SQLite database in the app assets and reads country rows from it. The
 * constructor first resolves the real database directory from the Context and then builds the
 * nested helper. The helper's constructor runs initDatabase. That method calls checkDatabase,
 * which opens the existing file read-only and compares a version kept in shared preferences with
 * DB_VERSION. When the check returns false, the helper creates the file through
 * getReadableDatabase and copyDatabase overwrites it with the asset bytes. loadCountry then
 * selects a countries row through queryTable and closes the helper after each lookup. The
 * directory is a static field that every constructor rewrites, so all instances share it.
 */
package com.melvonix.almasjed.Database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Entities.CountryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseAdapter {
    public static final int DB_VERSION = 1;
    public final Context myContext;
    public SQLiteDatabase masjidelectronyDataBase;
    public String TAG = "Database Adapter";
    public MasjidelectronyDatabaseHelper masjidelectronyDatadbHelper;
    public static String MASJID_ELECTRONY_DB_NAME = "masjidelectronyDatabase";
    /**
     * Default directory; the constructor replaces it with the Context's database directory. The
     * trailing slash lets the database name be appended directly.
     */
    public static String MASJID_ELECTRONY_DB_PATH = "/data/data/com.melvonix.almasjed/databases/";

    //    required for access the assets
    public static String getDatabaseName() {
        return MASJID_ELECTRONY_DB_NAME;
    }

    public static String getDatabaseDirectory() {
        return MASJID_ELECTRONY_DB_PATH;
    }

    public DatabaseAdapter(Context ctx) {
        this.myContext = ctx;

        // Must run before the helper is built on the next line, because the helper's constructor
        // calls initDatabase, which reads getDatabaseDirectory.
        MASJID_ELECTRONY_DB_PATH = myContext.getDatabasePath(getDatabaseName()).getParent() + "/";
        masjidelectronyDatadbHelper = new MasjidelectronyDatabaseHelper(this.myContext);
    }

    public class MasjidelectronyDatabaseHelper extends SQLiteOpenHelper {

        public MasjidelectronyDatabaseHelper(Context context) {
            // The same name is used for the database file and for the asset that copyDatabase
            // opens. onCreate and onUpgrade are empty, so the database's contents come only from
            // that copy.
            super(context, DatabaseAdapter.getDatabaseName(), null, DB_VERSION);
            try {
                // An IOException is only printed here. A failed copy still escapes as the Error
                // thrown in initDatabase.
                initDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns true when the file opens and the stored version is at least DB_VERSION. With no
         * stored value the version defaults to 1, and DB_VERSION is 1, so any openable file counts
         * as current. A lower stored version deletes the file, closes both handles and returns the
         * negation of the delete result. A successful delete therefore gives false, which makes
         * initDatabase copy a fresh database.
         */
        public final boolean checkDatabase() {
            SQLiteDatabase checkDB = null;
            try {
                String myPath = DatabaseAdapter.getDatabaseDirectory() + DatabaseAdapter.getDatabaseName();
                // A missing or unreadable file throws SQLiteException, which leaves checkDB null
                // and the method returns false.
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
            }

            if (checkDB != null) {
                SharedPreferences masjidUserDataPrefs = DatabaseAdapter.getContext(DatabaseAdapter.this)
                        .getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE);
                masjidUserDataPrefs.edit();
                File database = DatabaseAdapter.getContext(DatabaseAdapter.this)
                        .getDatabasePath(DatabaseAdapter.getDatabaseName());
                int dbVersion = masjidUserDataPrefs.getInt(Constants.COUNTRIES_DB_VERSION, 1);
                if (dbVersion >= DB_VERSION)
                    return true;
                else {
                    boolean isDeleted = database.delete();
                    checkDB.close();
                    close();

                    return !isDeleted;
                }
            } else {
                return false;
            }

        }

        /**
         * copy the database from assets
         *
         * @throws IOException
         */
        public final void copyDatabase() throws IOException {

            InputStream myInput = DatabaseAdapter.getContext(DatabaseAdapter.this).getAssets()
                    .open(DatabaseAdapter.getDatabaseName());

            String outFileName = DatabaseAdapter.getDatabaseDirectory() + DatabaseAdapter.getDatabaseName();
            // FileOutputStream truncates any existing file. The loop then copies the asset in
            // 2048-byte chunks until read returns a non-positive count, which is -1 at end of
            // stream.
            FileOutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[2048];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();

        }

        public void initDatabase() throws IOException {
            boolean dbexist = checkDatabase();
            if (!dbexist) {
                // Opening through the helper creates the database directory and an empty file, so
                // the FileOutputStream has a place to write. The helper is closed before the file
                // is overwritten.
                this.getReadableDatabase();
                close();
                try {
                    copyDatabase();
                } catch (IOException e) {
                    // The checked IOException becomes an unchecked Error, so the constructor's
                    // catch block does not absorb copy failures.
                    throw new Error("Error copying database");
                }
            }
            close();
        }

        @Override
        public synchronized void close() {

            if (masjidelectronyDataBase != null)
                masjidelectronyDataBase.close();

            super.close();

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    /**
     * Closing is not final; a later getReadableDatabase call on the helper reopens the file.
     */
    public void closeDatabase() {
        masjidelectronyDatadbHelper.close();
    }

    /**
     * Static accessor that the inner helper uses to reach the outer adapter's Context.
     */
    public static Context getContext(DatabaseAdapter databaseAdapter) {
        return databaseAdapter.myContext;
    }

    public static SQLiteDatabase getDatabase(DatabaseAdapter databaseAdapter) {
        return databaseAdapter.masjidelectronyDataBase;
    }

    /**
     * The mcc is turned into text and matched against the mcc column. With no matching row the
     * returned CountryInfo keeps its default zero and null fields. The database is closed after
     * every lookup, so each call reopens it.
     */
    public CountryInfo loadCountry(int mcc) {
        Cursor correctCountryCursor = queryTable(CountryInfo.TABLE_NAME, mcc + "", CountryInfo.MCC);
        CountryInfo countryInfo = new CountryInfo();
        countryInfo.populateFromCursor(correctCountryCursor);
        correctCountryCursor.close();
        closeDatabase();

        return countryInfo;

    }

    /**
     * selection is a column name and becomes a "column=?" clause with the value bound as an
     * argument. Every column is returned. For example, ("countries", "602", "mcc") queries
     * countries where mcc = "602". The caller must close the returned cursor.
     */
    public Cursor queryTable(String tableName, String selectionArg, String selection) {
        SQLiteDatabase db = masjidelectronyDatadbHelper.getReadableDatabase();
        String selectionArgs = selection + "=?";
        Cursor returnCursor = db.query(tableName, null, selectionArgs, new String[]{selectionArg}, null, null, null);

        return returnCursor;
    }
}
