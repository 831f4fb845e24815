/*
 * Issues the social HTTP calls as Kovenant promise chains. Each method posts a form map to an
 * endpoint through ApiClient, passes the JSON reply to a small handler that unwraps it with
 * handleResponse or extractData, and then to a mapper that builds the typed result. A failure at
 * any step, including JSON errors rethrown by the mappers, surfaces as the promise's Exception.
 * The account and in-game friend calls read their data from the identity singleton first, and they
 * return an already resolved promise when they have nothing to post or no token. SocialApi keeps
 * no state beyond what ApiClient holds.
 */
package app.account.api;

import nl.komponents.kovenant.Kovenant;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.SupercellId;

import app.async.Either;
import app.identity.model.IdAccountProfile;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriendsSimple;
import app.identity.model.IdIngameFriendInfo;
import app.identity.model.IdPublicProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

import org.json.JSONArray;

public class SocialApi extends ApiClient {

    /**
     * Looks up the in-game friends, posts their scids to profiles.list, and maps the reply with
     * the same array so that usernames can be attached.
     */
    public final Promise<List<IdIngameFriendInfo>, Exception> fetchIngameFriends() {
        IdIngameFriend[] friends = SupercellId.INSTANCE.getIngameFriends();

        // With no friends nothing is posted; the promise is already successful with an empty list.
        if (friends.length == 0) {
            return Promise.Companion.ofSuccess((List) EmptyList.INSTANCE, Kovenant.INSTANCE.getContext());
        }

        // Sized to the friend count; the scids keep the order of the friends array.
        Collection<String> scids = new ArrayList<>(friends.length);
        for (IdIngameFriend friend : friends) {
            scids.add(friend.getSupercellId());
        }

        // The 4 passed to post$default marks the token argument as not given, so its default
        // applies. The scids travel as a JSON array encoded into one string field, for example
        // ["a","b"].
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/profiles.list",
                        MapsKt.mapOf(TuplesKt.to("scids", new JSONArray(scids).toString())), null, 4, null), new IngameFriendsHandler(this)), new IngameFriendsMapper(friends));
    }

    // Fetch profiles in account list.
    public final Promise<List<IdAccountProfile>, Exception> fetchAccounts() {
        IdAccount[] accountArray = SupercellId.INSTANCE.getAccounts();
        int length = accountArray.length;
        List<IdAccount> accounts;
        // Zero accounts give an empty list, one account a single-element list, and more a mutable
        // copy; the later steps only iterate over it, so all three cases behave alike.
        if (length != 0) {
            if (length != 1) {
                accounts = ArraysKt.toMutableList(accountArray);
            } else {
                accounts = CollectionsKt.listOf(accountArray[0]);
            }
        } else {
            accounts = (List) EmptyList.INSTANCE;
        }
        List<String> tokens = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accounts, 10));
        for (IdAccount account : accounts) {
            tokens.add(account.getScidToken());
        }
        // The first non-empty scid token authorizes the request.
        String token = null;
        // For example, tokens ["", "t2"] pick t2, while tokens that are all empty leave token
        // null.
        for (String candidate : tokens) {
            if (candidate.length() > 0) {
                token = candidate;
                break;
            }
        }
        if (token != null) {
            Pair[] payload = new Pair[2];
            // Every account's scid is sent, including accounts whose token was empty.
            Collection<String> scids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accounts, 10));
            for (IdAccount account : accounts) {
                scids.add(account.getSupercellId());
            }
            payload[0] = TuplesKt.to("scids", new JSONArray(scids).toString());
            payload[1] = TuplesKt.to("format", "SYSTEM_PROGRESS");
            // post is called directly so that the chosen token goes with the request;
            // AccountsMapper receives the same accounts list whose scids were posted.
            return KovenantApi.then(KovenantApi.then(post("/api/profiles.list", MapsKt.mapOf(payload), token), new AccountsHandler(this)), new AccountsMapper(accounts));
        }
        // Without a token the profiles are built from the local accounts only.
        Collection<IdAccountProfile> profiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accounts, 10));
        for (IdAccount account : accounts) {
            // Each profile carries only its account, and the other three fields stay null.
            profiles.add(new IdAccountProfile(account, null, null, null));
        }
        // The promise is already resolved, so callers handle both paths through the same promise
        // type.
        return (Promise) Promise.Companion.ofSuccess(profiles, Kovenant.INSTANCE.getContext());
    }

    public SocialApi(String url, String token) {
        // url and token go straight to ApiClient, which every post below goes through.
        super(url, token);
    }

    // Fetch friends list.
    public final Promise<List<IdFriendInfo>, Exception> fetchFriends(String scid) {
        // Three steps follow the post: FriendsHandler unwraps the reply, FriendsExtractor takes
        // its friends array, and FriendsParser turns that array into IdFriendInfo items.
        return KovenantApi.then(KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/friends.list",
                                        MapsKt.mapOf(TuplesKt.to("scid", scid)), null, 4, null), new FriendsHandler(this)), FriendsExtractor.INSTANCE), new FriendsParser(IdFriendInfo.parser));
    }

    // Invite the given users to play.
    public final Promise<Boolean, Exception> inviteToPlay(Collection<String> scids) {
        // All scids go in one call; the reply is checked by handleResponse and then dropped, and
        // the promise yields true.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/ingame.invitetoplay",
                                MapsKt.mapOf(TuplesKt.to("scids", new JSONArray(scids).toString())), null, 4, null), new InviteHandler(this)), InviteResult.INSTANCE);
    }

    /*
    Accept friend requests from users by scid.
    @return map of scid to result: Either.Left with the friend's profile on success, Either.Right with the error.
     */
    public final Promise<Map<String, Either<IdPublicProfile, Exception>>, Exception> acceptRequests(List<String> scids) {
        // Each key of the reply data becomes one map entry, so a failure for one user shows up as
        // Either.Right rather than failing the whole promise.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/friends.acceptRequest",
                                MapsKt.mapOf(TuplesKt.to("scids", new JSONArray(scids).toString())), null, 4, null), new AcceptRequestHandler(this)), new AcceptRequestMapper(this));
    }

    // Fetch user profile by scid.
    public final Promise<IdPublicProfile, Exception> fetchProfile(String scid) {
        // Sends scid, whereas fetchProfileById sends profileId to the same endpoint; both end in
        // an IdPublicProfile built from the reply data.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/profile.get",
                                MapsKt.mapOf(TuplesKt.to("scid", scid)), null, 4, null), new ProfileHandler(this)), ProfileConstructor.INSTANCE);
    }

    // Report the name of a profile by scid.
    public final Promise<Boolean, Exception> reportProfile(String scid, String name) {
        // Both scid and name go in the form; only whether the reply succeeds matters for the
        // result.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/profile.report",
                                MapsKt.mapOf(TuplesKt.to("scid", scid), TuplesKt.to("name", name)), null, 4, null), new ReportHandler(this)), ReportResult.INSTANCE);
    }

    public final Promise<IdFriendsSimple, Exception> fetchSimpleFriends() {
        // Same friends.list endpoint as fetchFriends, but with format SIMPLE and no scid; the data
        // object becomes a single IdFriendsSimple.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/friends.list",
                                MapsKt.mapOf(TuplesKt.to("format", "SIMPLE")), null, 4, null), new SimpleFriendsHandler(this)), SimpleFriendsConstructor.INSTANCE);
    }

    public final Promise<IdPublicProfile, Exception> fetchProfileById(String profileId) {
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/profile.get",
                                MapsKt.mapOf(TuplesKt.to("profileId", profileId)), null, 4, null), new ProfileByIdHandler(this)), ProfileByIdConstructor.INSTANCE);
    }

    public final Promise<Boolean, Exception> sendCustomRequest(String scid, String customRelationshipUri) {
        // customRelationshipUri is used as the path itself, so the caller chooses the endpoint;
        // the promise yields true once handleResponse has accepted the reply.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, customRelationshipUri,
                                MapsKt.mapOf(TuplesKt.to("scid", scid)), null, 4, null), new CustomRequestHandler(this)), CustomRequestResult.INSTANCE);
    }

    public final Promise<String, Exception> validateName(String name) {
        // The result is the name that was sent, not a value read from the reply; the promise
        // carries it only if the post and handleResponse succeed.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/profile.validate",
                                MapsKt.mapOf(TuplesKt.to("name", name)), null, 4, null), new ValidateHandler(this)), new ValidateResult(name));
    }
}
