// Stand-in for the support SDK's core (whether error reports are on), which no registry serves.
package com.helpshift.errors;

public class ErrorReportingConfig {
    public static boolean enabled = true;
}
