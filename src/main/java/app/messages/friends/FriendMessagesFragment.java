/*
 * Shows the friend invites the user has received as a list of rows, newest first, with accept and
 * decline actions on each row. Friend state from the shared friends repository arrives through
 * stateCallback, which turns it into invite rows, a single no-new-messages row, an error row, or
 * null for loading. Each new list is diffed against the current rows in a background task, and
 * rowsUpdater applies the result only if rows still equals the list the diff started from. Accept
 * and decline remove the row locally at once and then call the repository; on failure, a weakly
 * held callback shows the error and replays the repository's current value through stateCallback.
 * The listener is added in onViewCreated and removed in onDestroyView.
 */
package app.messages.friends;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;
import app.async.AsyncLoader;
import app.async.Either;
import app.async.ErrorRow;
import app.async.FriendsRepository;
import app.async.MessageRow;
import app.async.NormalizedError;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;
import app.async.ViewExtensions;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;
import app.identity.model.StatusUpdate;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class FriendMessagesFragment extends TabSelectableFragment
  implements FriendRequestListener {

  /**
   * Maps a view id to the View found under the fragment's root view; it is filled lazily by
   * findViewCached and emptied by clearViewCache.
   */
  public HashMap _$_findViewCache;

  /**
   * The first handler receives each finished diff and the second receives any exception from the
   * loaded task.
   */
  public final AsyncLoader<RowDiffResult> rowsUpdater = new AsyncLoader<>(new Function1<RowDiffResult, Unit>() {
    @Override
    public Unit invoke(RowDiffResult rowDiffResult) {
      View progressBar;
      Intrinsics.checkParameterIsNotNull(rowDiffResult, "it");
      // Drops a stale result: if rows was replaced after this diff started, its DiffResult
      // describes the wrong old list and would put the adapter positions out of step. For example,
      // tasks A and B both start from list L0; A lands and rows becomes L1, so B's oldRows (L0) no
      // longer equals rows (L1) and B is ignored.
      if (rows != rowDiffResult.oldRows) {
        return Unit.INSTANCE;
      }
      // A null list means the state is still loading, so the list is hidden and the spinner shown;
      // any non-null list, even an empty one, reverses that.
      rows = rowDiffResult.newRows;
      if (rows == null) {
        RecyclerView list = (RecyclerView) findViewCached(R.id.messagesList);
        if (list != null) {
          list.setVisibility(View.INVISIBLE);
        }
        progressBar = findViewCached(R.id.progressBar);
        if (progressBar != null) {
          progressBar.setVisibility(View.VISIBLE);
        }
      } else {
        RecyclerView list = (RecyclerView) findViewCached(R.id.messagesList);
        if (list != null) {
          list.setVisibility(View.VISIBLE);
        }
        progressBar = findViewCached(R.id.progressBar);
        if (progressBar != null) {
          progressBar.setVisibility(View.INVISIBLE);
        }
      }
      // The adapter gets the new list before the diff is dispatched, so its item count matches the
      // positions the diff reports. A null list is passed as empty.
      RecyclerView list = (RecyclerView) findViewCached(R.id.messagesList);
      RecyclerView.Adapter currentAdapter = list != null ? list.getAdapter() : null;
      RowAdapter adapter = currentAdapter instanceof FriendMessagesAdapter
          ? (FriendMessagesAdapter) currentAdapter : null;
      if (adapter != null) {
        List<? extends Row> currentRows = rows;
        adapter.setRows(currentRows == null ? EmptyList.INSTANCE : currentRows);
        rowDiffResult.diffResult.dispatchUpdatesTo(adapter);
      }
      return Unit.INSTANCE;
    }
  }, new Function1<Exception, Unit>() {
    @Override
    public Unit invoke(Exception exception) {
      MainActivity mainActivity;
      Intrinsics.checkParameterIsNotNull(exception, "it");
      // Nothing is shown when the fragment has no main activity, for example after it is detached.
      mainActivity = UiHelpersKt.getMainActivity(FriendMessagesFragment.this);
      if (mainActivity != null) {
        MainActivity.showException$default(mainActivity, exception, null, 2);
      }
      return Unit.INSTANCE;
    }
  });

  /**
   * The list the adapter currently shows; null means nothing has been loaded yet. Its identity
   * serves as the snapshot that each background diff is checked against.
   */
  public List<? extends Row> rows;

  /**
   * A Left value carries the friend data and a Right value carries an error; any other value, such
   * as null, is shown as loading.
   */
  public final Function1<Either<IdFriends, NormalizedError>, Unit> stateCallback =
      new Function1<Either<IdFriends, NormalizedError>, Unit>() {
    @Override
    public Unit invoke(Either<IdFriends, NormalizedError> it) {
      if (it instanceof Either.Left) {
        Either.Left result = (Either.Left) it;
        // Only invites whose relationship is a TimedStatus become rows, and submitRows sorts on
        // that timestamp. If every invite lacks one, the list ends up empty rather than showing
        // the no-new-messages row.
        if (((IdFriends) result.value).receivedInvites.size() > 0) {
          ArrayList<FriendRow> friendRows = new ArrayList<>();
          for (IdFriendInfo friendInfo
              : (Iterable<IdFriendInfo>) ((IdFriends) result.value).receivedInvites) {
            StatusUpdate relationship = friendInfo.relationship;
            StatusUpdate.TimedStatus relationShip = relationship instanceof StatusUpdate.TimedStatus
                ? (StatusUpdate.TimedStatus) relationship : null;
            FriendRow row = relationShip != null ? new FriendRow(friendInfo, relationShip) : null;
            if (row != null) {
              friendRows.add(row);
            }
          }
          submitRows(friendRows);
        } else {
          // The current rows are captured before the task starts, so the diff and the stale check
          // in rowsUpdater both use the same snapshot.
          final List<? extends Row> oldRows = rows;
          rowsUpdater.load(
              KovenantApi.task(new Function0<RowDiffResult>() {
                @Override
                public RowDiffResult invoke() {
                  DiffUtil.DiffResult result;
                  List<Row> newRows;
                  newRows = CollectionsKt.listOf(new MessageRow("account_messages_no_new_messages"));
                  result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
                  Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
                  return new RowDiffResult(oldRows, newRows, result);
                }
              }));
        }
      } else if (it instanceof Either.Right) {
        // An error replaces the whole list with a single error row.
        final NormalizedError error = (NormalizedError) ((Either.Right) it).value;
        final List<? extends Row> oldRows = rows;
        rowsUpdater.load(KovenantApi.task(new Function0<RowDiffResult>() {
          @Override
          public RowDiffResult invoke() {
            DiffUtil.DiffResult result;
            List<Row> newRows;
            newRows = CollectionsKt.listOf(new ErrorRow(error));
            result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
            Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
            return new RowDiffResult(oldRows, newRows, result);
          }
        }));
      } else {
        // A null new list sends rowsUpdater into the loading state of spinner shown and list
        // hidden.
        final List<? extends Row> oldRows = rows;
        rowsUpdater.load(KovenantApi.task(new Function0<RowDiffResult>() {
          @Override
          public RowDiffResult invoke() {
            DiffUtil.DiffResult result;
            List<Row> newRows;
            newRows = null;
            result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
            Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
            return new RowDiffResult(oldRows, newRows, result);
          }
        }));
      }
      return Unit.INSTANCE;
    }
  };

  @Override
  public void onTabSelected() {
    // Each time this tab is selected, the screen name is reported to analytics.
    SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics
        .setScreenName("Messages - Friends");
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    // The view is not attached to the container here, because the fragment manager adds it.
    return inflater.inflate(R.layout.fragment_messages_invites_page, container,
        false);
  }

  @Override
  public void onDestroyView() {
    // Removing the listener stops repository updates from reaching a fragment that has no view.
    // Clearing the cache drops references to the destroyed views.
    super.onDestroyView();
    SupercellId.INSTANCE.getSharedServices$supercellId_release()
        .friends.removeListener((kotlin.jvm.functions.Function1) stateCallback);
    clearViewCache();
  }

  @Override
  public void onViewCreated(View view,
      Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);

    Resources resources = getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    // Only in phone landscape does the list's top padding follow the parent's toolbar height plus
    // list_padding_vertical. For example, a 120 px toolbar and 16 px padding give 136 px.
    if (UiHelpersKt.isPhoneLandscape(resources)) {
      final int size = getResources().getDimensionPixelSize(R.dimen.list_padding_vertical);
      Fragment parent = getParentFragment();
      FriendsTabsFragment tabsFrag =
          parent instanceof FriendsTabsFragment ? (FriendsTabsFragment) parent : null;
      if (tabsFrag != null) {
        FrameLayout tabsContainer = (FrameLayout) tabsFrag.findCachedView(R.id.toolbar_container);
        if (tabsContainer != null) {
          // Keeps the list's top padding in line with the toolbar height
          tabsContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top,
                int right,
                int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
              final RecyclerView rv = (RecyclerView) findViewCached(R.id.messagesList);
              if (rv != null) {
                final int override = v.getHeight() + size;
                // Padding is changed only when the value differs, so the same layout pass does not
                // trigger it again. The change is posted to run after the current layout callback.
                if (override != ViewExtensions.getOriginalPaddingTop(rv)) {
                  rv.post(new Runnable() {
                    @Override
                    public void run() {
                      // The layout manager state is saved before the padding change and restored
                      // afterwards, so the scroll position is kept.
                      RecyclerView.LayoutManager oldLayout = rv.getLayoutManager();
                      Parcelable positions;
                      if (oldLayout != null) positions = oldLayout.onSaveInstanceState();
                      else positions = null;

                      ViewExtensions.setOriginalPaddingTop(rv, override);

                      RecyclerView.LayoutManager manager = rv.getLayoutManager();
                      if (manager != null) {
                        manager.onRestoreInstanceState(positions);
                      }
                    }
                  });
                }
              }
            }
          });
        }
      }
    }

    // rows outlives the view, so a recreated view first sets visibility from the last list, or
    // shows the spinner if nothing has loaded.
    if (rows == null) {
      RecyclerView rv = (RecyclerView)findViewCached(R.id.messagesList);
      Intrinsics.checkExpressionValueIsNotNull(rv, "messagesList");
      rv.setVisibility(View.INVISIBLE);
      View progressBar = findViewCached(R.id.progressBar);
      Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
      progressBar.setVisibility(View.VISIBLE);
    } else {
      RecyclerView rv = (RecyclerView)findViewCached(R.id.messagesList);
      Intrinsics.checkExpressionValueIsNotNull(rv, "messagesList");
      rv.setVisibility(View.VISIBLE);
      View progressBar = findViewCached(R.id.progressBar);
      Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
      progressBar.setVisibility(View.INVISIBLE);
    }

    ((RecyclerView)findViewCached(R.id.messagesList)).setHasFixedSize(true);
    Context context = view.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
    // The adapter starts with the last known rows and uses this fragment as the target for accept
    // and decline taps.
    RowAdapter adapter = new FriendMessagesAdapter(context, this);
    List<? extends Row> currentRows = rows;
    adapter.setRows(currentRows == null ? EmptyList.INSTANCE : currentRows);
    RecyclerView list = (RecyclerView)findViewCached(R.id.messagesList);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(adapter);

    // The listener is registered only after the adapter exists, because callbacks update it. It is
    // registered before getFriends is called, so the requested state reaches stateCallback.
    SupercellId.INSTANCE.getSharedServices$supercellId_release()
        .friends.addListener((kotlin.jvm.functions.Function1) stateCallback);
    SupercellId.INSTANCE.getSharedServices$supercellId_release()
        .friends.getFriends();
  }

  /**
   * Returns the cached view or looks it up under the fragment's root view and caches it. The
   * result is null when the fragment has no view. A null lookup is stored, but since null reads as
   * a miss, the next call looks it up again.
   */
  public View findViewCached(int id) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap<>();
    }

    View view = (View) _$_findViewCache.get(id);
    if (view == null) {
      View fragView = getView();
      if (fragView == null) {
        return null;
      } else {
        view = fragView.findViewById(id);
        _$_findViewCache.put(id, view);
        return view;
      }
    }
    return view;
  }

  @Override
  public void clearViewCache() {
    if (_$_findViewCache != null) {
      _$_findViewCache.clear();
    }

  }

  /**
   * Sorts the invites by timestamp from newest to oldest, puts dividers between them with
   * RowList.flatten, and diffs the result in the background against the rows captured here. For
   * example, timestamps 5, 9 and 7 become 9, divider, 7, divider, 5.
   */
  public final void submitRows(List<FriendRow> rows) {
    final List<? extends Row> oldRows = this.rows;
    rowsUpdater.load(
        KovenantApi.task(new Function0<RowDiffResult>() {
          @Override
          public RowDiffResult invoke() {
            // Newest invites first
            List<Row> newRows = RowList.flatten(CollectionsKt.sortedWith(rows, new Comparator<FriendRow>() {
              @Override
              public int compare(FriendRow t, FriendRow t1) {
                // The arguments are swapped (t1 before t) to give descending order.
                return ComparisonsKt.compareValues(t1.relationship.getTimestamp(), t.relationship.getTimestamp());
              }
            }));
            DiffUtil.DiffResult result =
                DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
            Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(R\u2026create(oldRows, newRows))");
            return new RowDiffResult(oldRows, newRows, result);
          }
        }));
  }

  @Override
  public void accept(FriendRow row) {
    // The row is removed optimistically before the request completes. Nothing happens at all when
    // the fragment has no main activity.
    Intrinsics.checkParameterIsNotNull(row, "row");

    MainActivity parent = UiHelpersKt.getMainActivity(this);
    if (parent != null) {
      FriendsRepository repository =
          SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;
      if (repository != null) {

        // The rows are rebuilt from the FriendRows only, since dividers and message rows are
        // dropped and submitRows adds the dividers again. The handled invite is removed with
        // isSameItem, so removing the last invite leaves an empty list.
        final List rowsCopy = rows;
        if (rowsCopy != null) {
          ArrayList<FriendRow> friendRows = new ArrayList<>();
          for (Object item : rowsCopy) {
            if (item instanceof FriendRow) {
              friendRows.add((FriendRow) item);
            }
          }
          ArrayList<FriendRow> remainingRows = new ArrayList<>();
          for (FriendRow friendRow : friendRows) {
            if (!friendRow.isSameItem(row)) {
              remainingRows.add(friendRow);
            }
          }
          submitRows(remainingRows);
        }

        final WeakReference<FriendMessagesFragment> fragRef = new WeakReference<>(this);
        // failUi runs the callback on the UI thread and only when the accept request fails; a
        // success changes nothing further here.
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(repository.acceptFriendRequest(row.friend.scid), new AcceptFailureCallback(fragRef));
      }
    }

  }

  @Override
  public void decline(final FriendRow row) {
    // Works like accept, but it does not check for a main activity or a null repository.
    Intrinsics.checkParameterIsNotNull(row, "row");
    final List rowsCopy = rows;
    if (rowsCopy != null) {
      ArrayList<FriendRow> friendRows = new ArrayList<>();
      for (Object item : rowsCopy) {
        if (item instanceof FriendRow) {
          friendRows.add((FriendRow) item);
        }
      }
      ArrayList<FriendRow> remainingRows = new ArrayList<>();
      for (FriendRow friendRow : friendRows) {
        if (!friendRow.isSameItem(row)) {
          remainingRows.add(friendRow);
        }
      }
      submitRows(remainingRows);
    }

    FriendsRepository repository =
        SupercellId.INSTANCE.getSharedServices$supercellId_release().friends;

    final WeakReference<FriendMessagesFragment> fragRef = new WeakReference<>(this);
    nl.komponents.kovenant.ui.KovenantUiApi.failUi(repository.rejectFriendRequest(row.friend.scid), new DeclineFailureCallback(fragRef));
  }

  // Holds the fragment only weakly so a pending request does not keep it alive
  public static final class DeclineFailureCallback implements Function1<Exception, Unit> {
    /**
     * A weak reference, so a collected fragment makes the callback do nothing.
     */
    public final WeakReference<FriendMessagesFragment> fragRef;

    public DeclineFailureCallback(WeakReference<FriendMessagesFragment> fragRef) {
      this.fragRef = fragRef;
    }

    @Override
    public Unit invoke(Exception exception) {
      // Shows the error, then feeds the repository's current value back through stateCallback,
      // which rebuilds the rows from that state and brings back the declined invite if it is still
      // among the received invites.
      FriendMessagesFragment fragment = fragRef.get();
      if (fragment != null) {
        MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
        if (mainActivity != null) {
          MainActivity.showException$default(mainActivity, exception, null, 2);
        }
        Object friends = SupercellId.INSTANCE.getSharedServices$supercellId_release()
            .friends.value;
        ((Function1) fragment.stateCallback).invoke(friends);
      }
      return Unit.INSTANCE;
    }
  }

  // Holds the fragment only weakly so a pending request does not keep it alive
  public static final class AcceptFailureCallback implements Function1<Exception, Unit> {
    public final WeakReference<FriendMessagesFragment> fragRef;

    public AcceptFailureCallback(WeakReference<FriendMessagesFragment> fragRef) {
      this.fragRef = fragRef;
    }

    @Override
    public Unit invoke(Exception ex) {
      // Same recovery as a failed decline: the error is shown and the rows are rebuilt from the
      // repository's current value.
      FriendMessagesFragment fragment = fragRef.get();
      if (fragment != null) {
        MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
        if (mainActivity != null) {
          MainActivity.showException$default(mainActivity, ex, null, 2);
        }
        Object friends = SupercellId.INSTANCE.getSharedServices$supercellId_release()
            .friends.value;
        ((Function1) fragment.stateCallback).invoke(friends);
      }
      return Unit.INSTANCE;
    }
  }
}
