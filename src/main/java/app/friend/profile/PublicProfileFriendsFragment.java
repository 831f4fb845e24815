/*
 * Shows a public profile's friends in a RecyclerView and keeps each friend's relationship status
 * current. onViewCreated sets up the list and adapter, registers for profile changes and starts
 * loadFriends. loadFriends chains the parent fragment's profile promise through ScidResolver into
 * friendsLoader. Edits arrive from onFriendChanged, addFriend or the loaded friend rows, and each
 * one goes through submitRows. submitRows builds sorted rows on a Kovenant task and passes the
 * promised diff to rowsLoader. The shared state is the rows field, which every edit reads and
 * rebuilds from.
 */
package app.friend.profile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.account.api.ApiException;
import app.async.AsyncLoader;
import app.async.AvatarRepository;
import app.async.ErrorRow;
import app.async.FriendsRepository;
import app.async.SupercellIdFormatter;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.async.ViewExtensions;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdPublicProfile;
import app.identity.model.StatusUpdate;
import app.ui.animation.TabSelectableFragment;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class PublicProfileFriendsFragment extends TabSelectableFragment
    implements FriendsRepository.ProfileChangeListener {

  /**
   * Null means no rows have been set yet. While it is null, onViewCreated shows the progress bar,
   * and onFriendChanged and addFriend make no list change.
   */
  public List<? extends Row> rows;

  /**
   * Each handler receives this fragment. AccountsToRowsMapper handles a resolved friend list and
   * LoadErrorHandler handles a failure.
   */
  public final AsyncLoader<List<IdFriendInfo>> friendsLoader =
      new AsyncLoader<>(new AccountsToRowsMapper(this), new LoadErrorHandler(this));

  /**
   * Takes promises of finished diffs from submitRows. DiffApplier handles success and
   * ShowErrorHandler handles failure.
   */
  public final AsyncLoader<RowDiffResult> rowsLoader =
      new AsyncLoader<>(new DiffApplier(this), new ShowErrorHandler(this));

  @Override public final void onProfileChanged(final IdPublicProfile profile) {
    onFriendChanged(profile.scid, profile.relationship);
  }

  @Override public final void onTabSelected() {
    SupercellId.INSTANCE.getSharedServices$supercellId_release()
        .analytics
        .setScreenName("Public Profile Friends");
  }

  @Override public final void onFriendChanged(String scid, StatusUpdate relationship) {
    // This stays false unless some row's scid matches. With no match, nothing is resubmitted and
    // no diff is computed.
    boolean changed = false;
    List<FriendRow> rows = null;

    List<? extends Row> oldRows = this.rows;
    if (oldRows != null) {
      rows = new ArrayList<>();

      for (Row item : oldRows) {
        // Only FriendRow items are kept, so spacers and error rows are dropped. The list handed to
        // submitRows then contains friends only.
        FriendRow row = (item instanceof FriendRow) ? (FriendRow) item : null;
        if (row != null && Intrinsics.areEqual(row.scid, scid)) {
          // The matching row is copied with the new relationship. Every matching row is updated,
          // not just the first.
          row = FriendRow.copy$default(row, null, null, null, null, relationship, 0, false, 111);
          changed = true;
        }

        if (row != null) {
          rows.add(row);
        }
      }
    }

    if (changed && rows != null) {
      submitRows(rows);
    }
  }

  public static final void onAddFriendClicked(PublicProfileFriendsFragment fragment, FriendRow friend) {
    fragment.addFriend(friend);
  }

  /**
   * Marks the friend as invited in the list right away, then sends the request. A failure is
   * handed to RelationshipUpdater on the UI thread.
   */
  public final void addFriend(FriendRow friend) {
    List<? extends Row> oldRows = this.rows;
    if (oldRows != null) {
      List<FriendRow> friendRows = new ArrayList<>();

      for (Row item : oldRows) {
        FriendRow row = (item instanceof FriendRow) ? (FriendRow) item : null;
        if (row != null) {
          friendRows.add(row);
        }
      }

      // Show the invite as sent right away, before the request completes.
      List<FriendRow> updatedRows =
          new ArrayList<>(CollectionsKt.collectionSizeOrDefault(friendRows, 10));

      for (FriendRow friendItem : friendRows) {
        // Worked example: with rows [A, B] and friend B, only B is copied, with an invite-sent
        // status timestamped now. A is passed through unchanged.
        FriendRow updatedRow =
            friendItem.isSameItem(friend) ? FriendRow.copy$default(friendItem, null, null,
                null, null, new StatusUpdate.TimedStatus.TimedStatusOne(new Date()), 0, false, 111)
                : friendItem;
        updatedRows.add(updatedRow);
      }

      submitRows(updatedRows);
    }

    // The request is sent even when rows is null, in which case no optimistic change was shown.
    Promise request = SupercellId.INSTANCE.getSharedServices$supercellId_release()
        .friends
        .sendFriendRequest(friend.scid, null);

    // Holds the fragment only weakly, so a pending request does not keep it reachable.
    WeakReference weakReference = new WeakReference<>(this);
    nl.komponents.kovenant.ui.KovenantUiApi.failUi(request, new RelationshipUpdater(weakReference, friend));
  }

  @Override public final void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  public final View findChildView(int id) {
    // The cache is created lazily on first lookup.
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      // Returns null when the fragment currently has no view.
      view = this.getView();
      if (view == null) {
        return null;
      }

      view = view.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override public final void onDestroyView() {
    super.onDestroyView();
    // Clearing the cache stops views from a destroyed hierarchy being returned after the view is
    // recreated.
    this.clearViewCache();
  }

  @Override public final void onViewCreated(final View view, Bundle savedInstanceState) {
    Resources resources = this.getResources();
    // Only in phone landscape does this watch the parent's toolbar container for layout changes,
    // passing the vertical list padding. Nothing happens without a PublicProfileFragment parent.
    if (UiHelpersKt.isPhoneLandscape(resources)) {
      int paddingVertical = this.getResources().getDimensionPixelSize(R.dimen.list_padding_vertical);
      Fragment parentFragment = this.getParentFragment();
      PublicProfileFragment parent = null;
      if (parentFragment instanceof PublicProfileFragment) {
        parent = (PublicProfileFragment) parentFragment;
      }

      if (parent != null) {
        View toolbarContainer = (FrameLayout) parent.findCachedView(R.id.toolbar_container);
        if (toolbarContainer != null) {
          toolbarContainer.addOnLayoutChangeListener(new LayoutChangeListener(this, paddingVertical));
        }
      }
    }

    // The list keeps its layout space while the progress bar shows.
    if (this.rows == null) {
      // INVISIBLE is used instead of GONE here.
      RecyclerView friendsList = (RecyclerView) this.findChildView(R.id.friendsList);
      friendsList.setVisibility(View.INVISIBLE);
      View progressBar = this.findChildView(R.id.progressBar);
      progressBar.setVisibility(View.VISIBLE);
    } else {
      RecyclerView friendsList = (RecyclerView) this.findChildView(R.id.friendsList);
      friendsList.setVisibility(View.VISIBLE);
      View progressBar = this.findChildView(R.id.progressBar);
      progressBar.setVisibility(View.INVISIBLE);
    }

    ((RecyclerView) this.findChildView(R.id.friendsList)).setHasFixedSize(true);
    Context context = view.getContext();
    RowAdapter adapter = new PublicProfileFriendsFragment.FriendsAdapter(context, this);
    List currentRows = this.rows;
    if (currentRows == null) {
      // Before any rows exist, the adapter starts with an empty list.
      currentRows = EmptyList.INSTANCE;
    }

    adapter.setRows(currentRows);
    RecyclerView friendsList = (RecyclerView) this.findChildView(R.id.friendsList);
    Context fragmentContext = this.getContext();
    friendsList.setLayoutManager(new LinearLayoutManager(fragmentContext));
    friendsList = (RecyclerView) this.findChildView(R.id.friendsList);
    friendsList.setAdapter(adapter);
    // Registration makes onProfileChanged and onFriendChanged update this list.
    SupercellId.INSTANCE.getSharedServices$supercellId_release()
        .friends
        .addProfileChangeListener(this);
    // Friends are reloaded each time the view is created.
    this.loadFriends();
  }

  public final void loadFriends() {
    Fragment parentFragment = this.getParentFragment();
    PublicProfileFragment parent = null;
    if (parentFragment instanceof PublicProfileFragment) {
      parent = (PublicProfileFragment) parentFragment;
    }

    Promise profilePromise;
    // With no suitable parent or no parent promise, a failed promise carrying a generic
    // ApiException is used instead. This routes the outcome to LoadErrorHandler rather than
    // leaving the loader idle.
    if (parent == null || (profilePromise = parent.promise) == null) {
      profilePromise = Promise.Companion.ofFail(new ApiException("generic"), Kovenant.INSTANCE.getContext());
    }

    // then applies ScidResolver to the profile, which yields another promise, and unwrap flattens
    // the result into a single promise.
    Promise promise = KovenantApi.unwrap(KovenantApi.then(profilePromise, ScidResolver.INSTANCE), Kovenant.INSTANCE.getContext());
    this.friendsLoader.load(promise);
  }

  public final void submitRows(List<FriendRow> rows) {
    List<? extends Row> oldRows = this.rows;
    // KovenantApi.task runs BuildSortedRowsTask on Kovenant's worker context. The task receives
    // both the new friend rows and the rows currently shown.
    Promise rowsPromise = KovenantApi.task(new BuildSortedRowsTask(rows, oldRows));
    this.rowsLoader.load(rowsPromise);
  }

  @Override public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_public_profile_friends, container, false);
  }

  /**
   * Maps view ids to views found under the current fragment view.
   */
  public HashMap viewCache;

  /**
   * Binds friend rows and error rows. Each click listener receives this adapter, and the adapter
   * keeps the fragment reference.
   */
  public static final class FriendsAdapter extends RowAdapter {
    public final PublicProfileFriendsFragment fragment;

    public FriendsAdapter(Context context, PublicProfileFriendsFragment fragment) {
      super();
      this.fragment = fragment;
    }

    @Override
    public final void bindRow(final RowAdapter.RowViewHolder holder, int position, Row item) {
      View containerView = holder.containerView;
      if (item instanceof FriendRow) {
        // The last row gets no end padding and every other row gets list_padding_horizontal.
        // Worked example: with 3 rows, position 2 gets 0 and positions 0 and 1 get the dimension.
        int paddingEnd = position == this.rows.size() - 1 ? 0
            : containerView.getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal);

        // Whether the top and bottom corners are rounded is decided from the rows list and this
        // position.
        UiHelpersKt.styleListContainer((LinearLayout) containerView.findViewById(R.id.friendContainer),
            UiHelpersKt.roundTopCorners(this.rows, position),
            UiHelpersKt.roundBottomCorners(this.rows, position), 0, paddingEnd);
        Context context = containerView.getContext();
        if (context != null) {
          Resources resources = context.getResources();
          if (resources != null) {
            AvatarRepository.INSTANCE.loadPortraitByName(((FriendRow) item).avatarUrl,
                (ImageView) containerView.findViewById(R.id.friendImageView), resources);
          }
        }

        TextView nameLabel = (TextView) containerView.findViewById(R.id.friendNameLabel);
        FriendRow friend = (FriendRow) item;
        String name = friend.name;
        if (name == null) {
          // A friend without a name shows the short code of their scid. The colour below is gray40
          // in that case, instead of black.
          name = SupercellIdFormatter.instance.toShortCode(friend.scid);
        }

        nameLabel.setText(name);
        ((TextView) containerView.findViewById(R.id.friendNameLabel))
            .setTextColor(
                ContextCompat.getColor(containerView.getContext(), friend.name == null
                    ? R.color.gray40
                    : R.color.black));
        StatusUpdate relationship = friend.relationship;
        if (relationship instanceof StatusUpdate.EmptyStatus) {
          TextView statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
          int mutualFriends = friend.mutualFriends;
          String key;
          // Worked example: 0 and 1 each have their own text key, while 5 uses the plural key with
          // "number" set to "5".
          switch (mutualFriends) {
            case 0:
              key = "account_friend_profile_friend_status_no_mutual_friends";
              LocalizedViews.setTextKey(statusLabel, key, null, 2);
              break;
            case 1:
              key = "account_friend_profile_friend_status_single_mutual_friend";
              LocalizedViews.setTextKey(statusLabel, key, null, 2);
              break;
            default:
              LocalizedViews.setTextKey(statusLabel,
                  "account_friend_profile_friend_status_more_than_one_mutual_friends",
                  TuplesKt.to("number", String.valueOf(mutualFriends)));
          }
        } else {
          TextView statusLabel;
          String key;
          // Invite sent, invite received and friend each map to their own status key. Any other
          // relationship leaves the label's text as it is.
          if (relationship instanceof StatusUpdate.TimedStatus.TimedStatusOne) {
            statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
            key = "account_friend_profile_friend_status_invite_sent";
            LocalizedViews.setTextKey(statusLabel, key, null, 2);
          } else if (relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
            statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
            key = "account_friend_profile_friend_status_invite_received";
            LocalizedViews.setTextKey(statusLabel, key, null, 2);
          } else if (relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
            statusLabel = (TextView) containerView.findViewById(R.id.friendStatusLabel);
            key = "account_friend_profile_friend_status_friend";
            LocalizedViews.setTextKey(statusLabel, key, null, 2);
          }
        }

        ImageView arrowImageView = (ImageView) containerView.findViewById(R.id.arrowImageView);
        int visibility;
        // The add button and its separator show only with no relationship; the arrow
        // shows only with one.
        if (friend.relationship instanceof StatusUpdate.EmptyStatus) {
          // 8 is View.GONE and 0 is View.VISIBLE, so the arrow is hidden when there is no
          // relationship.
          visibility = 8;
        } else {
          visibility = 0;
        }

        arrowImageView.setVisibility(visibility);
        View buttonSeparator = containerView.findViewById(R.id.buttonSeparator);
        if (friend.relationship instanceof StatusUpdate.EmptyStatus) {
          visibility = 0;
        } else {
          visibility = 8;
        }

        buttonSeparator.setVisibility(visibility);
        Button addButton = (Button) containerView.findViewById(R.id.addButton);
        if (friend.relationship instanceof StatusUpdate.EmptyStatus) {
          visibility = 0;
        } else {
          visibility = 8;
        }

        addButton.setVisibility(visibility);
        Button addButtonForAlpha = (Button) containerView.findViewById(R.id.addButton);
        // A friend who blocks incoming requests still gets a visible, clickable add button, but at
        // 0.4 alpha.
        addButtonForAlpha.setAlpha(friend.blockIncomingFriendRequests ? 0.4F : 1.0F);
        ((LinearLayout) containerView.findViewById(R.id.friendContainer))
            .setOnClickListener(new ProfileClickListener(this, item));
        ((Button) containerView.findViewById(R.id.addButton))
            .setOnClickListener(new AddFriendClickListener(this, item));
      } else if (item instanceof ErrorRow) {
        // The error row has its top margin set to zero. requestLayout is then called so the new
        // margin takes effect.
        LinearLayout errorContainer = (LinearLayout) containerView.findViewById(R.id.errorContainer);
        ViewGroup.MarginLayoutParams params = ViewExtensions.getMarginLayoutParams(errorContainer);
        if (params != null) {
          params.topMargin = 0;
        }

        errorContainer.requestLayout();
        ((WidthAdjustingMultilineButton) containerView.findViewById(R.id.errorRetryButton))
            .setOnClickListener(new RetryClickListener(this));
      }
    }
  }
}
