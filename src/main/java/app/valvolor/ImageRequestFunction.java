/*
 * Acts as the loader behind the adapter's image cache. Given an atlas key and a callback, it asks
 * the shared atlas loader for the drawable and routes the answer through DrawableCallback, which
 * turns it into a sized icon.
 */
package app.valvolor;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImageRequestFunction extends Lambda implements Function2 {
    public final FriendsFragment.FriendsAdapter adapter;

    @Override
    public final Object invoke(Object o, Object o1) {
        String key = (String) o;
        Function1 callback = (Function1) o1;
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // This object is passed along so DrawableCallback can reach the adapter's weakly held
        // context.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable(key, new DrawableCallback(this, callback));
        return Unit.INSTANCE;
    }

    public ImageRequestFunction(FriendsFragment.FriendsAdapter adapter) {
        super(2);
        this.adapter = adapter;
    }
}
