package app.async;

/**
 * Forwards the friends list to the callback, skipping null data and initial (reset) data.
 */
public final class ChangeObserver extends kotlin.d.b.k implements kotlin.d.a.b_2 {
    public final kotlin.d.a.b_2 callback;

    public ChangeObserver(kotlin.d.a.b_2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object data) {
        IdFriendsData idFriendsData = (IdFriendsData) data;
        IdFriendsData newData = (IdFriendsData) idFriendsData;
        if (!(newData == null || newData.initial)) {
            this.callback.invoke(newData.friends);
        }
        return kotlin.m.a;
    }
}
