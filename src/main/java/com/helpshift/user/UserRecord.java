/*
 * Holds one user's stored values in final fields that the constructor sets once, together with
 * that user's session state.
 */
package com.helpshift.user;

import com.helpshift.userdb.SessionState;

public class UserRecord {

    public final Long id;
    public final String identifier;
    public final String profileId;
    public final String name;
    public final String email;
    public final SessionState status;

    public UserRecord(final Long id, final String identifier,
                      final String profileId, final String name, final String email, final SessionState status) {
        this.id = id;
        this.identifier = identifier;
        this.profileId = profileId;
        this.name = name;
        this.email = email;
        this.status = status;
    }
}
