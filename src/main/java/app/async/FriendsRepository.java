/*
 * Holds the friends state as an observable Either: null, Left of the friends lists, or Right of an
 * error. The state changes only when FriendsAction transformers are passed to update. Network
 * calls go through the shared social API. Their success handlers apply actions, adjust
 * friendCounter, mirror changes into eventSink when it is set, and notify profile listeners on the
 * main thread. getFriends answers from the current value inside the cacheDurationMillis window
 * after lastFetchTime. Otherwise it reads friendsCache, whose FriendsFetcher refetches and moves
 * lastFetchTime.
 */
package app.async;

import nl.komponents.kovenant.Kovenant;

import com.sellerex.id.IdFriend;
import com.sellerex.id.SupercellId;

import app.account.api.ApiClient;
import app.account.api.ResponseMapParser;
import app.account.api.SocialApi;
import app.account.api.ValidateDataHandler;
import app.core.UiHelpersKt;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;
import app.identity.model.IdPresenceStatus;
import app.identity.model.IdPublicProfile;
import app.identity.model.StatusUpdate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

import org.json.JSONArray;

public final class FriendsRepository extends ObservableValue<Either<? extends IdFriends, ? extends NormalizedError>> {
    /**
     * Keys are held weakly, so registering a listener does not keep it alive. The Integer value is
     * only a placeholder, put as 0. Every access locks on this map, both here and in
     * ListenerNotifier.
     */
    public final WeakHashMap<ProfileChangeListener, Integer> publicProfileChangedListeners;
    /**
     * Freshness window in milliseconds, set to 10000 by the constructor and read only by
     * getFriends.
     */
    public long cacheDurationMillis;
    /**
     * FriendsFetcher sets this to the time a fetch starts. RequestResultHandler sets it to 0,
     * which makes any current time past the window count as stale.
     */
    public long lastFetchTime;
    /**
     * Optional second store that receives add and remove actions. While it is null, that mirroring
     * is skipped.
     */
    public IdFriendsStore eventSink;
    /**
     * Goes up by 1 in onRequestCreated. Goes down by 1 on a reject or removeFriendAndDecrement,
     * and by the number of accepted profiles in ProfilesResponseHandler.
     */
    public final BadgeCounter friendCounter;
    /**
     * Not final. getFriends throws if it has been set to null.
     */
    public SoftCache<IdFriends> friendsCache;

    /**
     * Resolves to a map from each scid to its accepted profile or its own failure.
     * ProfilesResponseHandler runs only on success and updates state, counter, eventSink and
     * listeners. If the whole call fails, nothing changes locally. The same promise is returned,
     * so the caller's callbacks run beside that handler.
     */
    public final Promise<Map<String, Either<IdPublicProfile, Exception>>, Exception> acceptFriendRequests(List<String> scids) {
        Intrinsics.checkParameterIsNotNull(scids, "scids");
        SupercellId sdk = SupercellId.INSTANCE;
        SocialApi socialApi = sdk.getSharedServices$supercellId_release().socialApi;

        Promise<Map<String, Either<IdPublicProfile, Exception>>, Exception> promise = socialApi.acceptRequests(scids);
        promise.success(new ProfilesResponseHandler(this));

        return promise;
    }

    /**
     * Local only, with no network call. It removes the scid from every list here and in eventSink
     * and notifies with EmptyStatus. Unlike removeFriendAndDecrement, it leaves friendCounter
     * alone.
     */
    public final void forgetFriend(String scid) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");

        update(new FriendsRepository.FriendsAction.Remove(scid));
        IdFriendsStore eventSink = this.eventSink;
        if(eventSink != null) {
            eventSink.update(new IdFriendsStore.FriendsAction.RemoveAction(scid));
        }
        notifyProfilesChanged(CollectionsKt.listOf(scid), StatusUpdate.EmptyStatus.instance);
    }

    public final Promise<Boolean, Exception> rejectFriendRequest(String scid) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        SupercellId sdk = SupercellId.INSTANCE;
        SocialApi socialApi = sdk.getSharedServices$supercellId_release().socialApi;

        Intrinsics.checkParameterIsNotNull(scid, "scid");
        // On success, RejectRequestAction removes the scid from all three lists, lowers
        // friendCounter by one and notifies listeners.
        Promise<Boolean, Exception> promise = socialApi.sendCustomRequest(scid, "/api/friends.rejectRequest");
        promise.success(new RejectRequestAction(this, scid));

        return promise;
    }

    public final Promise<Map<String, Either<Boolean, Exception>>, Exception> sendFriendRequests(List<String> scids, String source) {
        SupercellId sdk = SupercellId.INSTANCE;
        SocialApi socialApi = sdk.getSharedServices$supercellId_release().socialApi;

        Intrinsics.checkParameterIsNotNull(scids, "scids");
        // The body carries the scids as one JSON array string, for example ["a","b"] becomes
        // "[\"a\",\"b\"]", together with the source. The chain validates the reply and parses it
        // into a map from each scid to Left(Boolean) or Right(exception).
        Promise promise = KovenantApi.then(KovenantApi.then(ApiClient.post$default(socialApi, "/api/friends.createRequest",
                UiHelpersKt.pairsToMapSkippingNullValues(TuplesKt.to("scids", new JSONArray(scids).toString()), TuplesKt.to("source", source)), null, 4, null), new ValidateDataHandler(socialApi)), new ResponseMapParser(socialApi));
        // Only listeners and lastFetchTime are touched on success. The friends state itself is not
        // edited.
        promise.success(new RequestResultHandler(this));

        return promise;
    }

    public final void addFriend(IdFriend idFriend) {
        Intrinsics.checkParameterIsNotNull(idFriend, "idFriend");

        // If the scid is not among sentInvites, RequestAccepted leaves the state unchanged. The
        // eventSink add and the TimedStatusThree notification below still happen.
        update(new FriendsRepository.FriendsAction.RequestAccepted(idFriend.getSupercellId()));
        IdFriendsStore eventSink = this.eventSink;
        if(eventSink != null) {
            List<IdFriend> friends = CollectionsKt.listOf(idFriend);
            Intrinsics.checkParameterIsNotNull(friends, "friends");
            eventSink.update(new IdFriendsStore.FriendsAction.AddAction(friends));
        }
        notifyProfilesChanged(CollectionsKt.listOf(idFriend.getSupercellId()), new StatusUpdate.TimedStatus.TimedStatusThree(new Date()));
    }

    // Serves the cached friends while they are fresh, otherwise fetches them again.
    public final Promise<IdFriends, Exception> getFriends() {
        // The value is null before any load and after ClearError removes an error. A Right state
        // yields null friends here, so both cases force a fetch.
        Either current = (Either)this.value;
        IdFriends friends = current == null?null:(IdFriends)current.getLeft();
        // With the default 10000 ms window and lastFetchTime 1000: at now 12000, 12000 − 10000 =
        // 2000 > 1000, so the data is stale and is fetched. At now 9000 the test is −1000 > 1000,
        // which is false, so the stored friends are served if present.
        if(System.currentTimeMillis() - this.cacheDurationMillis > this.lastFetchTime || friends == null) {
            SoftCache<IdFriends> cache = this.friendsCache;
            if(cache == null) {
                // This call throws, so a null cache never reaches the get below.
                Intrinsics.throwUninitializedPropertyAccessException("getFriendsCache");
            }
            return (Promise)cache.get("");
        } else {
            // Wraps the stored friends in an already-resolved promise on the default Kovenant
            // context, so callers can treat both branches alike.
            return Promise.Companion.ofSuccess(friends, Kovenant.INSTANCE.getContext());
        }
    }

    public final Promise<IdPublicProfile, Exception> acceptFriendRequest(String scid) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");

        // Goes through acceptFriendRequests, so its side effects on the friends list run here too.
        Promise<Map<String, Either<IdPublicProfile, Exception>>, Exception> load = this.acceptFriendRequests(CollectionsKt.listOf(scid));
        // ProfileLookup reduces the map to this scid's profile. A per-scid failure or a missing
        // entry fails the returned promise.
        Promise<IdPublicProfile, Exception> profile = KovenantApi.then(load, new ProfileLookup(scid));

        return profile;
    }

    public final Promise<Boolean, Exception> sendFriendRequest(String scid, String source) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");

        Promise<Map<String, Either<Boolean, Exception>>, Exception> sendInvite = this.sendFriendRequests(CollectionsKt.listOf(scid), source);
        // InviteStatusLookup yields true for any Left entry of this scid. A Right entry or a
        // missing one fails the returned promise.
        Promise<Boolean, Exception> sent = KovenantApi.then(sendInvite, new InviteStatusLookup(scid));

        return sent;
    }

    public final void addProfileChangeListener(ProfileChangeListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        WeakHashMap listeners = this.publicProfileChangedListeners;
        // WeakHashMap is not synchronized, so writes share the map's lock with the snapshot taken
        // in ListenerNotifier. Adding the same listener again only rewrites its 0 value. Because
        // the key is weak, the caller must keep its own reference for the listener to stay
        // registered.
        synchronized (listeners) {
            this.publicProfileChangedListeners.put(listener, Integer.valueOf(0));
        }
    }

    /**
     * Local only, with no eventSink call. RequestCreated adds the entry only when friends are
     * loaded, but the counter is raised and listeners are told in every case.
     */
    public final void onRequestCreated(String scid, String name, String imageUrl) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        this.update(new FriendsRepository.FriendsAction.RequestCreated(scid, name, imageUrl));
        this.friendCounter.add(1);
        this.notifyProfilesChanged(CollectionsKt.listOf(scid), new StatusUpdate.TimedStatus.TimedStatusTwo(new Date()));
    }

    public final void notifyProfilesChanged(List<String> scids, StatusUpdate status) {
        // Callers may be on any thread. The listeners themselves run later on the main thread,
        // each getting one onFriendChanged per scid with the same status.
        UiHelpersKt.runOnMainThread(new ListenerNotifier(this, scids, status));
    }

    /**
     * Has the same local effect as a successful rejectFriendRequest, but with no network call.
     */
    public final void removeFriendAndDecrement(String scid) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        this.update(new FriendsRepository.FriendsAction.Remove(scid));
        this.friendCounter.add(-1);
        this.notifyProfilesChanged(CollectionsKt.listOf(scid), (StatusUpdate)StatusUpdate.EmptyStatus.instance);
    }

    /**
     * Removes and notifies without touching friendCounter or eventSink.
     */
    public final void unlinkFriend(String scid) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        this.update(new FriendsRepository.FriendsAction.Remove(scid));
        this.notifyProfilesChanged(CollectionsKt.listOf(scid), (StatusUpdate)StatusUpdate.EmptyStatus.instance);
    }

    public FriendsRepository() {
        this.publicProfileChangedListeners = new WeakHashMap();
        this.cacheDurationMillis = 10000L;
        this.friendCounter = new BadgeCounter();
        // The fetcher holds this repository, so a cache load writes its results back into this
        // same object.
        this.friendsCache = new SoftCache(new FriendsFetcher(this));
    }

    /**
     * onFriendChanged is called once per scid per listener by ListenerNotifier. It is always
     * called on the main thread through notifyProfilesChanged.
     */
    public interface ProfileChangeListener {
        void onProfileChanged(IdPublicProfile profile);

        void onFriendChanged(String scid, StatusUpdate relationship);
    }

    /**
     * Each action maps the old state to a new one. The list-editing actions return a null or Right
     * state unchanged and build new lists rather than editing the old ones.
     */
    public abstract static class FriendsAction implements Transformer<Either<? extends IdFriends, ? extends NormalizedError>> {
        public static final class ResetTo extends FriendsAction {
            public final IdFriends friends;

            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {
                // Replaces any state, including an error, ignoring the old value.
                return new Either.Left<>(this.friends);
            }

            public ResetTo(IdFriends friends) {
                this.friends = friends;
            }

            @Override
            public final boolean equals(Object other) {
                return this == other || (other instanceof ResetTo && Intrinsics.areEqual(this.friends, ((ResetTo) other).friends));
            }

            @Override
            public final int hashCode() {
                return this.friends != null ? this.friends.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "ResetTo(friends=" + this.friends + ")";
            }
        }
        public static final class SetError extends FriendsAction {
            public final NormalizedError exception;

            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {
                // Replaces any state, including loaded friends, with the error.
                return new Either.Right<>(this.exception);
            }

            public SetError(NormalizedError exception) {
                this.exception = exception;
            }

            @Override
            public final boolean equals(Object other) {
                return this == other || (other instanceof SetError && Intrinsics.areEqual(this.exception, ((SetError) other).exception));
            }

            @Override
            public final int hashCode() {
                return this.exception != null ? this.exception.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "SetError(exception=" + this.exception + ")";
            }
        }

        // Drops an error state and keeps everything else.
        public static final class ClearError extends FriendsAction {
            /**
             * Shared single instance. FriendsFetcher applies it before every fetch.
             */
            public static final ClearError INSTANCE = new ClearError();
            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {
                Either<? extends IdFriends, ? extends NormalizedError> result;
                if(state instanceof Either.Right) {
                    // An error becomes null rather than an empty Left, so getFriends sees no
                    // friends and fetches again.
                    result = null;
                } else {
                    result = state;
                }

                return result;
            }

            public ClearError() {
                super();
            }
        }

        // Removes the given scid from friends, sent and received invites.
        public static final class Remove extends FriendsAction {
            public final String scid;

            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {
                // A null or Right state is returned unchanged.
                if(state != null) {
                    IdFriends current = state.getLeft();
                    if(current != null) {
                        List<IdFriendInfo> keptFriends = new ArrayList<>();
                        for (IdFriendInfo info : current.friends) {
                            // areEqual compares nulls safely, and every entry with a matching scid
                            // is dropped. For example, removing b from friends [a,b], sent [b] and
                            // received [] gives [a], [] and [].
                            if(!Intrinsics.areEqual(info.scid, this.scid)) {
                                keptFriends.add(info);
                            }
                        }

                        List<IdFriendInfo> keptSent = new ArrayList<>();
                        for (IdFriendInfo info : current.sentInvites) {
                            if(!Intrinsics.areEqual(info.scid, this.scid)) {
                                keptSent.add(info);
                            }
                        }

                        List<IdFriendInfo> keptReceived = new ArrayList<>();
                        for (IdFriendInfo info : current.receivedInvites) {
                            if(!Intrinsics.areEqual(info.scid, this.scid)) {
                                keptReceived.add(info);
                            }
                        }

                        state = new Either.Left<>(new IdFriends(keptFriends, keptSent, keptReceived));
                    }
                }
                return state;
            }

            public Remove(String scid) {
                this.scid = scid;
            }

            @Override
            public final boolean equals(Object other) {
                return this == other || (other instanceof Remove && Intrinsics.areEqual(this.scid, ((Remove) other).scid));
            }

            @Override
            public final int hashCode() {
                return this.scid != null ? this.scid.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Remove(scid=" + this.scid + ")";
            }
        }
        // Moves the accepted profiles into the friends list and out of the received invites.
        public static final class AcceptRequests extends FriendsAction {
            public final List<IdPublicProfile> profiles;

            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {
                Either<? extends IdFriends, ? extends NormalizedError> result;
                if(state != null) {
                    IdFriends current = state.getLeft();
                    if(current != null) {
                        // Collects the accepted scids. The hash set then removes duplicates and
                        // gives fast lookups for the two filters below.
                        List<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.profiles, 10));
                        for (IdPublicProfile profile : this.profiles) {
                            ids.add(profile.scid);
                        }

                        HashSet<String> allIds = CollectionsKt.toHashSet(ids);
                        // An empty profile list leaves result null, and the code falls through to
                        // return the state unchanged.
                        HashSet<String> distinctIds = !allIds.isEmpty()?allIds:null;
                        result = null;
                        if(distinctIds != null) {
                            List<IdFriendInfo> accepted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.profiles, 10));
                            for (IdPublicProfile p : this.profiles) {
                                Intrinsics.checkParameterIsNotNull(p, "data");
                                String scid = p.getScid();
                                String name = p.getName();
                                String imageUrl = p.getAvatarImage();
                                IdPresenceStatus presence = p.getPresence();
                                StatusUpdate connectionStatus = p.getRelationship();
                                boolean blockRequests = p.isBlockIncomingFriendRequests();

                                IdFriendInfo info = new IdFriendInfo(scid, name, imageUrl, presence, connectionStatus, 0, blockRequests);
                                accepted.add(info);
                            }

                            List<IdFriendInfo> keptFriends = new ArrayList<>();
                            for (IdFriendInfo info : current.friends) {
                                // Existing friends with an accepted scid are dropped before the
                                // new entries are appended, so an accepted friend is not listed
                                // twice. The new entries go at the end.
                                if(!distinctIds.contains(info.scid)) {
                                    keptFriends.add(info);
                                }
                            }

                            List<IdFriendInfo> friends = CollectionsKt.plus(keptFriends, accepted);
                            List<IdFriendInfo> keptReceived = new ArrayList<>();
                            for (IdFriendInfo info : current.receivedInvites) {
                                if(!distinctIds.contains(info.scid)) {
                                    keptReceived.add(info);
                                }
                            }

                            // Only friends and receivedInvites are replaced, and sentInvites stays
                            // as in current. For example, friends [a,b] and received [c,d] with
                            // profile c give friends [a,b,c] and received [d].
                            result = new Either.Left<>(IdFriends.copy$default(current, friends, null, keptReceived, 2));
                        }

                        if(result != null) {
                            return result;
                        }
                    }
                }

                result = state;
                return result;
            }

            public AcceptRequests(List<IdPublicProfile> profiles) {
                this.profiles = profiles;
            }

            @Override
            public final boolean equals(Object other) {
                return this == other || (other instanceof AcceptRequests && Intrinsics.areEqual(this.profiles, ((AcceptRequests) other).profiles));
            }

            @Override
            public final int hashCode() {
                return this.profiles != null ? this.profiles.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "AcceptRequests(profiles=" + this.profiles + ")";
            }
        }
        // Puts a newly received request at the end of the received invites.
        public static final class RequestCreated extends FriendsAction implements Transformer<Either<? extends IdFriends, ? extends NormalizedError>> {
            public final String scid;
            public final String name;
            public final String avatarImage;

            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {
                if(state != null) {
                    IdFriends current = state.getLeft();
                    if(current != null) {
                        List<IdFriendInfo> kept = new ArrayList<>();
                        for (IdFriendInfo info : current.receivedInvites) {
                            // Any earlier invite from the same scid is removed first, so a
                            // repeated request moves to the end instead of appearing twice.
                            if(!Intrinsics.areEqual(info.scid, this.scid)) {
                                kept.add(info);
                            }
                        }

                        // The new entry has no presence and a TimedStatusTwo status stamped with
                        // the current time.
                        List<IdFriendInfo> received = CollectionsKt.plus(kept, new IdFriendInfo(this.scid, this.name, this.avatarImage, (IdPresenceStatus)null, new StatusUpdate.TimedStatus.TimedStatusTwo(new Date()), 0, false));

                        // Only receivedInvites is replaced. Friends and sentInvites stay as they
                        // are.
                        IdFriends updated = IdFriends.copy$default(current, (List)null, (List)null, received, 3);

                        state = new Either.Left<>(updated);
                    }
                }

                return state;
            }

            public RequestCreated(String scid, String name, String avatarImage) {
                this.scid = scid;
                this.name = name;
                this.avatarImage = avatarImage;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof RequestCreated)) {
                    return false;
                }
                RequestCreated that = (RequestCreated) other;
                // Equality covers all three fields. hashCode below combines the same three with
                // the multiplier 31, so equal actions hash alike.
                return Intrinsics.areEqual(this.scid, that.scid) && Intrinsics.areEqual(this.name, that.name)
                        && Intrinsics.areEqual(this.avatarImage, that.avatarImage);
            }

            @Override
            public final int hashCode() {
                int hash = this.scid != null ? this.scid.hashCode() : 0;
                hash = hash * 31 + (this.name != null ? this.name.hashCode() : 0);
                return hash * 31 + (this.avatarImage != null ? this.avatarImage.hashCode() : 0);
            }

            @Override
            public final String toString() {
                return "RequestCreated(scid=" + this.scid + ", name=" + this.name + ", avatarImage=" + this.avatarImage + ")";
            }
        }
        // Moves a sent invite into the friends list.
        public static final class RequestAccepted extends FriendsAction {
            public final String scid;

            @Override
            public final Either<? extends IdFriends, ? extends NormalizedError> invoke(Either<? extends IdFriends, ? extends NormalizedError> state) {

                if(state != null) {
                    IdFriends current = state.getLeft();
                    if(current != null) {

                            // Takes the first sent invite whose scid matches. If none matches, the
                            // state is returned unchanged.
                            Iterator<IdFriendInfo> invites = current.sentInvites.iterator();

                            IdFriendInfo it = null;
                            while(invites.hasNext()) {
                                IdFriendInfo candidate = invites.next();
                                if(Intrinsics.areEqual(candidate.scid, this.scid)) {
                                    it = candidate;
                                    break;
                                }
                            }

                            if(it != null) {
                                StatusUpdate.TimedStatus status = new StatusUpdate.TimedStatus.TimedStatusThree(new Date());
                                // The invite is copied with a fresh TimedStatusThree status and
                                // appended to the end of friends.
                                List<IdFriendInfo> friendList = CollectionsKt.plus(current.friends, IdFriendInfo.copy$default(it, (String)null, (String)null, (String)null, (IdPresenceStatus)null, (StatusUpdate)status, 0, false, 111));
                                // Every sent entry with this scid is removed. receivedInvites is
                                // not touched.
                                List<IdFriendInfo> keptSent = new ArrayList<>();
                                for (IdFriendInfo info : current.sentInvites) {
                                    if(!Intrinsics.areEqual(info.scid, this.scid)) {
                                        keptSent.add(info);
                                    }
                                }

                                state = new Either.Left<>(IdFriends.copy$default(current, friendList, keptSent, (List)null, 4));
                            }
                            return state;
                    }
                }

                return state;
            }

            public RequestAccepted(String scid) {
                this.scid = scid;
            }

            @Override
            public final boolean equals(Object other) {
                return this == other || (other instanceof RequestAccepted && Intrinsics.areEqual(this.scid, ((RequestAccepted) other).scid));
            }

            @Override
            public final int hashCode() {
                return this.scid != null ? this.scid.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "RequestAccepted(scid=" + this.scid + ")";
            }
        }

    }
}
