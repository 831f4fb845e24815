/*
 * Models the account profile as one of two immutable kinds, told apart by where the base profile
 * came from: a server load or persistent storage. Each kind pairs that base with an optional local
 * override. getEffectiveProfile, getServerProfile and withLocal each switch on the kind to read or
 * rebuild the holder. Equality and hashing compare both profiles by value.
 */
package app.async;

import app.identity.model.IdProfile;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AccountHolder {

    public static final class FromPersistentStorage extends AccountHolder {
        public final IdProfile fromPersistentStorage;
        public final IdProfile local;

        public FromPersistentStorage(IdProfile profile, IdProfile local) {
            super(null);
            this.fromPersistentStorage = profile;
            this.local = local;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder("FromPersistentStorage(fromPersistentStorage=");
            stringBuilder.append(this.fromPersistentStorage);
            stringBuilder.append(", local=");
            stringBuilder.append(this.local);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        @Override
        public final int hashCode() {
            // The hash is the base hash times 31 plus the override hash, a null profile counting
            // 0: base hash 2 and no override give 62.
            IdProfile profile = this.fromPersistentStorage;
            int localHash = 0;
            int hashCode = (profile != null ? profile.hashCode() : 0) * 31;
            IdProfile localProfile = this.local;
            if (localProfile != null) {
                localHash = localProfile.hashCode();
            }
            return hashCode + localHash;
        }

        @Override
        public final boolean equals(Object obj) {
            // Equal only to the same kind with equal base and override, so a server holder and a
            // storage holder with identical profiles differ.
            if (this != obj) {
                if (obj instanceof FromPersistentStorage) {
                    FromPersistentStorage fromPersistentStorage = (FromPersistentStorage) obj;
                    if (Intrinsics.areEqual(this.fromPersistentStorage, fromPersistentStorage.fromPersistentStorage) && Intrinsics.areEqual(this.local, fromPersistentStorage.local)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    public static final class FromServer extends AccountHolder {
        public final IdProfile fromServer;
        public final IdProfile local;

        public FromServer(IdProfile profile, IdProfile local) {
            super(null);
            this.fromServer = profile;
            this.local = local;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder("FromServer(fromServer=");
            stringBuilder.append(this.fromServer);
            stringBuilder.append(", local=");
            stringBuilder.append(this.local);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        @Override
        public final int hashCode() {
            IdProfile profile = this.fromServer;
            int localHash = 0;
            int hashCode = (profile != null ? profile.hashCode() : 0) * 31;
            IdProfile localProfile = this.local;
            if (localProfile != null) {
                localHash = localProfile.hashCode();
            }
            return hashCode + localHash;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof FromServer) {
                    FromServer fromServer = (FromServer) obj;
                    if (Intrinsics.areEqual(this.fromServer, fromServer.fromServer) && Intrinsics.areEqual(this.local, fromServer.local)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    public AccountHolder() {
    }

    public AccountHolder(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The override wins whenever present; otherwise the base is returned, which may itself be null
     * since the constructors accept null.
     */
    public final IdProfile getEffectiveProfile() {
        if (this instanceof FromPersistentStorage) {
            FromPersistentStorage fromPersistentStorage = (FromPersistentStorage) this;
            IdProfile profile = fromPersistentStorage.local;
            if (profile == null) {
                profile = fromPersistentStorage.fromPersistentStorage;
            }
            return profile;
        } else if (this instanceof FromServer) {
            FromServer fromServer = (FromServer) this;
            IdProfile profile = fromServer.local;
            if (profile == null) {
                profile = fromServer.fromServer;
            }
            return profile;
        } else {
            // Reached only for a subclass other than the two kinds above.
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Only a server holder yields its base; a storage holder yields null even though
     * getEffectiveProfile returns its stored profile, and the override is never returned here.
     */
    public final IdProfile getServerProfile() {
        if (this instanceof FromServer) {
            return ((FromServer) this).fromServer;
        }
        return null;
    }

    /**
     * Builds a new holder of the same kind with the same base, leaving this one unchanged; passing
     * null removes the override.
     */
    public final AccountHolder withLocal(IdProfile local) {
        if (this instanceof FromPersistentStorage) {
            IdProfile profile = ((FromPersistentStorage) this).fromPersistentStorage;
            return new FromPersistentStorage(profile, local);
        } else if (this instanceof FromServer) {
            IdProfile profile = ((FromServer) this).fromServer;
            return new FromServer(profile, local);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
