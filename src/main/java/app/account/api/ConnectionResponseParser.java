/*
 * Maps a login-confirmation JSON object to one of the two Link kinds and serves as the final step
 * of AccountApi.confirmLogin. The Link companion is held as the receiver, though invoke never
 * reads it.
 */
package app.account.api;

import app.identity.model.Link;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectionResponseParser extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object o) {
        try {
            JSONObject jsonObject = (JSONObject) o;
            Link link;
            // has is also true when bindToken is present as JSON null, so {"bindToken":null} still
            // goes to the BoundLink constructor.
            if (jsonObject.has("bindToken")) {
                link = new Link.BoundLink(jsonObject);
            } else {
                // Without bindToken, scid is required: {"scid":"abc"} gives UnboundLink("abc"),
                // while a reply with neither key throws JSONException from getString.
                String scid = jsonObject.getString("scid");
                link = new Link.UnboundLink(scid);
            }
            return link;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The companion becomes the reference's receiver only for reflection and equality.
     */
    public ConnectionResponseParser(Link.LinkCompanion companion) {
        super(1, companion);
    }

    @Override
    public final String getName() {
        return "parse";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Link.LinkCompanion.class);
    }

    @Override
    public final String getSignature() {
        return "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSystemConnection;";
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
