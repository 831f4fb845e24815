/*
 * Stateless function reference to the IdPublicProfile constructor taking a JSONObject.
 * SocialApi.fetchProfile uses this shared instance as the last step, building the profile from the
 * reply data.
 */
package app.account.api;

import app.identity.model.IdPublicProfile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class ProfileConstructor extends FunctionReference implements Function1 {
    public static final ProfileConstructor INSTANCE = new ProfileConstructor();

    public ProfileConstructor() {
        // There is no receiver because a constructor is referenced; getName reports <init> for
        // reflection.
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(IdPublicProfile.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Lorg/json/JSONObject;)V";
    }

    @Override
    public final Object invoke(Object jSONObject) {
        try {
            return new IdPublicProfile(((JSONObject) jSONObject));
        } catch (Throwable throwable) {
            // Constructor failures, checked JSONException included, pass through unwrapped and
            // fail the promise with the original exception.
            throw rethrow(throwable);
        }
    }

    // Throws checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
