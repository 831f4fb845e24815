/*
 * Fetch function behind the adapter's gameIconCache. Given a key such as AppIcon_ plus the game
 * plus .png, it asks the shared atlas loader for that drawable and wraps the cache's callback in a
 * DrawableCallback.
 */
package app.ingame.friends;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IconRequestFunction
extends Lambda
implements Function2 {
    public static final IconRequestFunction INSTANCE = new IconRequestFunction();

    @Override
    public final Object invoke(Object keyObject, Object callbackObject) {
        String key = (String) keyObject;
        Function1 callback = (Function1) callbackObject;
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable(key, new DrawableCallback(callback));
        return Unit.INSTANCE;
    }

    public IconRequestFunction() {
        super(2);
    }
}
