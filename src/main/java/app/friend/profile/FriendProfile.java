/*
 * A friend's profile is modelled in two immutable shapes. One is built from a server public
 * profile and also carries lists of available and connected systems; the other has no such lists.
 * Callers read either shape through the abstract getters. withRelationship builds a new object of
 * the same shape with a new relationship and local-change flag and leaves the original untouched.
 * Each shape defines equals and hashCode over all its own fields, so two objects of one shape
 * built from the same values compare equal.
 */
package app.friend.profile;

import app.async.SupercellIdFormatter;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdPresenceStatus;
import app.identity.model.IdPublicProfile;
import app.identity.model.IdSystem;
import app.identity.model.StatusUpdate;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * withRelationship handles only the two nested subclasses. Any other subclass makes it throw, so a
 * new shape must be added there as well.
 */
public abstract class FriendProfile {

    public FriendProfile() {}

    public abstract String getScid();

    public abstract String getName();

    public abstract String getAvatarImage();

    public abstract StatusUpdate getRelationship();

    /**
     * Set by whoever builds the object. withRelationship replaces it together with the
     * relationship.
     */
    public abstract boolean getLocalChange();

    public abstract String getUniversalLink();

    public abstract String getQrCodeUrl();

    /**
     * May be null; hasPresence tests exactly that.
     */
    public abstract IdPresenceStatus getPresence();

    public final boolean hasPresence() {
        return getPresence() != null;
    }

    public abstract boolean isBlockIncomingFriendRequests();

    /**
     * Converts the raw id to the shared formatter's short-code form for display. The stored id is
     * not changed.
     */
    public final String getDisplayScid() {
        String scid = getScid();
        return SupercellIdFormatter.instance.toShortCode(scid);
    }

    // Returns a copy with the given relationship and local-change flag.
    public final FriendProfile withRelationship(StatusUpdate relationship, boolean localChange) {
        FriendProfile result;
        // Each branch copies every other field of its own shape, so the copy keeps its subclass. A
        // FromServer copy holds the same list references as the original.
        if (this instanceof FromEntry) {
            FromEntry entry = (FromEntry) this;
            result = new FromEntry(entry.scid, entry.name, entry.avatarImage, relationship, entry.presence,
                    localChange, entry.universalLink, entry.qrCodeUrl, entry.blockIncomingFriendRequests);
        } else {
            // Reached only by a subclass other than the two nested ones.
            if (!(this instanceof FromServer)) {
                throw new NoWhenBranchMatchedException();
            }
            FromServer server = (FromServer) this;
            result = new FromServer(server.scid, server.name, server.avatarImage, relationship,
                    server.availableSystems, server.connectedSystems, server.presence, localChange,
                    server.universalLink, server.qrCodeUrl, server.blockIncomingFriendRequests);
        }
        return result;
    }

    /**
     * The shape built from server data, and the one of the two that carries the available and
     * connected system lists.
     */
    public static final class FromServer extends FriendProfile {
        public final String scid;
        public final String name;
        public final String avatarImage;
        public final StatusUpdate relationship;
        /**
         * Both lists are stored by reference as given, so later changes to them show up here and
         * in equals and hashCode.
         */
        public final List<IdSystem> availableSystems;
        public final List<IdConnectedSystem> connectedSystems;
        public final IdPresenceStatus presence;
        public final boolean localChange;
        public final String universalLink;
        public final String qrCodeUrl;
        public final boolean blockIncomingFriendRequests;

        /**
         * Reads every field from the public profile except localChange, which comes from the
         * caller.
         */
        public FromServer(IdPublicProfile profile, boolean localChange) {
            this(profile.getScid(), profile.getName(), profile.getAvatarImage(), profile.getRelationship(),
                    profile.getAvailableSystems(), profile.getConnectedSystems(), profile.getPresence(),
                    localChange, profile.getUniversalLink(), profile.getQrCodeUrl(),
                    profile.isBlockIncomingFriendRequests());
        }

        /**
         * Field-by-field constructor, also used by withRelationship. No argument is checked, so
         * nulls are stored as given.
         */
        public FromServer(String scid, String name, String avatarImage, StatusUpdate relationship,
                List<IdSystem> availableSystems, List<IdConnectedSystem> connectedSystems,
                IdPresenceStatus presence, boolean localChange, String universalLink, String qrCodeUrl,
                boolean blockIncomingFriendRequests) {
            super();
            this.scid = scid;
            this.name = name;
            this.avatarImage = avatarImage;
            this.relationship = relationship;
            this.availableSystems = availableSystems;
            this.connectedSystems = connectedSystems;
            this.presence = presence;
            this.localChange = localChange;
            this.universalLink = universalLink;
            this.qrCodeUrl = qrCodeUrl;
            this.blockIncomingFriendRequests = blockIncomingFriendRequests;
        }

        @Override
        public final String getScid() {
            return scid;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final String getAvatarImage() {
            return avatarImage;
        }

        @Override
        public final StatusUpdate getRelationship() {
            return relationship;
        }

        @Override
        public final boolean getLocalChange() {
            return localChange;
        }

        @Override
        public final String getUniversalLink() {
            return universalLink;
        }

        @Override
        public final String getQrCodeUrl() {
            return qrCodeUrl;
        }

        @Override
        public final IdPresenceStatus getPresence() {
            return presence;
        }

        @Override
        public final boolean isBlockIncomingFriendRequests() {
            return blockIncomingFriendRequests;
        }

        /**
         * Equal only to another FromServer whose eleven fields all match. areEqual treats two
         * nulls as equal. A FromEntry holding the same values is never equal to a FromServer.
         */
        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof FromServer) {
                    FromServer other = (FromServer) o;
                    if (Intrinsics.areEqual(scid, other.scid) && Intrinsics.areEqual(name, other.name)
                            && Intrinsics.areEqual(avatarImage, other.avatarImage)
                            && Intrinsics.areEqual(relationship, other.relationship)
                            && Intrinsics.areEqual(availableSystems, other.availableSystems)
                            && Intrinsics.areEqual(connectedSystems, other.connectedSystems)
                            && Intrinsics.areEqual(presence, other.presence)
                            && localChange == other.localChange
                            && Intrinsics.areEqual(universalLink, other.universalLink)
                            && Intrinsics.areEqual(qrCodeUrl, other.qrCodeUrl)
                            && blockIncomingFriendRequests == other.blockIncomingFriendRequests) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the fields in declaration order with multiplier 31; a null counts as 0 and a
         * boolean as 1 or 0, which keeps the hash consistent with equals. Example: when every
         * field is null or false, each step gives 0*31+0, so the hash is 0.
         */
        @Override
        public final int hashCode() {
            int result = scid != null ? scid.hashCode() : 0;
            result = result * 31 + (name != null ? name.hashCode() : 0);
            result = result * 31 + (avatarImage != null ? avatarImage.hashCode() : 0);
            result = result * 31 + (relationship != null ? relationship.hashCode() : 0);
            result = result * 31 + (availableSystems != null ? availableSystems.hashCode() : 0);
            result = result * 31 + (connectedSystems != null ? connectedSystems.hashCode() : 0);
            result = result * 31 + (presence != null ? presence.hashCode() : 0);
            result = result * 31 + (localChange ? 1 : 0);
            result = result * 31 + (universalLink != null ? universalLink.hashCode() : 0);
            result = result * 31 + (qrCodeUrl != null ? qrCodeUrl.hashCode() : 0);
            return result * 31 + (blockIncomingFriendRequests ? 1 : 0);
        }

        /**
         * Writes every field by name on one line, including the id and both links.
         */
        @Override
        public final String toString() {
            return "FromServer(scid=" + scid + ", name=" + name + ", avatarImage=" + avatarImage + ", relationship="
                    + relationship + ", availableSystems=" + availableSystems + ", connectedSystems="
                    + connectedSystems + ", presence=" + presence + ", localChange=" + localChange
                    + ", universalLink=" + universalLink + ", qrCodeUrl=" + qrCodeUrl
                    + ", blockIncomingFriendRequests=" + blockIncomingFriendRequests + ")";
        }
    }

    /**
     * The shape with no system lists. It holds the other nine fields that FromServer has.
     */
    public static final class FromEntry extends FriendProfile {
        public final String scid;
        public final String name;
        public final String avatarImage;
        public final StatusUpdate relationship;
        public final IdPresenceStatus presence;
        public final boolean localChange;
        public final String universalLink;
        public final String qrCodeUrl;
        public final boolean blockIncomingFriendRequests;

        /**
         * Stores every argument as given, with no checks.
         */
        public FromEntry(String scid, String name, String avatarImage, StatusUpdate relationship,
                IdPresenceStatus presence, boolean localChange, String universalLink, String qrCodeUrl,
                boolean blockIncomingFriendRequests) {
            super();
            this.scid = scid;
            this.name = name;
            this.avatarImage = avatarImage;
            this.relationship = relationship;
            this.presence = presence;
            this.localChange = localChange;
            this.universalLink = universalLink;
            this.qrCodeUrl = qrCodeUrl;
            this.blockIncomingFriendRequests = blockIncomingFriendRequests;
        }

        @Override
        public final String getScid() {
            return scid;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final String getAvatarImage() {
            return avatarImage;
        }

        @Override
        public final StatusUpdate getRelationship() {
            return relationship;
        }

        @Override
        public final boolean getLocalChange() {
            return localChange;
        }

        @Override
        public final String getUniversalLink() {
            return universalLink;
        }

        @Override
        public final String getQrCodeUrl() {
            return qrCodeUrl;
        }

        @Override
        public final IdPresenceStatus getPresence() {
            return presence;
        }

        @Override
        public final boolean isBlockIncomingFriendRequests() {
            return blockIncomingFriendRequests;
        }

        /**
         * Same rule as FromServer.equals but over nine fields. It only matches another FromEntry.
         */
        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof FromEntry) {
                    FromEntry other = (FromEntry) o;
                    if (Intrinsics.areEqual(scid, other.scid) && Intrinsics.areEqual(name, other.name)
                            && Intrinsics.areEqual(avatarImage, other.avatarImage)
                            && Intrinsics.areEqual(relationship, other.relationship)
                            && Intrinsics.areEqual(presence, other.presence)
                            && localChange == other.localChange
                            && Intrinsics.areEqual(universalLink, other.universalLink)
                            && Intrinsics.areEqual(qrCodeUrl, other.qrCodeUrl)
                            && blockIncomingFriendRequests == other.blockIncomingFriendRequests) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Uses the same fold as FromServer over nine fields. Example: if only
         * blockIncomingFriendRequests is true and the rest are null or false, every step stays 0
         * until the last, which gives 0*31+1 = 1.
         */
        @Override
        public final int hashCode() {
            int result = scid != null ? scid.hashCode() : 0;
            result = result * 31 + (name != null ? name.hashCode() : 0);
            result = result * 31 + (avatarImage != null ? avatarImage.hashCode() : 0);
            result = result * 31 + (relationship != null ? relationship.hashCode() : 0);
            result = result * 31 + (presence != null ? presence.hashCode() : 0);
            result = result * 31 + (localChange ? 1 : 0);
            result = result * 31 + (universalLink != null ? universalLink.hashCode() : 0);
            result = result * 31 + (qrCodeUrl != null ? qrCodeUrl.hashCode() : 0);
            return result * 31 + (blockIncomingFriendRequests ? 1 : 0);
        }

        /**
         * Writes all nine fields by name on one line.
         */
        @Override
        public final String toString() {
            return "FromEntry(scid=" + scid + ", name=" + name + ", avatarImage=" + avatarImage + ", relationship="
                    + relationship + ", presence=" + presence + ", localChange=" + localChange + ", universalLink="
                    + universalLink + ", qrCodeUrl=" + qrCodeUrl + ", blockIncomingFriendRequests="
                    + blockIncomingFriendRequests + ")";
        }
    }
}
