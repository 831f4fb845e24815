/*
 * Error callback for a failed action on one friend row: if the friends fragment is still alive, it
 * shows an error dialog and restores the list so that the row appears again. The fragment is held
 * weakly, so a callback that arrives after the fragment has been collected does nothing.
 */
package app.ingame.friends;

import android.support.v4.app.Fragment;

import app.async.Row;
import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorRowsHandler extends Lambda implements Function1 {
    public final WeakReference fragmentRef;
    public final FriendRow row;

    public ErrorRowsHandler(WeakReference fragmentRef, FriendRow row) {
        super(1);
        this.fragmentRef = fragmentRef;
        this.row = row;
    }

    @Override
    public final Object invoke(Object error) {
        this.handleError(error);
        return Unit.INSTANCE;
    }

    public final void handleError(Object error) {
        // A null here means the fragment is gone, and all handling is skipped.
        Object target = this.fragmentRef.get();
        if (target != null) {
            // The error must be an Exception; any other value makes this cast throw.
            Exception exception = (Exception) error;
            IngameFriendsFragment fragment = (IngameFriendsFragment) target;
            MainActivity activity = UiHelpersKt.getMainActivity((Fragment) fragment);
            // Without a main activity no dialog is shown, but the rows are still restored below.
            if (activity != null) {
                MainActivity.showErrorDialog$default(activity, exception, null, 2);
            }
            Iterable friends = fragment.friends;
            if (friends != null) {
                // Keep only the friend rows and put the failed row back at the end
                Collection friendRows = new ArrayList<>();
                for (Row item : (Iterable<Row>) friends) {
                    if (item instanceof FriendRow) {
                        friendRows.add(item);
                    }
                }

                // The rebuilt list drops every non-friend row, such as the header and dividers,
                // and ends with the failed row; with friend rows [A, B] and failed row C the
                // update gets [A, B, C].
                fragment.updateRows(CollectionsKt.plus(friendRows, this.row));
            }
        }
    }
}
