/*
 * Shows the account's games as a list of rows with connected games first. The list is filled first
 * from saved info and then from a network fetch. onViewCreated hides the list behind a progress
 * bar, loads saved info in a background task and chains the fetch after it. Both results go
 * through onInfoLoaded, which rebuilds the rows via updateSystemRows on the main thread. Rows and
 * divider views share one LinearLayout and are told apart only by their tags. Child views are
 * looked up through a per-view cache that must be cleared whenever the view is destroyed.
 */
package app.profile.valvolor;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.identity.model.IdInfo;
import app.identity.model.IdSystem;
import app.ui.animation.TabSelectableFragment;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.ProgressBar;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class ValvoLorFragment extends TabSelectableFragment {
    // Tags that tell divider views and game rows apart inside valvoLorView
    public static final Object spacerTag = new Object();
    public static final Object rowTag = new Object();
    /**
     * Maps a view id to the view found under the fragment's root. findCachedView creates it
     * lazily.
     */
    public HashMap viewCache;
    /**
     * Refresh callback shared by the saved-info and fetch handlers. A null IdInfo shows the
     * spinner; any other value rebuilds the rows.
     */
    public final Function1<IdInfo, Unit> onInfoLoaded;

    public final void updateSystemRows(List<String> connectedSystemNames, List<IdSystem> availableSystems) {
        // Without a view there is nothing to fill, so results that arrive after the view is
        // destroyed are dropped here.
        if (getView() != null) {
            List<View> spacerViews = getSpacerViews();
            List<View> rowViews = getRowViews();
            // The existing children are captured before any are added, so the removal at the end
            // only sees views left from the previous build.
            List<IdSystem> sortedSystems = CollectionsKt.sortedWith(availableSystems, new GameComparator(connectedSystemNames));
            int index = 0;
            for (IdSystem idSystem : sortedSystems) {
                int nextIndex = index + 1;
                // A divider precedes every row except the first. Divider index - 1 is reused when
                // it exists; otherwise a new one is appended. For three systems this gives row,
                // divider, row, divider, row.
                if (index > 0) {
                    if (index - 1 < 0 || index - 1 > CollectionsKt.getLastIndex(spacerViews)) {
                        addSpacerView();
                    } else {
                        spacerViews.get(index - 1);
                    }
                }
                View view;
                // Row views are reused by position. A missing row is inflated without being
                // attached, tagged as a row and appended, so it lands after the divider just
                // added.
                if (index < 0 || index > CollectionsKt.getLastIndex(rowViews)) {
                    LinearLayout gamesView = (LinearLayout) findCachedView(R.id.valvoLorView);
                    view = LayoutInflater.from(gamesView.getContext()).inflate(R.layout.fragment_profile_v1_list_item_game, (LinearLayout) findCachedView(R.id.valvoLorView), false);
                    view.setTag(rowTag);
                    gamesView.addView(view);
                } else {
                    view = rowViews.get(index);
                }
                int lastIndex = sortedSystems.size() - 1;
                // Example: a single system gets list_button. With three systems, indices 0, 1 and
                // 2 get list_button_top, list_button_middle and list_button_bottom.
                int backgroundRes = index == 0 ? index == lastIndex ? R.drawable.list_button : R.drawable.list_button_top : index == lastIndex ? R.drawable.list_button_bottom : R.drawable.list_button_middle;
                boolean connected = connectedSystemNames.contains(idSystem.name);
                TextView textView = (TextView) view.findViewById(R.id.systemNameLabel);
                LocalizedViews.setTextKey(textView, "game_name_" + idSystem.name, null, 2);
                // A reused row may hold the opposite state, so both branches set the status color,
                // the checkmark and the install button.
                if (connected) {
                    ((TextView) view.findViewById(R.id.systemStatusLabel)).setTextColor(
                            ContextCompat.getColor(view.getContext(), R.color.accent_green));
                    ImageView checkmark = (ImageView) view.findViewById(R.id.checkmark);
                    checkmark.setVisibility(View.VISIBLE);
                    WidthAdjustingMultilineButton installButton = (WidthAdjustingMultilineButton) view.findViewById(R.id.installButton);
                    installButton.setVisibility(View.GONE);
                } else {
                    ((TextView) view.findViewById(R.id.systemStatusLabel)).setTextColor(
                            ContextCompat.getColor(view.getContext(), R.color.gray67));
                    ImageView checkmark = (ImageView) view.findViewById(R.id.checkmark);
                    checkmark.setVisibility(View.GONE);
                    WidthAdjustingMultilineButton installButton = (WidthAdjustingMultilineButton) view.findViewById(R.id.installButton);
                    installButton.setVisibility(View.VISIBLE);
                    String installUrl = idSystem.appStoreLink;
                    // A click listener is attached to the install button only when the system has
                    // a store link.
                    if (installUrl != null) {
                        ((WidthAdjustingMultilineButton) view.findViewById(R.id.installButton)).setOnClickListener(new InstallClickListener(installUrl,
                                view,
                                this,
                                idSystem,
                                connected,
                                backgroundRes));
                    }
                }
                LinearLayout systemRowView = (LinearLayout) view.findViewById(R.id.systemRowView);
                // The row is enabled only for a connected game that has a deep link.
                systemRowView.setEnabled(connected && idSystem.deepLink != null);
                ViewCompat.setBackground((LinearLayout) view.findViewById(R.id.systemRowView),
                        ContextCompat.getDrawable(view.getContext(), backgroundRes));
                (idSystem.deepLink != null ? (LinearLayout) view.findViewById(R.id.systemRowView) : (LinearLayout) view.findViewById(R.id.systemRowView)).setOnClickListener(idSystem.deepLink != null ? new RowClickListener(this, idSystem, connected, backgroundRes) : null);
                LinearLayout rowLayout = (LinearLayout) view.findViewById(R.id.systemRowView);
                rowLayout.setSoundEffectsEnabled(false);
                // Both async callbacks share this weak reference, so a row removed before they
                // finish is not kept alive and is simply not updated.
                WeakReference weakReference = new WeakReference(view);
                // The status text key depends on connected, and the icon asset name is AppIcon_
                // followed by the system name and .png.
                SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync(connected ? "account_games_info_connected" : "account_games_info_not_connected",
                        new StatusTextUpdater(weakReference));
                SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable("AppIcon_" + idSystem.name + ".png",
                        new ImageUpdater(weakReference));
                index = nextIndex;
            }
            // Removes leftovers so that n systems keep n - 1 dividers and n rows. Example: a
            // previous build of 4 rows and 3 dividers rebuilt with 2 systems removes 2 dividers
            // and 2 rows. With 0 systems, max(0, -1) keeps no dividers, and no rows remain.
            Iterator it = CollectionsKt.drop(spacerViews, Math.max(0, sortedSystems.size() - 1)).iterator();
            while (it.hasNext()) {
                ((LinearLayout) findCachedView(R.id.valvoLorView)).removeView((View) it.next());
            }
            it = CollectionsKt.drop(rowViews, sortedSystems.size()).iterator();
            while (it.hasNext()) {
                ((LinearLayout) findCachedView(R.id.valvoLorView)).removeView((View) it.next());
            }
        }
    }

    @Override
    public final void onTabSelected() {
        // Reports the screen name to analytics each time this tab becomes selected.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Connected Games");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Clearing the cache stops findCachedView
        // from returning them after the view is recreated.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The list stays hidden behind the spinner until some info arrives.
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.valvoLorView);
        linearLayout.setVisibility(View.INVISIBLE);
        ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Saved info is read off the main thread, and its success handler runs on the UI thread.
        Promise savedInfo = KovenantApi.task(new SavedInfoLoader(this));
        // The handlers hold the fragment weakly so pending promises do not keep a destroyed
        // fragment alive.
        WeakReference weakReference = new WeakReference(this);
        nl.komponents.kovenant.ui.KovenantUiApi.successUi(savedInfo, new InitialInfoHandler(weakReference));
        // The fetch starts only after the saved-info task succeeds. then yields a promise of a
        // promise, which unwrap flattens on Kovenant's default context.
        Promise fetchedInfo = KovenantApi.unwrap(KovenantApi.then(savedInfo, AccountInfoFetcher.instance), Kovenant.INSTANCE.getContext());
        weakReference = new WeakReference(this);
        // The same weak reference serves both the success and the failure handler.
        nl.komponents.kovenant.ui.KovenantUiApi.successUi(fetchedInfo, new SuccessHandler(weakReference));
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(fetchedInfo, new ErrorHandler(weakReference));
    }

    /**
     * Static entry point that ValvoLorVisibilityUpdater uses to rebuild the rows.
     */
    public static final void updateSystemRowsOf(ValvoLorFragment fragment, List connectedSystems, List availableSystems) {
        fragment.updateSystemRows(connectedSystems, availableSystems);
    }

    /**
     * Returns null when the fragment has no view. A null lookup result is also stored, but a
     * stored null reads the same as a missing entry, so that id is looked up again on the next
     * call.
     */
    public final View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view != null) {
            return view;
        }
        view = getView();
        if (view == null) {
            return null;
        }
        View foundView = view.findViewById(id);
        viewCache.put(id, foundView);
        return foundView;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final List<View> getSpacerViews() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.valvoLorView);
        // Collects children tagged as dividers, in child order. Tags are compared with equals,
        // which for these plain Object tags means identity.
        ArrayList<View> views = new ArrayList<>();
        Iterator it = RangesKt.until(0, linearLayout.getChildCount()).iterator();
        while (it.hasNext()) {
            View view = linearLayout.getChildAt(((IntIterator) it).nextInt());
            view = !Intrinsics.areEqual(view.getTag(), spacerTag) ? null : view;
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Same scan as getSpacerViews, but it keeps children tagged with rowTag.
     */
    public final List<View> getRowViews() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.valvoLorView);
        ArrayList<View> views = new ArrayList<>();
        Iterator it = RangesKt.until(0, linearLayout.getChildCount()).iterator();
        while (it.hasNext()) {
            View view = linearLayout.getChildAt(((IntIterator) it).nextInt());
            view = !Intrinsics.areEqual(view.getTag(), rowTag) ? null : view;
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    public final void addSpacerView() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.valvoLorView);
        View view = new View(getContext());
        view.setTag(spacerTag);
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.gray95));
        // A full-width line one dp tall, rounded to whole pixels, appended at the end of the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MathKt.roundToInt(UiHelpersKt.dpToPx(1))));
        linearLayout.addView(view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_profile_v1_connected_games, container, false);
    }

    public ValvoLorFragment() {
        // onInfoLoaded holds this fragment strongly. The weak references are kept in the promise
        // handlers instead.
        this.onInfoLoaded = new ValvoLorRefresher(this);
    }
}
