/*
 * Kotlin function reference bound to an IdSubscriptions.Scope.ScopeParser. It lets parse act as a
 * one-argument function that maps a response JSONObject to an IdSubscriptions.Scope, and
 * SettingsApi.setConsent chains it after extractData.
 */
package app.account.api;

import app.identity.model.IdSubscriptions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class ScopeParseRef extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public ScopeParseRef(IdSubscriptions.Scope.ScopeParser companion) {
        super(1, companion);
    }

    @Override
    public final String getName() {
        return "parse";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IdSubscriptions.Scope.ScopeParser.class);
    }

    @Override
    public final String getSignature() {
        return "parse(Lorg/json/JSONObject;)Lcom/sellerex/id/model/IdSubscriptions$Scope;";
    }

    @Override
    public final Object invoke(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        Intrinsics.checkParameterIsNotNull(jsonObject, "p1");
        // The receiver is the parser given to the constructor. A null JSON object is rejected
        // before parse is reached.
        return ((IdSubscriptions.Scope.ScopeParser) this.receiver).parse(jsonObject);
    }
}
