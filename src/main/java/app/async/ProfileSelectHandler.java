/*
 * Removes one friend, identified by scid, from each place it is tracked when invoked with a
 * Boolean result.
 */
package app.async;

import app.identity.model.StatusUpdate;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileSelectHandler extends Lambda implements Function1 {
    public final String $scid;
    public final FriendsRepository $viewModel;

    public ProfileSelectHandler(FriendsRepository friendsRepository, String scid) {
        super(1);
        this.$viewModel = friendsRepository;
        this.$scid = scid;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        invoke();
        return Unit.INSTANCE;
    }

    public final void invoke() {
        // The repository entry goes first, then the event sink's entry if a sink exists, and last,
        // observers of that scid are told its status is now empty.
        this.$viewModel.update(new FriendsRepository.FriendsAction.Remove(this.$scid));
        ObservableValue observableValue = this.$viewModel.eventSink;
        if (observableValue != null) {
            String scid = this.$scid;
            observableValue.update(new IdFriendsStore.FriendsAction.RemoveAction(scid));
        }
        this.$viewModel.notifyProfilesChanged(CollectionsKt.listOf(this.$scid), StatusUpdate.EmptyStatus.instance);
    }
}
