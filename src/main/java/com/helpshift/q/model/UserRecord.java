/*
 * User data with a boxed Integer id that may be null, plus name, email and token, all set once by
 * the constructor.
 */
package com.helpshift.q.model;

public class UserRecord {
    public final Integer id;
    public final String name;
    public final String email;
    public final String token;

    public UserRecord(Integer id, String name, String email, String token) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.token = token;
    }
}
