// Stand-in for the support SDK's core (checks of what a user types), which no registry serves.
package com.helpshift.util;

import java.util.regex.Pattern;

public class ValidationUtil {
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
