// Stand-in for the support SDK's core (its login entry, shrunk name a_2), which no registry serves:
// logs the user in through the module plugged into the core.
package com.helpshift;

public class a_2 {
    public static boolean a(String identifier, String name, String email) {
        return CoreInternal.provider.login(new LoginCredentials(identifier, name, email));
    }
}
