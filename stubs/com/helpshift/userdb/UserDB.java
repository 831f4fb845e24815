// Stand-in for the support SDK's core (its user database, __hs_db_helpshift_users, through the
// SDK's UserDatabaseHelper), which no registry serves: the stored users with the one logged in,
// the users cleared at logout, and the legacy profiles waiting to be migrated.
package com.helpshift.userdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.helpshift.migration.MigrationStatus;
import com.helpshift.migration.MigrationStore;
import com.helpshift.migration.model.MigrationRecord;
import com.helpshift.user.UserProfile;

import java.util.List;

public class UserDB implements MigrationStore {
    final UserDatabaseHelper helper;

    public UserDB(Context context) {
        helper = new UserDatabaseHelper(context, new UserDbScripts());
    }

    static ContentValues values(UserProfile user) {
        ContentValues values = new ContentValues();
        values.put("identifier", user.identifier);
        values.put("profile_id", user.profileId);
        values.put("name", user.name);
        values.put("email", user.email);
        values.put("verified", user.verified ? 1 : 0);
        values.put("anonymous", user.anonymous ? 1 : 0);
        values.put("synced", user.synced ? 1 : 0);
        values.put("salt", user.salt);
        values.put("push_token_synced", user.pushTokenSynced ? 1 : 0);
        return values;
    }

    static UserProfile profile(Cursor cursor) {
        return new UserProfile(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("identifier")),
                cursor.getString(cursor.getColumnIndexOrThrow("profile_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("email")),
                cursor.getInt(cursor.getColumnIndexOrThrow("verified")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("anonymous")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("synced")) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow("salt")),
                cursor.getInt(cursor.getColumnIndexOrThrow("push_token_synced")) == 1, null);
    }

    UserProfile query(String where, String... args) {
        Cursor cursor = helper.getReadableDatabase().query("user_table", null, where, args, null, null, "_id");
        try {
            return cursor.moveToFirst() ? profile(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every user the device keeps. */
    public synchronized java.util.List<UserProfile> getAllUsers() {
        java.util.List<UserProfile> users = new java.util.ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("user_table", null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                users.add(profile(cursor));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public synchronized UserProfile getActiveUser() {
        return query("active = 1");
    }

    /** The stored user with this identifier, or the anonymous user when the identifier is null. */
    public synchronized UserProfile getUser(String identifier) {
        return identifier == null ? query("anonymous = 1") : query("identifier = ? AND anonymous = 0", identifier);
    }

    public synchronized UserProfile insertUser(UserProfile user) {
        long id = helper.getWritableDatabase().insert("user_table", null, values(user));
        return query("_id = ?", String.valueOf(id));
    }

    public synchronized boolean updateUser(UserProfile user) {
        return helper.getWritableDatabase().update("user_table", values(user), "_id = ?",
                new String[]{String.valueOf(user.id)}) == 1;
    }

    /** Makes this user the one logged in, and no other. */
    public synchronized void setActiveUser(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues inactive = new ContentValues();
            inactive.put("active", 0);
            db.update("user_table", inactive, null, null);
            ContentValues active = new ContentValues();
            active.put("active", 1);
            db.update("user_table", active, "_id = ?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Keeps a user that logout cleared, whose data the server still holds. */
    public synchronized void insertClearedUser(UserProfile user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.id);
        values.put("identifier", user.identifier);
        values.put("profile_id", user.profileId);
        values.put("email", user.email);
        helper.getWritableDatabase().insert("cleared_user_table", null, values);
    }

    /** A user saved again is no longer a cleared one. */
    public synchronized void deleteProfile(long userId) {
        helper.getWritableDatabase().delete("cleared_user_table", "user_id = ?", new String[]{String.valueOf(userId)});
    }

    public synchronized int countClearedUsers() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM cleared_user_table", null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized boolean updateStatus(String identifier, MigrationStatus status) {
        ContentValues values = new ContentValues();
        values.put("migration_state", status.name());
        return helper.getWritableDatabase().update("legacy_profile_table", values, "identifier = ?",
                new String[]{identifier}) == 1;
    }

    @Override
    public synchronized void saveMigrations(List<MigrationRecord> migrations) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (MigrationRecord migration : migrations) {
            ContentValues values = new ContentValues();
            values.put("identifier", migration.uid);
            values.put("domain", migration.domain);
            values.put("uid", migration.uid);
            values.put("token", migration.token);
            values.put("profile_id", migration.profileId);
            values.put("migration_state", migration.status.name());
            db.insertWithOnConflict("legacy_profile_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public synchronized MigrationRecord getMigration(String identifier) {
        Cursor cursor = helper.getReadableDatabase().query("legacy_profile_table", null, "identifier = ?",
                new String[]{identifier}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new MigrationRecord(cursor.getString(cursor.getColumnIndexOrThrow("domain")),
                    cursor.getString(cursor.getColumnIndexOrThrow("uid")),
                    cursor.getString(cursor.getColumnIndexOrThrow("token")),
                    cursor.getString(cursor.getColumnIndexOrThrow("profile_id")),
                    MigrationStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("migration_state"))));
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void clearMigration(String identifier) {
        helper.getWritableDatabase().delete("legacy_profile_table", "identifier = ?", new String[]{identifier});
    }
}
