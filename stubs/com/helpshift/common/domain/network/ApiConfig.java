// Stand-in for the support SDK's core (the names of what its broadcaster sends), which no registry
// serves.
package com.helpshift.common.domain.network;

public class ApiConfig {
    public static final String LOGOUT = "logout";
}
