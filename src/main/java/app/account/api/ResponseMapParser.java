/*
 * Takes a JSON object whose values are separate response objects and checks each one with
 * SocialApi.handleResponse. It records a success or the caught exception under each key, so one
 * bad entry does not fail the whole batch.
 */
package app.account.api;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.async.Either;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.json.JSONObject;

public final class ResponseMapParser extends Lambda implements Function1 {
    public final SocialApi api;

    @Override
    public final Object invoke(Object o) {
        return this.parseResponses((JSONObject) o);
    }

    public final Map<String, Either<Boolean, Exception>> parseResponses(JSONObject data) {
        Iterator keys = data.keys();
        Sequence keySequence = SequencesKt.asSequence(keys);
        // A LinkedHashMap keeps the results in the order that data.keys() yields the keys.
        Map results = new LinkedHashMap();
        Iterator keyIterator = keySequence.iterator();

        while (keyIterator.hasNext()) {
            Object next = keyIterator.next();
            String key = (String) next;
            Either result;
            try {
                // Both the lookup and handleResponse sit inside the try. For example,
                // {"a":{...},"b":5} maps b to Right holding the JSONException from getJSONObject,
                // and maps a to Left(true) when handleResponse accepts it.
                JSONObject response = data.getJSONObject(key);
                SocialApi client = this.api;
                client.handleResponse(response);
                result = new Either.Left(true);
            } catch (Exception e) {
                result = new Either.Right(e);
            }

            results.put(next, result);
        }

        return (Map) results;
    }

    /**
     * The SocialApi is kept in a field and used for every key that invoke processes.
     */
    public ResponseMapParser(SocialApi api) {
        super(1);
        this.api = api;
    }
}
