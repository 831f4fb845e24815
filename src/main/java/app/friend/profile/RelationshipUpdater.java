/*
 * Callback for a failed friend-relationship change. It shows the error, then resubmits the
 * fragment's rows with the relationship of the matching row replaced by updatedRow's relationship.
 * The fragment is held weakly, so if it has been collected by the time the callback runs, nothing
 * happens.
 */
package app.friend.profile;

import app.core.UiHelpersKt;
import app.async.Row;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RelationshipUpdater extends Lambda implements Function1 {
    /**
     * Row whose scid picks the entry to change and whose relationship is written into it.
     */
    public final FriendRow updatedRow;
    public final WeakReference<PublicProfileFriendsFragment> weakRef;

    public RelationshipUpdater(WeakReference weakReference, FriendRow friendRow) {
        super(1);
        this.weakRef = weakReference;
        this.updatedRow = friendRow;
    }

    public final void updateRelationship(Object obj) {
        PublicProfileFriendsFragment publicProfileFriendsFragment = (PublicProfileFriendsFragment) this.weakRef.get();
        if (publicProfileFriendsFragment != null) {
            // The argument is cast to Exception, so this callback only fits a failure channel.
            Exception exception = (Exception) obj;
            MainActivity mainActivity = UiHelpersKt.getMainActivity(publicProfileFriendsFragment);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, exception, null, 2);
            }
            List currentRows = publicProfileFriendsFragment.rows;
            // If no rows are loaded yet there is nothing to patch, and only the error is shown.
            if (currentRows != null) {
                Iterable<Row> iterable = (Iterable<Row>) currentRows;
                ArrayList<FriendRow> arrayList = new ArrayList<>();
                for (Row row : iterable) {
                    // Only FriendRows pass this filter. Any other row type in the current list is
                    // left out of the list passed to submitRows.
                    if (!(row instanceof FriendRow)) {
                        row = null;
                    }
                    FriendRow friendRow = (FriendRow) row;
                    if (friendRow != null) {
                        arrayList.add(friendRow);
                    }
                }
                ArrayList<FriendRow> updatedRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                for (FriendRow existingRow : arrayList) {
                    // Matching is by scid through isSameItem. Mask 111 keeps every field except
                    // relationship, which comes from updatedRow. Duplicate scids would all be
                    // changed.
                    if (existingRow.isSameItem(this.updatedRow)) {
                        existingRow = FriendRow.copy$default(existingRow, null, null, null, null, this.updatedRow.relationship, 0, false, 111);
                    }
                    updatedRows.add(existingRow);
                }
                // Goes back through submitRows, so the change is sorted and diffed like any fresh
                // load.
                publicProfileFriendsFragment.submitRows(updatedRows);
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        updateRelationship(obj);
        return Unit.INSTANCE;
    }
}
