// Stand-in for the support SDK's core (LoginCredentials), which no registry serves: the user a
// login names.
package com.helpshift;

public class LoginCredentials {
    public final String identifier;
    public final String name;
    public final String email;

    public LoginCredentials(String identifier, String name, String email) {
        this.identifier = identifier;
        this.name = name;
        this.email = email;
    }
}
