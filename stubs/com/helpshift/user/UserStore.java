// Stand-in for the support SDK's core (its user store over the user database): the user logged in
// (the anonymous user when none is), the switch to another user at login, and clear at logout,
// which keeps the cleared user for the server and goes back to the anonymous user.
package com.helpshift.user;

import com.helpshift.HelpshiftCore;
import com.helpshift.LoginCredentials;
import com.helpshift.userdb.UserDB;

public class UserStore {
    final HelpshiftCore core;
    final UserDB db;
    LoginState loginState;

    public UserStore(HelpshiftCore core, UserDB db) {
        this.core = core;
        this.db = db;
        loginState = new LoginState(core);
    }

    public synchronized UserProfile getCurrentProfile() {
        UserProfile active = db.getActiveUser();
        if (active == null) {
            active = switchTo(null, null, null);
        }
        return active;
    }

    /** Makes the user with this identifier (the anonymous user for null) the current one. */
    synchronized UserProfile switchTo(String identifier, String name, String email) {
        UserProfile user = db.getUser(identifier);
        if (user == null) {
            user = db.insertUser(new UserProfile(null, identifier, null, name, email, false, identifier == null,
                    false, null, false, null));
        }
        db.setActiveUser(user.id);
        loginState = new LoginState(core);
        return db.getActiveUser();
    }

    public synchronized UserProfile login(LoginCredentials credentials) {
        UserProfile user = switchTo(credentials.identifier, credentials.name, credentials.email);
        if (credentials.name != null || credentials.email != null) {
            user.name = credentials.name != null ? credentials.name : user.name;
            user.email = credentials.email != null ? credentials.email : user.email;
            db.updateUser(user);
        }
        return user;
    }

    public synchronized boolean save(UserProfile user) {
        return db.updateUser(user);
    }

    public LoginState getLoginState() {
        return loginState;
    }

    /** Clears the current user and makes the anonymous user the current one. */
    public synchronized void clear() {
        UserProfile current = db.getActiveUser();
        if (current != null && !current.anonymous) {
            db.insertClearedUser(current);
        }
        switchTo(null, null, null);
    }
}
