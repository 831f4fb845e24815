/*
 * Reduces the per-scid map from accepting friend requests to the profile of one scid, as a then
 * step. A Left entry gives its IdPublicProfile, a Right entry rethrows its stored exception, and
 * an absent entry throws ApiException("generic"). Any throw fails the chained promise.
 */
package app.async;

import app.account.api.ApiException;
import app.identity.model.IdPublicProfile;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileLookup extends Lambda implements Function1 {
    public ProfileLookup(String scid) {
        super(1);
        this.scid = scid;
    }

    @Override
    public final Object invoke(Object response) {
        try {
            Map it = (Map) response;
            Intrinsics.checkParameterIsNotNull(it, "it");
            Either result = (Either)it.get(this.scid);
            if(result instanceof Either.Left) {
                return (IdPublicProfile)((Either.Left)result).value;
            } else if(result instanceof Either.Right) {
                throw (Throwable)((Either.Right)result).value;
            } else {
                throw new ApiException("generic");
            }
        } catch (Throwable thrown) {
            // Catches everything, including the ApiException above, and rethrows it as is.
            // Function1.invoke cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final String scid;

}
