/*
 * Reads and removes user profiles kept in a separate SQLite database, and exposes them through the
 * EventQueue methods refresh and clear. getInstance hands out one shared instance. refresh turns
 * every row of the profiles table into a ProfileRecord, while clear drops the whole table. The
 * schema callbacks create the table and add the uid, did and push_token_sync columns that later
 * versions need.
 */
package com.helpshift.userdb.profile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.helpshift.migration.model.EventQueue;
import com.helpshift.userdb.ProfileRecord;
import com.helpshift.util.HSLogger;

import java.util.ArrayList;
import java.util.List;

public class ProfileDatabaseHelper extends SQLiteOpenHelper implements EventQueue {
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "__hs__db_profiles";
    private static ProfileDatabaseHelper instance = null;

    private ProfileDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; later calls ignore their
     * context and return the instance built with the first one.
     */
    public static synchronized ProfileDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new ProfileDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final List<ProfileRecord> refresh() {
        SQLiteDatabase db = null;
        List<ProfileRecord> profilesList = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String[] columns = null;
            String where = null;
            String[] whereArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = db.query("profiles", columns, where, whereArgs, groupBy, having, orderBy);
            if (cursor.moveToFirst()) {
                profilesList = new ArrayList<>();
                do {
                    // Older tables may carry the identifier column in lower case
                    int identifierIndex = cursor.getColumnIndex("IDENTIFIER");
                    if (identifierIndex == -1) {
                        identifierIndex = cursor.getColumnIndex("IDENTIFIER".toLowerCase());
                    }
                    final ProfileRecord record;
                    // push_token_sync becomes true only when the stored value is 1; any other
                    // number gives false.
                    record = new ProfileRecord(cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getString(identifierIndex),
                            cursor.getString(cursor.getColumnIndex("profile_id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("email")),
                            cursor.getString(cursor.getColumnIndex("salt")),
                            cursor.getString(cursor.getColumnIndex("uid")),
                            cursor.getString(cursor.getColumnIndex("did")),
                            cursor.getInt(cursor.getColumnIndex("push_token_sync")) == 1);

                    profilesList.add(record);
                } while (cursor.moveToNext());
            }
            return profilesList;
        } catch (final Exception e) {
            HSLogger.error("Helpshift_ALProfileDAO", "Error in fetchProfiles", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return profilesList;
    }

    @Override
    public final void clear() {
        // Because the table is dropped and not just emptied, a later refresh fails its query, logs
        // the error and returns null until the table is created again.
        final SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS profiles");
        }
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "IDENTIFIER TEXT NOT NULL UNIQUE, "
                + "profile_id TEXT UNIQUE, "
                + "name TEXT, "
                + "email TEXT, "
                + "salt TEXT, "
                + "uid TEXT, "
                + "did TEXT, "
                + "push_token_sync INTEGER );");
    }

    // Upgrading database
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        if (!db.isOpen()) {
            return;
        }

        // These checks add up: from version 1 all three columns are added, from version 2 only
        // push_token_sync is added, and at version 3 nothing runs.
        if (oldVersion < 2) {
            // Add uid and did columns.
            db.execSQL("ALTER TABLE profiles ADD uid TEXT");
            db.execSQL("ALTER TABLE profiles ADD did TEXT");
        }

        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE profiles ADD push_token_sync INTEGER");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!db.isOpen()) {
            return;
        }
        // A downgrade discards every stored profile and rebuilds the current table with no rows.
        db.execSQL("DROP TABLE IF EXISTS profiles");
        onCreate(db);
    }
}
