/*
 * Kotlin function reference bound to an IdSubscriptions.SubscriptionsParser. Its parse serves as
 * the final then step in getSettings and setAcceptMarketing, where it maps the extracted
 * JSONObject to an IdSubscriptions.
 */
package app.account.api;

import app.identity.model.IdSubscriptions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class SubscriptionsParseRef extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public SubscriptionsParseRef(IdSubscriptions.SubscriptionsParser companion) {
        super(1, companion);
    }

    @Override
    public final String getName() {
        return "parse";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IdSubscriptions.SubscriptionsParser.class);
    }

    @Override
    public final String getSignature() {
        return "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSubscriptions;";
    }

    @Override
    public final Object invoke(Object obj) {
        // A wrong argument type fails this cast and a null fails the check below. Either
        // exception, thrown inside a then step, rejects the surrounding promise.
        JSONObject jsonObject = (JSONObject) obj;
        Intrinsics.checkParameterIsNotNull(jsonObject, "p1");
        return ((IdSubscriptions.SubscriptionsParser) this.receiver).parse(jsonObject);
    }
}
