/*
 * Shows incoming friend requests in a RecyclerView and lets the user accept or decline each one.
 * The fragment subscribes rowUpdateCallback to the shared friends service when its view is created
 * and unsubscribes it when the view is destroyed. List changes are diffed in a background task and
 * handed to rowsUpdater. Accept and decline first drop the row from the visible list, then send
 * the request, with a failure callback that holds the fragment only weakly. The nested page entry
 * tells the navigator which head, body and navigation fragments to use and how to offset them.
 */
package app.messages.friends;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.core.UiHelpersKt;
import app.async.AsyncLoader;
import app.async.Either;
import app.async.NormalizedError;
import app.async.Row;
import app.async.RowAdapter;
import app.async.RowDiffResult;
import app.identity.model.IdFriends;
import app.ui.animation.BackNavigationFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class InGameFriendRequestsFragment extends SlideAnimationFragment implements FriendRequestListener {
    /**
     * Current rows. Null means nothing has loaded yet, and onViewCreated then shows the progress
     * bar in place of the list.
     */
    public List<? extends Row> rows;
    public HashMap viewCache;
    /**
     * 20dp in pixels, computed once per instance and returned as the scroll range.
     */
    public final float headerOffset = UiHelpersKt.dpToPx(20);

    /**
     * Listener given to the friends service. It is kept in a final field so that removeListener
     * receives the very instance that addListener was given.
     */
    public final kotlin.jvm.functions.Function1<Either<IdFriends, NormalizedError>, kotlin.Unit> rowUpdateCallback;
    /**
     * Built in the constructor from a MessagesDiffHandler and an ExceptionHandler bound to this
     * fragment; updateRows feeds it diff tasks.
     */
    public final AsyncLoader<RowDiffResult> rowsUpdater;

    /**
     * Removes the accepted request from the list at once, then asks the friends service to accept
     * it by the friend's scid. The list is rebuilt in two passes: the first keeps only FriendRow
     * entries and drops every other row kind, the second drops the row that isSameItem matches.
     * For example, [F1, F2, F3] with F2 accepted becomes [F1, F3]. While rows is still null the
     * list step is skipped, but the request is still sent.
     */
    @Override
    public final void accept(FriendRow friendRow) {
        List<? extends Row> list = this.rows;
        if (list != null) {
            List<? extends Row> keptRows = list;
            Collection arrayList = new ArrayList();
            Iterator it = keptRows.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!(((Row) next) instanceof FriendRow)) {
                    next = null;
                }
                FriendRow listedFriend = (FriendRow) next;
                if (listedFriend != null) {
                    arrayList.add(listedFriend);
                }
            }
            keptRows = (List) arrayList;
            arrayList = new ArrayList();
            Iterator rowIterator = keptRows.iterator();
            while (true) {
                if (!rowIterator.hasNext()) {
                    break;
                }
                Object row = rowIterator.next();
                if (!((FriendRow) row).isSameItem(friendRow)) {
                    arrayList.add(row);
                }
            }
            updateRows((List) arrayList);
        }
        Promise promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().acceptFriendRequest(friendRow.friend.scid);
        // The callback holds the fragment only weakly, so a pending request does not keep a closed
        // fragment reachable; failUi runs the callback on the UI thread.
        WeakReference weakReference = new WeakReference(this);
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new ResultCallback(weakReference));
    }

    /**
     * Same immediate removal as accept, but the request sent is a rejection, and its failure goes
     * to FailureCallback instead of ResultCallback.
     */
    @Override
    public final void decline(FriendRow friendRow) {
        List<? extends Row> list = this.rows;
        if (list != null) {
            List<? extends Row> keptRows = list;
            Collection arrayList = new ArrayList();
            Iterator it = keptRows.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!(((Row) next) instanceof FriendRow)) {
                    next = null;
                }
                FriendRow listedFriend = (FriendRow) next;
                if (listedFriend != null) {
                    arrayList.add(listedFriend);
                }
            }
            keptRows = (List) arrayList;
            arrayList = new ArrayList();
            Iterator rowIterator = keptRows.iterator();
            while (true) {
                if (!rowIterator.hasNext()) {
                    break;
                }
                Object row = rowIterator.next();
                if (!((FriendRow) row).isSameItem(friendRow)) {
                    arrayList.add(row);
                }
            }
            updateRows((List) arrayList);
        }
        Promise promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().rejectFriendRequest(friendRow.friend.scid);
        WeakReference weakReference = new WeakReference(this);
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new FailureCallback(weakReference));
    }

    @Override
    public final View getBackButton() {
        return (ImageButton) findCachedView(R.id.toolbar_back_button);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return (RecyclerView) findCachedView(R.id.messagesList);
    }

    @Override
    public final float getScrollRange() {
        return this.headerOffset;
    }

    @Override
    public final View getToolbarView() {
        return (RelativeLayout) findCachedView(R.id.toolbar_wrapper);
    }

    /**
     * listOfNotNull drops views that are absent from the layout or looked up before the view
     * exists, so callers get only real views.
     */
    @Override
    public final List<View> getAlphaTargets() {
        return kotlin.collections.CollectionsKt.listOfNotNull(new View[]{findCachedView(R.id.toolbar_background), findCachedView(R.id.toolbar_shadow)});
    }

    /**
     * Reports the screen name to analytics on every resume, not only the first time the screen is
     * shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("In-Game - Friend Requests");
    }

    /**
     * Shows the progress bar while rows is null and the list otherwise. It then attaches an
     * adapter that reports accept and decline back to this fragment, filled with the current rows
     * or an empty list. Finally it subscribes to the friends service and calls getFriends().
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.rows == null) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.messagesList);
            recyclerView.setVisibility(View.INVISIBLE);
            View findCachedView = findCachedView(R.id.progressBar);
            findCachedView.setVisibility(View.VISIBLE);
        } else {
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.messagesList);
            recyclerView.setVisibility(View.VISIBLE);
            View findCachedView = findCachedView(R.id.progressBar);
            findCachedView.setVisibility(View.INVISIBLE);
        }
        ((RecyclerView) findCachedView(R.id.messagesList)).setHasFixedSize(true);
        Context context = view.getContext();
        RowAdapter inGameFriendRequestsAdapter = new FriendMessagesAdapter(context, this);
        List list = this.rows;
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        inGameFriendRequestsAdapter.setRows(list);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.messagesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView = (RecyclerView) findCachedView(R.id.messagesList);
        recyclerView.setAdapter(inGameFriendRequestsAdapter);
        // The listener is registered before getFriends() is called, so it is already in place for
        // whatever that call reports.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().addListener((kotlin.jvm.functions.Function1) this.rowUpdateCallback);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().getFriends();
    }

    /**
     * Unsubscribes the same callback instance that onViewCreated registered, so recreating the
     * view does not stack listeners; then it clears the view cache.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().removeListener((kotlin.jvm.functions.Function1) this.rowUpdateCallback);
        releaseResources();
    }

    /**
     * Captures the current rows as the old list and the given list as the new one, and wraps the
     * diff in a Kovenant task so that it runs off the calling thread. The resulting promise goes
     * to rowsUpdater; this.rows itself is not assigned here.
     */
    public final void updateRows(List<FriendRow> list) {
        List<? extends Row> rows = this.rows;
        this.rowsUpdater.load(KovenantApi.task(new DiffComputer(list, rows)));
    }

    /**
     * Same caching lookup as in the tabs fragment: it returns null without caching while getView()
     * is null, and a stored null result causes a fresh lookup on the next call.
     */
    public final View findCachedView(int id) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap hashMap = this.viewCache;
        View cachedView = (View) hashMap.get(Integer.valueOf(id));
        if (cachedView == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            hashMap = this.viewCache;
            hashMap.put(Integer.valueOf(id), cachedView);
        }
        return cachedView;
    }

    /**
     * Called from onDestroyView; emptying the cache keeps views of a destroyed hierarchy from
     * being returned later.
     */
    @Override
    public final void releaseResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_ingame_friend_requests, viewGroup, false);
    }

    /**
     * Both helpers are created per instance and bound to this fragment, so they exist before any
     * lifecycle callback uses them.
     */
    public InGameFriendRequestsFragment() {
        this.rowUpdateCallback = (kotlin.jvm.functions.Function1) new RelationshipsResultHandler(this);
        this.rowsUpdater = new AsyncLoader<>(new MessagesDiffHandler(this), new ExceptionHandler(this));
    }

    /**
     * Head used above the requests list except on landscape phones. It only inflates its layout
     * and keeps no view cache, so releaseResources has nothing to do.
     */
    public static final class InGameHeadFragment extends SlideAnimationFragment {
        @Override
        public final void releaseResources() {
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            return layoutInflater.inflate(R.layout.fragment_ingame_friend_requests_head, viewGroup, false);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
        }
    }

    public static final class InGameFriendRequestsPage extends FragmentNavigator.NavigationEntry {
        public static final InGameFriendRequestsPageCreator CREATOR = new InGameFriendRequestsPageCreator();
        public final Set<Integer> navigationButtonIds = SetsKt.setOf(Integer.valueOf(R.id.navigation_back_button), Integer.valueOf(R.id.navigation_close_button));
        /**
         * Always true; this is the value isForward reports.
         */
        public final boolean topLevel = true;
        public final Class<? extends SlideAnimationFragment> bodyFragmentClass = InGameFriendRequestsFragment.class;

        public static final class InGameFriendRequestsPageCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new InGameFriendRequestsPage();
            }

            @Override
            public final Object[] newArray(int i) {
                return new InGameFriendRequestsPage[i];
            }
        }

        /**
         * The body enters at the end of the head's tab area, the same position the friends tabs
         * page uses.
         */
        @Override
        public final int getEnterOffset(int height, int top, int bottom) {
            return HeadFragment.layoutSizes.tabAreaEnd(height, top, bottom);
        }

        @Override
        public final int getExitOffset(Resources resources, int height, int top, int bottom) {
            // Exit offset is top plus 68dp, rounded to whole pixels.
            return top + kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(68));
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.bodyFragmentClass;
        }

        /**
         * Landscape phones use the shared HeadFragment; every other configuration uses
         * InGameHeadFragment.
         */
        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            return UiHelpersKt.isPhoneLandscape(resources) ? HeadFragment.class : InGameHeadFragment.class;
        }

        @Override
        public final int getHeadOffset(Resources resources, int height, int top, int bottom) {
            return HeadFragment.layoutSizes.profileAreaEnd(height, top, bottom);
        }

        /**
         * Example: if dpToPx(600) rounds to 1200 and height is 1500, the result is round(150.0) =
         * 150; at a height of 1000 it is 0.
         */
        @Override
        public final int getBodyOffset(Resources resources, int height, int top, int bottom) {
            // Wide layouts get a tenth of the width as margin
            return height >= kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(600)) ? kotlin.math.MathKt.roundToInt(height * 0.1F) : 0;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            return UiHelpersKt.isPhoneLandscape(resources) ? LoggedInLandscapeNavFragment.class : BackNavigationFragment.class;
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.navigationButtonIds;
        }

        /**
         * The head never animates for this page, whatever the configuration.
         */
        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            return false;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean isForward() {
            return this.topLevel;
        }

        /**
         * Writes nothing, because the creator rebuilds an identical page from fixed field values.
         */
        @Override
        public final void writeToParcel(Parcel parcel, int i) {
        }
    }
}
