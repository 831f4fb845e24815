/*
 * Three final values set once in the constructor.
 */
package app.async;

import java.util.Locale;

/**
 * A country in the region picker: its localized name, region code and calling code.
 */
public final class Region {
    public final String name;
    public final String code;
    public final int callingCode;

    public Region(String name, String code, int callingCode) {
        this.name = name;
        this.code = code;
        this.callingCode = callingCode;
    }

    // The list's section: the upper-cased first letter of the name.
    public final String sectionTitle() {
        // An empty name gives an empty title instead of letting substring throw; otherwise "chile"
        // gives "C", with case rules from the default locale.
        return name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }
}
