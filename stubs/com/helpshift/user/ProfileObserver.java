// Stand-in for the support SDK's core (what hears a user's profile change), which no registry
// serves.
package com.helpshift.user;

public interface ProfileObserver {
    void onProfileChanged(UserProfile oldProfile, UserProfile newProfile);
}
