/*
 * Stateless singleton function that wraps a server IdPublicProfile into a
 * FriendProfile.FromServer, always passing false as the second argument. A null item is rejected
 * by the parameter check.
 */
package app.friend.profile;

import app.identity.model.IdPublicProfile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemToViewModelMapper extends Lambda implements Function1 {
    public static final ItemToViewModelMapper INSTANCE = new ItemToViewModelMapper();

    @Override
    public final Object invoke(Object item) {
        IdPublicProfile it = (IdPublicProfile)item;
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new FriendProfile.FromServer(it, false);
    }

    public ItemToViewModelMapper() {
        super(1);
    }
}
