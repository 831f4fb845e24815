// Stand-in for the support SDK's core (where a user's login with the server stands), which no
// registry serves.
package com.helpshift.user;

public enum ProcessStatus {
    NOT_STARTED, IN_PROGRESS, COMPLETED, FAILED
}
