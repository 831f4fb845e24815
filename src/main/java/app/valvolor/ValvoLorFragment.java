/*
 * Fragment tab listing the available games, showing which ones the account has connected and
 * offering install or open actions. While attached, it listens for account updates; each update
 * builds rows in a diff run through diffQueue, and DiffResultHandler swaps them into games and the
 * adapter. games outlives the view, so a new view starts from the last rows and then requests a
 * fresh build with the current account value. Views are looked up through a per-fragment cache
 * that is cleared when the view is destroyed.
 */
package app.valvolor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.AsyncLoader;
import app.async.AccountHolder;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdSystem;
import app.jaldelor.LocalizedViews;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ValvoLorFragment extends TabSelectableFragment {
    /**
     * These are the rows currently shown. The field is null until a diff is applied or when there
     * is no account, and its instance is compared by identity to discard stale diffs.
     */
    public List<? extends Row> games;
    /**
     * Maps view ids to views already found; the entries belong to one view hierarchy, so the map
     * must be cleared whenever that hierarchy goes away.
     */
    public HashMap viewCache;
    /**
     * Held in a field so the exact instance added in onAttach can be removed in onDetach.
     */
    public final Function1<AccountHolder, Unit> rowsHandler = new GamesUpdateHandler(this);
    /**
     * Results go to DiffResultHandler and failures to ErrorHandler; both write back into this
     * fragment.
     */
    public final AsyncLoader<RowDiffResult> diffQueue = new AsyncLoader<>(new DiffResultHandler(this),
            new ErrorHandler(this));

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Connected Games");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // Cached views belong to the destroyed hierarchy, so keeping them would hand detached
            // views to a recreated view.
            viewCache.clear();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RowAdapter adapter = new GamesAdapter(this);
        List<? extends Row> games = this.games;
        // Shows the last known rows at once, or an empty list the first time the view is created.
        adapter.setRows(games == null ? (List) EmptyList.INSTANCE : games);
        ((RecyclerView) findCachedViewById(R.id.gamesList)).setHasFixedSize(true);
        // gamesList must exist in the inflated layout; these lookups, like the setHasFixedSize
        // call before them, use the result without a null check.
        RecyclerView gamesList = (RecyclerView) findCachedViewById(R.id.gamesList);
        gamesList.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        RecyclerView adapterList = (RecyclerView) findCachedViewById(R.id.gamesList);
        adapterList.setAdapter(adapter);
        RecyclerView paddedList = (RecyclerView) findCachedViewById(R.id.gamesList);
        // Adds the list's vertical padding dimension to the stored original top padding; for
        // example, an original 8 plus a dimension of 16 gives 24.
        ViewExtensions.setOriginalPaddingTop(paddedList, ViewExtensions.getOriginalPaddingTop(paddedList)
                + paddedList.getResources().getDimensionPixelSize(R.dimen.list_padding_vertical));
        // Requests a rebuild with the current account value, which may be null; the rows then
        // arrive later through diffQueue.
        rowsHandler.invoke(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
    }

    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A missing entry and a stored null both lead to a fresh lookup below.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Nothing is cached without a root view, so a later call made once the view exists
                // looks the id up again.
                return null;
            }
            view = root.findViewById(id);
            // A null from findViewById is stored too, but it is looked up again next time because
            // get returns null.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The listener stays registered from attach to detach, which spans view recreation, so
        // games keeps updating even without a view; DiffResultHandler then skips the adapter.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addListener(rowsHandler);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_connected_games, container, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(rowsHandler);
    }

    public static final class GamesAdapter extends RowAdapter {
        public final ValvoLorFragment fragment;

        @Override
        public final void bindRow(RowAdapter.RowViewHolder holder, int position, Row item) {
            // Only GameRow items are bound here; other row types get no binding in this method.
            if (item instanceof GameRow) {
                View containerView = holder.containerView;
                GameRow row = (GameRow) item;
                IdSystem system = row.system;
                IdConnectedSystem connected = row.connected;
                LinearLayout systemRowView = (LinearLayout) containerView.findViewById(R.id.systemRowView);
                TextView systemNameLabel = (TextView) containerView.findViewById(R.id.systemNameLabel);
                TextView systemNicknameLabel = (TextView) containerView.findViewById(R.id.systemNicknameLabel);
                TextView systemLevelLabel = (TextView) containerView.findViewById(R.id.systemLevelLabel);
                ImageView checkmark = (ImageView) containerView.findViewById(R.id.checkmark);
                AppCompatButton installButton = (WidthAdjustingMultilineButton) containerView
                        .findViewById(R.id.installButton);
                ImageView systemImageView = (ImageView) containerView.findViewById(R.id.systemImageView);

                // Corner styling is chosen from the row's position in the adapter's rows.
                UiHelpersKt.styleListContainer(systemRowView, UiHelpersKt.roundTopCorners(rows, position),
                        UiHelpersKt.roundBottomCorners(rows, position), 0, 0);
                LocalizedViews.setTextKey(systemNameLabel, "game_name_" + system.name, null, 2);

                if (connected != null) {
                    systemNicknameLabel.setText(connected.username);
                    String username = connected.username;
                    // The nickname is hidden for null, empty or whitespace-only usernames.
                    systemNicknameLabel.setVisibility(username != null && !StringsKt.isBlank(username)
                            ? View.VISIBLE : View.GONE);

                    List<String> progress = connected.progress;
                    if (progress != null) {
                        // %1$s, %2$s, etc
                        ArrayList<Pair<String, String>> pairs = new ArrayList<>(
                                CollectionsKt.collectionSizeOrDefault(progress, 10));
                        // Numbering starts at 1, so progress ["12", "Gold"] becomes {"1": "12",
                        // "2": "Gold"} for the level text.
                        int index = 0;
                        for (String value : progress) {
                            index++;
                            pairs.add(TuplesKt.to(String.valueOf(index), value));
                        }
                        Map<String, String> format = MapsKt.toMap(pairs);
                        LocalizedViews.setTextKey(systemLevelLabel,
                                "player_level_info_" + system.name, format);
                        systemLevelLabel.setVisibility(View.VISIBLE);
                    } else {
                        // The text is cleared as well as hidden because recycled views may still
                        // hold text from another game.
                        systemLevelLabel.setText(null);
                        systemLevelLabel.setVisibility(View.GONE);
                    }

                    checkmark.setVisibility(View.VISIBLE);
                    installButton.setVisibility(View.GONE);
                } else {
                    LocalizedViews.setTextKey(systemNicknameLabel, "account_games_info_not_connected",
                            UpperCaseFunction.INSTANCE);
                    systemNicknameLabel.setVisibility(View.VISIBLE);

                    systemLevelLabel.setVisibility(View.GONE);
                    checkmark.setVisibility(View.GONE);
                    installButton.setVisibility(View.VISIBLE);

                    String appStoreLink = system.appStoreLink;
                    if (appStoreLink != null) {
                        installButton.setOnClickListener(
                                new InstallClickListener(appStoreLink, this, containerView, system));
                    }
                }

                // A row is clickable only when the game is connected and has a deep link.
                // Otherwise the listener is removed and clicking is turned off, since a recycled
                // holder may carry a listener from an earlier binding.
                if (connected != null && system.deepLink != null) {
                    systemRowView.setOnClickListener(new RowClickListener(this, system));
                } else {
                    systemRowView.setOnClickListener(null);
                    systemRowView.setClickable(false);
                }

                systemRowView.setSoundEffectsEnabled(false);
                // The icon asset name is built from the system name, so a system named x loads
                // AppIcon_x.png.
                LocalizedViews.bindSrcKey(systemImageView, "AppIcon_" + system.name + ".png", false, 2);
            }
        }

        public GamesAdapter(ValvoLorFragment fragment) {
            super();
            this.fragment = fragment;
        }
    }
}
