// Stand-in for the support SDK's core (whether a stored user is the one logged in), which no
// registry serves.
package com.helpshift.userdb;

public enum SessionState {
    ACTIVE, INACTIVE
}
