// Stand-in for the support SDK's core (the user database's schema, __hs_db_helpshift_users), which
// no registry serves: its version and the scripts that create it.
package com.helpshift.userdb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDbScripts {
    public static final Integer version = 1;

    static List<String> getCreateScripts() {
        return new ArrayList<>(Arrays.asList(
                "CREATE TABLE user_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, profile_id TEXT, "
                        + "name TEXT, email TEXT, verified INTEGER DEFAULT 0, anonymous INTEGER DEFAULT 0, "
                        + "synced INTEGER DEFAULT 0, salt TEXT, push_token_synced INTEGER DEFAULT 0, "
                        + "active INTEGER DEFAULT 0)",
                "CREATE TABLE legacy_profile_table(identifier TEXT PRIMARY KEY, domain TEXT, uid TEXT, token TEXT, "
                        + "profile_id TEXT, migration_state TEXT)",
                "CREATE TABLE cleared_user_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, "
                        + "identifier TEXT, profile_id TEXT, email TEXT)",
                "CREATE TABLE legacy_analytics_event_id_table(identifier TEXT PRIMARY KEY, analytics_event_id TEXT)",
                "CREATE TABLE redaction_info_table(user_local_id INTEGER PRIMARY KEY, redaction_state INTEGER)"));
    }

    /** Version 1 is the first; there is nothing to upgrade from. */
    static List<String> getUpgradeScripts(int oldVersion) {
        return new ArrayList<>();
    }
}
