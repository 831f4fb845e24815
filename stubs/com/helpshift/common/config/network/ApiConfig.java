// Stand-in for the support SDK's core (where its server is), which no registry serves: the scheme
// every request URL starts with; the domain is the install's.
package com.helpshift.common.config.network;

public class ApiConfig {
    public static String scheme = "https://";
}
