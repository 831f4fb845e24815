/*
 * Kotlin function-reference object that lets a SettingsApi instance's extractData act as a
 * one-argument function passed to a Kovenant then step. invoke calls the method on the bound
 * receiver. getName, getOwner and getSignature only describe the reference for Kotlin reflection
 * and take no part in the call.
 */
package app.account.api;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class ConnectionResponseRef extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public ConnectionResponseRef(SettingsApi settingsApi) {
        super(1, settingsApi);
    }

    @Override
    public final String getName() {
        return "handleResponseData";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SettingsApi.class);
    }

    @Override
    public final String getSignature() {
        return "handleResponseData(Lorg/json/JSONObject;)Lorg/json/JSONObject;";
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-JSONObject argument fails this cast with ClassCastException before the null check
        // runs.
        JSONObject jsonObject = (JSONObject) obj;
        Intrinsics.checkParameterIsNotNull(jsonObject, "p1");
        return ((SettingsApi) this.receiver).extractData(jsonObject);
    }
}
