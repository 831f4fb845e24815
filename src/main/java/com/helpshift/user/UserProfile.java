/*
 * Holds one user's profile as mutable public fields with getters, and lets other objects watch it
 * through java.util.Observable. When a change for this very instance arrives through
 * onProfileChanged, the updatable fields are copied in and observers are notified, so watchers see
 * the new values on the same object they already hold. The nested Builder copies an existing
 * profile so that a changed copy can be built without touching the original.
 */
package com.helpshift.user;

import com.helpshift.user.ProfileObserver;

import java.util.Observable;

public class UserProfile extends Observable implements ProfileObserver {

    public Long id;
    public String identifier;
    public String profileId;
    public String name;
    public String email;
    public boolean verified;
    public boolean anonymous;
    public boolean synced;
    public String salt;
    public boolean pushTokenSynced;
    public UserData userData;

    public UserProfile(final Long id,
                       final String identifier,
                       final String profileId,
                       final String name,
                       final String email,
                       final boolean verified,
                       final boolean anonymous,
                       final boolean synced,
                       final String salt,
                       final boolean pushTokenSynced,
                       final UserData userData) {
        this.id = id;
        this.identifier = identifier;
        this.profileId = profileId;
        this.name = name;
        this.email = email;
        this.verified = verified;
        this.anonymous = anonymous;
        this.synced = synced;
        this.salt = salt;
        this.pushTokenSynced = pushTokenSynced;
        this.userData = userData;
    }

    public final Long getId() {
        return id;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final String getProfileId() {
        return profileId;
    }

    public final String getName() {
        return name;
    }

    public final String getEmail() {
        return email;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final boolean isAnonymous() {
        return anonymous;
    }

    public final boolean isSynced() {
        return synced;
    }

    public final String getSalt() {
        return salt;
    }

    public final boolean isPushTokenSynced() {
        return pushTokenSynced;
    }

    public final UserData getUserData() {
        return userData;
    }

    /**
     * The equals check is reference identity, since neither this class nor Observable overrides
     * equals, so a profile takes updates only from changes aimed at itself. id, identifier, email
     * and anonymous are not copied and keep their old values. setChanged must come before
     * notifyObservers, or Observable sends nothing to its observers.
     */
    @Override
    public final void onProfileChanged(final UserProfile oldProfile, final UserProfile newProfile) {
        if (this.equals(oldProfile)) {
            this.pushTokenSynced = newProfile.pushTokenSynced;
            this.salt = newProfile.salt;
            this.name = newProfile.name;
            this.profileId = newProfile.profileId;
            this.userData = newProfile.userData;
            this.verified = newProfile.verified;
            this.synced = newProfile.synced;
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Starts from a copy of every field of an existing profile, and callers then change fields
     * directly: profileId and name are public, while verified, synced, salt, pushTokenSynced and
     * userData can be reached only inside this package. id, identifier, email and anonymous are
     * private, so outside UserProfile they always keep the source profile's values.
     */
    public static final class Builder {
        private Long id;
        private String identifier;
        public String profileId;
        public String name;
        private String email;
        boolean verified;
        private boolean anonymous;
        boolean synced;
        String salt;
        boolean pushTokenSynced;
        UserData userData;

        public Builder(final UserProfile userProfile) {
            this.id = userProfile.id;
            this.identifier = userProfile.identifier;
            this.profileId = userProfile.profileId;
            this.name = userProfile.name;
            this.email = userProfile.email;
            this.verified = userProfile.verified;
            this.anonymous = userProfile.anonymous;
            this.synced = userProfile.synced;
            this.salt = userProfile.salt;
            this.pushTokenSynced = userProfile.pushTokenSynced;
            this.userData = userProfile.userData;
        }

        /**
         * Each call returns a new UserProfile, so one builder can produce several copies; userData
         * is passed by reference, so every copy shares it.
         */
        public final UserProfile build() {
            return new UserProfile(id, identifier, profileId, name, email,
                    verified, anonymous, synced, salt, pushTokenSynced, userData);
        }
    }
}
