/*
 * Holds the signed-in account's profile as an observable AccountHolder and changes it only through
 * ProfileAction transformers passed to update. A server load replaces everything, a storage
 * restore fills only an empty value, and local edits lay an override on top of whichever base
 * profile is held. updateProfile$default first applies an UpdateLocal so the store shows the edit
 * at once. It then posts the same fields to the server and hands the parsed answer or the failure
 * to forwarders bound to this same store.
 */
package app.async;

import app.account.api.AccountWithFriendsFactory;
import app.account.api.ApiClient;
import app.account.api.ResponseWithWarningsHandler;
import app.account.api.SocialApi;
import app.core.UiHelpersKt;
import app.identity.model.IdProfile;

import com.sellerex.id.SupercellId;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * UpdateLocal and ClearLocalOverride both map a null value to null, so only ProfileLoadedAction or
 * ProfileRestoredAction can create a holder from nothing.
 */
public final class AccountApi extends ObservableValue<AccountHolder> {
    public static final ProfileEditorCompanion companion = new ProfileEditorCompanion();

    public static final class ProfileEditorCompanion {
    }

    /**
     * Each action maps the current holder to the next one without changing its input: a change is
     * always a new holder built through withLocal or a constructor.
     */
    public static abstract class ProfileAction implements Transformer<AccountHolder> {

        public static final class ClearLocalOverride extends ProfileAction {
            /**
             * The action carries no state, so this one shared instance serves every use.
             */
            public static final ClearLocalOverride instance = new ClearLocalOverride();

            public ClearLocalOverride() {
                super();
            }

            @Override
            public final AccountHolder invoke(AccountHolder accountHolder) {
                // Drops only the override: withLocal keeps the base profile and the holder's kind,
                // so getEffectiveProfile falls back to the server or stored profile.
                return accountHolder != null ? accountHolder.withLocal(null) : null;
            }
        }

        public static final class ProfileLoadedAction extends ProfileAction {
            public final IdProfile profile;

            public ProfileLoadedAction(IdProfile profile) {
                super();
                this.profile = profile;
            }

            @Override
            public final String toString() {
                StringBuilder stringBuilder = new StringBuilder("ResetFromServer(profile=");
                stringBuilder.append(this.profile);
                stringBuilder.append(")");
                return stringBuilder.toString();
            }

            /**
             * Equality and hash follow the profile alone; a null profile hashes to 0, and two
             * actions with null profiles are equal.
             */
            @Override
            public final int hashCode() {
                IdProfile idProfile = this.profile;
                return idProfile != null ? idProfile.hashCode() : 0;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if (!(obj instanceof ProfileLoadedAction) || !Intrinsics.areEqual(this.profile, ((ProfileLoadedAction) obj).profile)) {
                        return false;
                    }
                    return true;
                }
                return true;
            }

            @Override
            public final AccountHolder invoke(AccountHolder accountHolder) {
                // The current holder is ignored: any local override and any storage-based holder
                // are replaced by a server holder with no override.
                return new AccountHolder.FromServer(this.profile, null);
            }
        }

        public static final class ProfileRestoredAction extends ProfileAction {
            public final IdProfile profile;

            public ProfileRestoredAction(IdProfile profile) {
                super();
                this.profile = profile;
            }

            @Override
            public final String toString() {
                StringBuilder stringBuilder = new StringBuilder("ResetFromPersistentStorage(profile=");
                stringBuilder.append(this.profile);
                stringBuilder.append(")");
                return stringBuilder.toString();
            }

            @Override
            public final int hashCode() {
                IdProfile idProfile = this.profile;
                return idProfile != null ? idProfile.hashCode() : 0;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if (!(obj instanceof ProfileRestoredAction) || !Intrinsics.areEqual(this.profile, ((ProfileRestoredAction) obj).profile)) {
                        return false;
                    }
                    return true;
                }
                return true;
            }

            @Override
            public final AccountHolder invoke(AccountHolder accountHolder) {
                // Applies only when nothing is held yet; an existing holder of either kind is
                // returned as is, so a restore from storage never overwrites a held profile or its
                // local override.
                if (accountHolder == null) {
                    accountHolder = new AccountHolder.FromPersistentStorage(this.profile, null);
                }
                return accountHolder;
            }
        }

        /**
         * A null field means keep the current value, and each non-null field replaces that value
         * in the local override.
         */
        public static final class UpdateLocal extends ProfileAction {
            public final Boolean blockIncomingFriendRequests;
            public final String avatarImage;
            public final Boolean forcedOfflineStatus;
            public final String name;

            public UpdateLocal(String name, String avatarImage, Boolean forcedOfflineStatus, Boolean blockIncomingFriendRequests) {
                super();
                this.name = name;
                this.avatarImage = avatarImage;
                this.forcedOfflineStatus = forcedOfflineStatus;
                this.blockIncomingFriendRequests = blockIncomingFriendRequests;
            }

            @Override
            public final String toString() {
                StringBuilder stringBuilder = new StringBuilder("UpdateLocal(name=");
                stringBuilder.append(this.name);
                stringBuilder.append(", avatarImage=");
                stringBuilder.append(this.avatarImage);
                stringBuilder.append(", forcedOfflineStatus=");
                stringBuilder.append(this.forcedOfflineStatus);
                stringBuilder.append(", blockIncomingFriendRequests=");
                stringBuilder.append(this.blockIncomingFriendRequests);
                stringBuilder.append(")");
                return stringBuilder.toString();
            }

            @Override
            public final int hashCode() {
                String name = this.name;
                int lastHash = 0;
                // Fields fold in with factor 31 and nulls count 0: with only name "a" (hash 97)
                // set, the result is 97·31·31·31 = 2889727, and all-null fields give 0.
                int hashCode = (name != null ? name.hashCode() : 0) * 31;
                String avatarImage = this.avatarImage;
                int hashCode2 = (hashCode + (avatarImage != null ? avatarImage.hashCode() : 0)) * 31;
                Object forcedOffline = this.forcedOfflineStatus;
                if (forcedOffline == null) {
                    // A null flag becomes the Integer 0, whose hash is 0, matching how the other
                    // null fields count.
                    forcedOffline = 0;
                }
                hashCode = (hashCode2 + forcedOffline.hashCode()) * 31;
                Object blockRequests = this.blockIncomingFriendRequests;
                if (blockRequests != null) {
                    lastHash = blockRequests.hashCode();
                }
                return hashCode + lastHash;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    if (!(obj instanceof UpdateLocal)) {
                        return false;
                    }
                    UpdateLocal other = (UpdateLocal) obj;
                    if (!(Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.avatarImage, other.avatarImage) && Intrinsics.areEqual(this.forcedOfflineStatus, other.forcedOfflineStatus) && Intrinsics.areEqual(this.blockIncomingFriendRequests, other.blockIncomingFriendRequests))) {
                        return false;
                    }
                    return true;
                }
                return true;
            }

            @Override
            public final AccountHolder invoke(AccountHolder accountHolder) {
                if (accountHolder != null) {
                    // Merging onto the effective profile rather than the base lets edits
                    // accumulate: with an override named A, UpdateLocal(null, "img", true, null)
                    // keeps name A, sets the avatar and the offline flag, and keeps that
                    // override's block flag.
                    IdProfile effectiveProfile = accountHolder.getEffectiveProfile();
                    String newName = this.name == null ? effectiveProfile.name : this.name;
                    String newAvatarImage = this.avatarImage == null ? effectiveProfile.avatarImage : this.avatarImage;
                    Boolean offline = this.forcedOfflineStatus;
                    boolean newOffline = offline != null ? offline.booleanValue() : effectiveProfile.forcedOfflineStatus;
                    Boolean block = this.blockIncomingFriendRequests;
                    // The result replaces the whole override with a copy of the effective profile
                    // that is given the merged name, avatar and both flags.
                    accountHolder = accountHolder.withLocal(IdProfile.copy(effectiveProfile, null, newName, null, newAvatarImage, null, null, null, newOffline, block != null ? block.booleanValue() : effectiveProfile.blockIncomingFriendRequests, null, null, 1653));
                } else {
                    // With no holder there is no profile to edit, so the edit is dropped and the
                    // value stays null.
                    accountHolder = null;
                }
                return accountHolder;
            }
        }

        public ProfileAction() {
        }

        public ProfileAction(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Bits in mask discard arguments: 1 clears name, 2 avatarImage, 4 forcedOfflineStatus and 8
     * blockIncomingFriendRequests, so mask 5 keeps only avatarImage and
     * blockIncomingFriendRequests.
     */
    public static Promise updateProfile$default(AccountApi accountApi, String name, String avatarImage, Boolean forcedOfflineStatus, Boolean blockIncomingFriendRequests, int mask) {
        String noValue = null;
        if ((mask & 1) != 0) {
            name = null;
        }
        if ((mask & 2) != 0) {
            avatarImage = null;
        }
        if ((mask & 4) != 0) {
            forcedOfflineStatus = null;
        }
        if ((mask & 8) != 0) {
            blockIncomingFriendRequests = null;
        }
        // A null accountApi throws a NullPointerException before any local change or request.
        if (accountApi == null) {
            throw null;
        }
        // The local edit lands before the request is built, so observers see it even if the post
        // later fails; the post's outcome reaches the store only through the two forwarders at the
        // end of the chain.
        accountApi.update(new ProfileAction.UpdateLocal(name, avatarImage, forcedOfflineStatus, blockIncomingFriendRequests));
        SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;
        // A null social API throws after the local edit is already applied, so no request goes out
        // while the override stays in the store.
        if (socialApi == null) {
            throw null;
        }
        // Flags are sent as the strings "true" or "false". A null argument stays null rather than
        // becoming "false".
        // The answer reaches the store on the main thread, as its listeners update views.
        return KovenantUiApi.failUi(KovenantUiApi.successUi(KovenantApi.then(KovenantApi.then(ApiClient.post$default(socialApi, "/api/profile.set",
                UiHelpersKt.pairsToMapSkippingNullValues(TuplesKt.to("name", name), TuplesKt.to("avatarImage", avatarImage),
                TuplesKt.to("forcedOfflineStatus", forcedOfflineStatus != null ? forcedOfflineStatus.booleanValue() ? "true" : "false" : null),
                TuplesKt.to("blockIncomingFriendRequests", blockIncomingFriendRequests != null ? blockIncomingFriendRequests.booleanValue() ? "true" : "false" : noValue)),
                null, 4, null), new ResponseWithWarningsHandler(socialApi)), AccountWithFriendsFactory.INSTANCE),
                new ItemSelectForwarder(accountApi)), new ErrorForwarder(accountApi));
    }
}
