/*
 * Games tab of a friend's public profile. It reads the parent PublicProfileFragment's
 * friendProfile and turns it into rows through rowsUpdater, using SortedRowsDiffTask or
 * RowsDiffTask as Kovenant tasks. RowsUpdateHandler stores the result in rows and pushes it into
 * the GamesAdapter, while RowsErrorHandler reports failures. Because rows outlives the view, each
 * new view first shows the last rows and then renders again. In phone landscape, a
 * ToolbarLayoutListener keeps the content padded below the parent's toolbar.
 */
package app.friend.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.async.AsyncLoader;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;
import app.jaldelor.LocalizedViews;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class PublicProfileGamesFragment extends TabSelectableFragment {
  /**
   * Null until a load completes, and null again after a RowsDiffTask result. RowsUpdateHandler
   * writes it and compares against this exact reference to drop stale results.
   */
  public List<? extends Row> rows;

  /**
   * One loader serves the fragment; every render starts another load, and overlapping results are
   * filtered by RowsUpdateHandler's stale check.
   */
  public final AsyncLoader<RowDiffResult> rowsUpdater =
      new AsyncLoader<>(new RowsUpdateHandler(this), new RowsErrorHandler(this));

  /**
   * The old rows are captured when render is called, not when the task runs, which is what lets a
   * later result detect that it is out of date.
   */
  public final void render(FriendProfile profile) {
    if (profile instanceof FriendProfile.FromServer) {
      // The game the friend is currently online in is marked in the list
      rowsUpdater.load(KovenantApi.task(new SortedRowsDiffTask(((FriendProfile.FromServer)profile).connectedSystems, profile.getPresence() != null && profile.hasPresence() ? profile.getPresence().system : null, rows)));
    } else {
      // Profiles that are not from the server, and a null profile, take this branch and diff to no
      // rows, so the progress bar is shown.
      rowsUpdater.load(KovenantApi.task(new RowsDiffTask(rows)));
    }
  }

  /**
   * Maps view ids to views found in the current view hierarchy; findCachedView creates it on first
   * use.
   */
  public HashMap viewCache;

  @Override
  public final void onDestroyView() {
    super.onDestroyView();

    // The cached views belong to the hierarchy being destroyed, so without this a recreated view
    // would be served stale instances.
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public final void onTabSelected() {
    AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
    tracker.setScreenName("Public Profile Games");
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Follows the same rule as RowsUpdateHandler: with no rows yet, the progress bar replaces the
    // list.
    if (this.rows == null) {
      RecyclerView gamesList = (RecyclerView)findCachedView(R.id.gamesList);
      gamesList.setVisibility(View.INVISIBLE);
      View progressBar = findCachedView(R.id.progressBar);
      progressBar.setVisibility(View.VISIBLE);
    } else {
      RecyclerView gamesList = (RecyclerView)findCachedView(R.id.gamesList);
      gamesList.setVisibility(View.VISIBLE);
      View progressBar = findCachedView(R.id.progressBar);
      progressBar.setVisibility(View.INVISIBLE);
    }

    RecyclerView gamesList = (RecyclerView)findCachedView(R.id.gamesList);
    gamesList.setHasFixedSize(true);

    RowAdapter adapter = new PublicProfileGamesFragment.GamesAdapter(this);
    // The adapter starts from the rows kept from an earlier view, or empty the first time.
    // render's diff, which also starts from this.rows, then applies to what is already on screen.
    List currentRows = this.rows;
    if (currentRows == null) {
      currentRows = EmptyList.INSTANCE;
    }
    adapter.setRows(currentRows);

    gamesList = (RecyclerView)findCachedView(R.id.gamesList);
    gamesList.setLayoutManager(new LinearLayoutManagerWrapper(this.getContext()));

    gamesList = (RecyclerView)findCachedView(R.id.gamesList);
    gamesList.setAdapter(adapter);

    Resources resources = this.getResources();
    // The padding listener is added only in phone landscape, and only when the parent is a
    // PublicProfileFragment whose toolbar container is found.
    if (UiHelpersKt.isPhoneLandscape(resources)) {
      int dimen = this.getResources().getDimensionPixelSize(R.dimen.list_padding_vertical);

      Fragment parentFragment = this.getParentFragment();
      PublicProfileFragment tabClickListener = parentFragment instanceof PublicProfileFragment ? (PublicProfileFragment)parentFragment : null;
      if (tabClickListener != null) {
        FrameLayout toolbarContainer = (FrameLayout)tabClickListener.findCachedView(R.id.toolbar_container);
        if (toolbarContainer != null) {
          toolbarContainer.addOnLayoutChangeListener(new ToolbarLayoutListener(this, dimen));
        }
      }
    }

    Fragment parentFragment = this.getParentFragment();
    PublicProfileFragment tabClickListener = parentFragment instanceof PublicProfileFragment ? (PublicProfileFragment)parentFragment : null;
    // A parent that is not a PublicProfileFragment passes null, which leads to the loading state.
    this.render(tabClickListener != null ? tabClickListener.friendProfile : null);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_public_profile_games, container, false);
  }

  public final View findCachedView(int id) {
    // When the fragment has no view, null is returned and nothing is cached. A failed lookup
    // stores null, which reads like a miss and is retried on the next call.
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View cachedView = (View)viewCache.get(id);
    if (cachedView == null) {
      View originView = this.getView();
      if (originView == null) {
        return null;
      }

      cachedView = originView.findViewById(id);
      viewCache.put(id, cachedView);
    }

    return cachedView;
  }

  @Override
  public final void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Binds ConnectedGameRow items only; other rows such as spacers keep their view as inflated.
   */
  public static final class GamesAdapter extends RowAdapter {
    public final PublicProfileGamesFragment fragment;

    @Override
    public final void bindRow(RowAdapter.RowViewHolder holder, int position, Row item) {
      View v = holder.containerView;
      if (item instanceof ConnectedGameRow) {
        final IdConnectedSystem system = ((ConnectedGameRow)item).connected;
        boolean isOnline = ((ConnectedGameRow)item).online;

        // Top and bottom corner rounding depends on this position within the adapter's rows, as
        // decided by roundTopCorners and roundBottomCorners.
        UiHelpersKt.styleListContainer((ConstraintLayout)v.findViewById(R.id.systemRowView), UiHelpersKt.roundTopCorners(this.rows, position), UiHelpersKt.roundBottomCorners(this.rows, position), 0, 0);

        TextView nameLabel = (TextView)v.findViewById(R.id.systemNameLabel);
        LocalizedViews.setTextKey(nameLabel, "game_name_" + system.getGame(), null, 2);

        TextView nicknameLabel = (TextView)v.findViewById(R.id.systemNicknameLabel);
        nicknameLabel.setText(system.getUsername());

        nicknameLabel = (TextView)v.findViewById(R.id.systemNicknameLabel);
        String localUsername = system.getUsername();
        boolean localUsernameHidden;
        // A null or whitespace-only username hides the nickname label completely.
        if (localUsername != null && !StringsKt.isBlank(localUsername)) {
          localUsernameHidden = false;
        } else {
          localUsernameHidden = true;
        }

        nicknameLabel.setVisibility(localUsernameHidden ? View.GONE : View.VISIBLE);

        List progress = system.getProgress();
        if (progress != null) {
          int levelIndex = 0;

          // Progress entries become numbered replacements for the game's level text; for example
          // ["12", "Gold"] gives {"1": "12", "2": "Gold"}.
          Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(progress, 10));
          for (Object entry : progress) {
            // levelIndex turns negative only after int overflow, and then the call throws instead
            // of producing bad keys.
            if (levelIndex < 0) {
              CollectionsKt.throwIndexOverflow();
            }
            String tag = (String)entry;
            pairs.add(TuplesKt.to(String.valueOf(levelIndex + 1), tag));
            ++levelIndex;
          }

          Map replacements = MapsKt.toMap(pairs);

          TextView levelLabel = (TextView)v.findViewById(R.id.systemLevelLabel);
          LocalizedViews.setTextKey(levelLabel, "player_level_info_" + system.getGame(), replacements);
          levelLabel = (TextView)v.findViewById(R.id.systemLevelLabel);
          levelLabel.setVisibility(View.VISIBLE);
        } else {
          TextView levelLabel = (TextView)v.findViewById(R.id.systemLevelLabel);
          // The text is cleared as well as hidden because holders are recycled and could still
          // show another game's level.
          levelLabel.setText(null);
          levelLabel = (TextView)v.findViewById(R.id.systemLevelLabel);
          levelLabel.setVisibility(View.GONE);
        }

        ImageView externalLinkImage = (ImageView)v.findViewById(R.id.externalLinkImage);
        String linkUrl = system.getLinkUrl();
        int linkVisibility;
        if (linkUrl != null) {
          linkVisibility = View.VISIBLE;
        } else {
          linkVisibility = View.GONE;
        }

        externalLinkImage.setVisibility(linkVisibility);
        ConstraintLayout systemRowView = (ConstraintLayout)v.findViewById(R.id.systemRowView);
        linkUrl = system.getLinkUrl();
        // Without a link the row is disabled and its listener set to null, so a recycled holder
        // cannot keep a previous game's click action.
        systemRowView.setEnabled(linkUrl != null);

        View.OnClickListener clickListener;
        ConstraintLayout rowView = (ConstraintLayout)v.findViewById(R.id.systemRowView);
        if (system.getLinkUrl() != null) {
          clickListener = new GameRowClickListener(this, system);
        } else {
          clickListener = null;
        }

        rowView.setOnClickListener(clickListener);
        rowView = (ConstraintLayout)v.findViewById(R.id.systemRowView);
        rowView.setSoundEffectsEnabled(false);

        ImageView onlineStatusIndicator = (ImageView)v.findViewById(R.id.onlineStatusIndicator);
        // Only the row that SortedRowsDiffTask matched to the presence system shows the online
        // indicator.
        onlineStatusIndicator.setVisibility(isOnline ? View.VISIBLE : View.GONE);

        ImageView systemImageView = (ImageView)v.findViewById(R.id.systemImageView);
        // The icon is resolved by the key "AppIcon_" plus the game id plus ".png".
        LocalizedViews.bindSrcKey(systemImageView, "AppIcon_" + system.getGame() + ".png", false, 2);
      }

    }

    public GamesAdapter(PublicProfileGamesFragment fragment) {
        super();
        this.fragment = fragment;
    }
  }
}
