/*
 * Adapts a callback that takes a friend list into a listener over IdFriendsData, passing on only
 * the friends list.
 */
package app.async;

public final class ChangeObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function1 callback;

    public ChangeObserver(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object data) {
        IdFriendsData idFriendsData = (IdFriendsData) data;
        IdFriendsData newData = (IdFriendsData) idFriendsData;
        // Null snapshots and those marked initial are skipped, so a snapshot built by ResetAction
        // never reaches the callback.
        if (!(newData == null || newData.initial)) {
            this.callback.invoke(newData.friends);
        }
        return kotlin.Unit.INSTANCE;
    }
}
