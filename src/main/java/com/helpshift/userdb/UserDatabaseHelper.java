/*
 * Creates, migrates and resets the user database, whose name and version are passed to
 * SQLiteOpenHelper by the constructor. Each callback gathers its SQL from UserDbScripts and runs
 * it inside one transaction; if any statement throws, the error is logged and the transaction ends
 * without being marked successful, so SQLite rolls the whole batch back. A downgrade discards all
 * user data by dropping the known tables and recreating them.
 */
package com.helpshift.userdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseHelper extends SQLiteOpenHelper {

    private UserDbScripts schema;
    private static final String LOG_TAG = "Helpshift_UserDBDB";

    /**
     * The schema argument is stored, but the database version and the scripts are read from
     * UserDbScripts statics.
     */
    UserDatabaseHelper(final Context context, UserDbScripts schema) {
        super(context, "__hs_db_helpshift_users", null, UserDbScripts.version.intValue());
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!db.isOpen()) {
            return;
        }
        List<String> createTableQueryList = UserDbScripts.getCreateScripts();
        try {
            db.beginTransaction();
            for (String query : createTableQueryList) {
                db.execSQL(query);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            HSLogger.error(LOG_TAG, "Exception while creating userDB, version: " + UserDbScripts.version, ex, new LogParam[0]);
        } finally {
            // endTransaction is guarded by inTransaction because beginTransaction itself may have
            // thrown, and a failure here is logged and not rethrown, so opening the database does
            // not fail from this callback.
            try {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                HSLogger.error(LOG_TAG, "Error in onCreate inside finally block, ", ex, new LogParam[0]);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!db.isOpen()) {
            return;
        }
        // Scripts are chosen from oldVersion alone and newVersion is not consulted, so
        // UserDbScripts decides which steps lead to the current version.
        List<String> upgradeTableQueryList = UserDbScripts.getUpgradeScripts(oldVersion);
        try {
            db.beginTransaction();
            for (String query : upgradeTableQueryList) {
                db.execSQL(query);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // The version logged here is the target version from UserDbScripts, not oldVersion.
            HSLogger.error(LOG_TAG, "Exception while migrating userDB, version: " + UserDbScripts.version, ex, new LogParam[0]);
        } finally {
            try {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                HSLogger.error(LOG_TAG, "Exception while migrating userDB inside finally block, ", ex, new LogParam[0]);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!db.isOpen()) {
            return;
        }
        // DROP TABLE IF EXISTS lets each drop succeed whether or not that table exists; the create
        // scripts then rebuild an empty schema, so every stored row is lost.
        List<String> downgradeTableQueryList = new ArrayList<>();
        downgradeTableQueryList.add("DROP TABLE IF EXISTS user_table");
        downgradeTableQueryList.add("DROP TABLE IF EXISTS legacy_profile_table");
        downgradeTableQueryList.add("DROP TABLE IF EXISTS cleared_user_table");
        downgradeTableQueryList.add("DROP TABLE IF EXISTS legacy_analytics_event_id_table");
        downgradeTableQueryList.add("DROP TABLE IF EXISTS redaction_info_table");
        downgradeTableQueryList.addAll(UserDbScripts.getCreateScripts());
        try {
            db.beginTransaction();
            for (String query : downgradeTableQueryList) {
                db.execSQL(query);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            HSLogger.error(LOG_TAG, "Exception while downgrading userDB, version: " + newVersion, ex, new LogParam[0]);
        } finally {
            try {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                HSLogger.error(LOG_TAG, "Exception while downgrading userDB inside finally block, ", ex, new LogParam[0]);
            }
        }
    }
}
