/*
 * Kotlin constructor reference, shared as a singleton in instance, that turns a JSONObject into a
 * new IdInfo on each invoke. It has no bound receiver.
 */
package app.account.api;

import app.identity.model.IdInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class ResponseModelFactory extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public static final ResponseModelFactory instance = new ResponseModelFactory();

    public ResponseModelFactory() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IdInfo.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Lorg/json/JSONObject;)V";
    }

    @Override
    public final Object invoke(Object obj) {
        // Also catches the cast failure and the null check, not only constructor errors, and
        // rethrows every one of them as it is.
        try {
            JSONObject jsonObject = (JSONObject) obj;
            Intrinsics.checkParameterIsNotNull(jsonObject, "p1");
            return new IdInfo(jsonObject);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the constructor unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this is a plain throw with no wrapper. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
