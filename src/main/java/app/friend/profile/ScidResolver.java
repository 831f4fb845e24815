/*
 * Stateless function that maps an scid to the social API's friends request for that account,
 * shared as one INSTANCE.
 */
package app.friend.profile;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScidResolver extends Lambda implements Function1 {
    public static final ScidResolver INSTANCE = new ScidResolver();

    public ScidResolver() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String scid = (String) obj;
        // A null scid throws here, before any request is made. Whatever fetchFriends returns is
        // passed back unchanged.
        Intrinsics.checkParameterIsNotNull(scid, "it");
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.fetchFriends(scid);
    }
}
