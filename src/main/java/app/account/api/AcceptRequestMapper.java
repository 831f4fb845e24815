/*
 * Turns the data object of a friends.acceptRequest reply into a map from each key to either a
 * parsed profile or the exception raised for that key. SocialApi.acceptRequests chains it after
 * AcceptRequestHandler, holding the same SocialApi in api.
 */
package app.account.api;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.async.Either;
import app.identity.model.IdPublicProfile;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.json.JSONObject;

public final class AcceptRequestMapper extends Lambda implements Function1 {
    public final SocialApi api;

    public AcceptRequestMapper(SocialApi socialApi) {
        super(1);
        this.api = socialApi;
    }

    /**
     * Builds the map in the JSON object's key order; a failing entry is stored as Either.Right and
     * does not stop the other keys from being parsed.
     */
    public final Map<String, Either<IdPublicProfile, Exception>> parseProfiles(JSONObject jSONObject) {
        Iterator<String> keys = jSONObject.keys();
        Sequence<String> keySequence = SequencesKt.asSequence(keys);
        Map linkedHashMap = new LinkedHashMap();
        Iterator it = keySequence.iterator();
        while (it.hasNext()) {
            Either either;
            String scid = (String) it.next();
            try {
                JSONObject entry = jSONObject.getJSONObject(scid);
                ApiClient client = this.api;
                // Each entry goes through extractData again before IdPublicProfile reads it; a
                // value that is not an object, or that fails either step, lands in the catch.
                either = new Either.Left<>(new IdPublicProfile(client.extractData(entry)));
            } catch (Exception e) {
                either = new Either.Right<>(e);
            }
            Pair pair = TuplesKt.to(scid, either);
            // LinkedHashMap keeps insertion order, and JSON object keys are unique, so each key
            // appears once.
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return linkedHashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        return parseProfiles((JSONObject) obj);
    }
}
