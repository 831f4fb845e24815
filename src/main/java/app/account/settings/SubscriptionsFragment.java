/*
 * Fragment that shows the user's marketing subscriptions: a general permission switch and one
 * checkbox row per scope. On its first view creation it loads settings through weakly held
 * callbacks, then render picks one of three states: the list, an error text, or a loading
 * container. Clicks send changes through loaders. The shared loader's success replaces all data
 * and re-renders. The per-scope loaders merge one scope and rebind its row. Rows are found by
 * their Scope tag, which bindSubscriptionView sets. Any method that looks up views must first
 * check getView(), because the view cache returns null without a view.
 */
package app.account.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.AsyncLoader;
import app.async.NormalizedError;
import app.identity.model.IdSubscriptions;
import app.jaldelor.LocalizedViews;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.Switch;
import com.sellerex.id.view.ViewAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SubscriptionsFragment extends TabSelectableFragment {
    /**
     * Maps view ids to found views; it is cleared when the view is destroyed so that views from an
     * old layout are not reused.
     */
    public HashMap _$_findViewCache;
    /**
     * Shared loader for the general switch; its handlers replace all data and re-render, or reset
     * the UI and show the error.
     */
    public final AsyncLoader<IdSubscriptions> consentDebouncer = new AsyncLoader<>(new SubscriptionsLoadedHandler(this), new SubscriptionsLoadErrorHandler(this));
    /**
     * One loader per scope id, created on first use by ConsentCheckListener and never removed.
     */
    public final Map<String, AsyncLoader<IdSubscriptions.Scope>> debouncersByScope = new LinkedHashMap();
    /**
     * Set by the initial load's fail callback and shown only when subscriptions is null.
     */
    public NormalizedError loadError;
    /**
     * Last known server state; null until the first load succeeds.
     */
    public IdSubscriptions subscriptions;

    /**
     * Merges one scope's server answer into the stored list and rebinds the first row tagged with
     * that scope id.
     */
    public final void updateSubscription(IdSubscriptions.Scope scope) {
        ArrayList arrayList;
        IdSubscriptions idSubscriptions = this.subscriptions;
        if (idSubscriptions != null) {
            List<IdSubscriptions.Scope> list = idSubscriptions.marketingScopeConsents;
            // The list is rebuilt rather than changed in place, and its order is kept.
            ArrayList updatedScopes = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (IdSubscriptions.Scope storedScope : list) {
                // For example, a stored entry with id "news" and no consent, followed by a
                // response with id "news" and consent, gives a copy of the stored entry with
                // consent set. Entries with other ids are kept as they are.
                updatedScopes.add(Intrinsics.areEqual(storedScope.id, scope.id) ? IdSubscriptions.Scope.copy(storedScope, null, null, scope.hasConsent, 3) : storedScope);
            }
            arrayList = updatedScopes;
        } else {
            arrayList = null;
        }
        // When nothing has been loaded, subscriptions stays null, but the row below is still
        // rebound.
        this.subscriptions = idSubscriptions != null ? IdSubscriptions.copy(idSubscriptions, false, arrayList, 1) : null;
        if (getView() != null) {
            List<View> subscriptionViews = getSubscriptionViews();
            ArrayList matchingRows = new ArrayList();
            for (View view : subscriptionViews) {
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                Object tag = view.getTag();
                if (!(tag instanceof IdSubscriptions.Scope)) {
                    tag = null;
                }
                IdSubscriptions.Scope tagScope = (IdSubscriptions.Scope) tag;
                // Rows without a Scope tag have a null id, so they never match a real scope id.
                if (Intrinsics.areEqual(tagScope != null ? tagScope.id : null, scope.id)) {
                    matchingRows.add(view);
                }
            }
            View row = (View) CollectionsKt.firstOrNull(matchingRows);
            if (row != null) {
                // The row is bound with the response scope itself, so its new click listener
                // captures the updated consent.
                bindSubscriptionView(row, scope);
            }
        }
    }

    // Rebinds the row of the given scope to the stored subscription state.
    public final void focusSubscription(String scopeId) {
        // Without a view nothing happens, and stored data is never changed here.
        if (getView() != null) {
            IdSubscriptions idSubscriptions = this.subscriptions;
            IdSubscriptions.Scope found = null;
            if (idSubscriptions != null) {
                Iterator<IdSubscriptions.Scope> it = idSubscriptions.marketingScopeConsents.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    IdSubscriptions.Scope next = it.next();
                    if (Intrinsics.areEqual(next.id, scopeId)) {
                        found = next;
                        break;
                    }
                }
                IdSubscriptions.Scope scope = found;
                // An id that is not in the stored list leaves every row as it is.
                if (scope != null) {
                    List<View> subscriptionViews = getSubscriptionViews();
                    ArrayList arrayList = new ArrayList();
                    for (View view : subscriptionViews) {
                        View candidate = view;
                        Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
                        Object tag = candidate.getTag();
                        if (!(tag instanceof IdSubscriptions.Scope) || !Intrinsics.areEqual(((IdSubscriptions.Scope) tag).id, scopeId)) {
                            candidate = null;
                        }
                        if (candidate != null) {
                            arrayList.add(view);
                        }
                    }
                    View row = (View) CollectionsKt.firstOrNull(arrayList);
                    if (row != null) {
                        bindSubscriptionView(row, scope);
                    }
                }
            }
        }
    }

    @Override
    public final void onTabSelected() {
        // Reports this screen to analytics each time its tab is selected.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Subscriptions");
    }

    /**
     * Shows loaded data first. Only when no data is stored does it show the load error, and only
     * when there is neither does it show the loading container.
     */
    public final void render() {
        if (getView() != null) {
            IdSubscriptions idSubscriptions = this.subscriptions;
            if (idSubscriptions != null) {
                Switch generalSwitch = (Switch) _$_findCachedViewById(R.id.generalSubscribeSwitch);
                Intrinsics.checkExpressionValueIsNotNull(generalSwitch, "generalSubscribeSwitch");
                // The general permission both sets the switch and, below, enables or disables each
                // row.
                generalSwitch.setChecked(idSubscriptions.hasEmailMarketingPermission);
                List<View> subscriptionViews = getSubscriptionViews();
                // Rows are matched to scopes by position: existing tagged rows are reused in order
                // and missing ones are inflated. For example, 3 scopes with 5 rows rebind rows 0
                // to 2 and remove 2 rows; 3 scopes with 1 row inflate 2 new rows.
                int index = 0;
                for (Object item : idSubscriptions.marketingScopeConsents) {
                    int nextIndex = index + 1;
                    // Guards against the index counter overflowing past the largest int.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    IdSubscriptions.Scope scope = (IdSubscriptions.Scope) item;
                    View childAt = (index < 0 || index > CollectionsKt.getLastIndex((List) subscriptionViews)) ? null : subscriptionViews.get(index);
                    if (childAt == null) {
                        // The row is inflated without attaching and then added by hand, so it ends
                        // up last in the container.
                        childAt = LayoutInflater.from(getContext()).inflate(R.layout.fragment_settings_list_item_subscription, (LinearLayout) _$_findCachedViewById(R.id.profileSubscriptionsContainer), false);
                        ((LinearLayout) _$_findCachedViewById(R.id.profileSubscriptionsContainer)).addView(childAt);
                        Intrinsics.checkExpressionValueIsNotNull(childAt, "newScopeView()");
                    }
                    // Binding sets the Scope tag, which lets later calls to getSubscriptionViews
                    // count the new row.
                    bindSubscriptionView(childAt, scope);
                    TextView titleTextView = (TextView) childAt.findViewById(R.id.titleTextView);
                    Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
                    titleTextView.setEnabled(idSubscriptions.hasEmailMarketingPermission);
                    Checkbox consentCheckBox = (Checkbox) childAt.findViewById(R.id.consentCheckBox);
                    Intrinsics.checkExpressionValueIsNotNull(consentCheckBox, "consentCheckBox");
                    consentCheckBox.setEnabled(idSubscriptions.hasEmailMarketingPermission);
                    index = nextIndex;
                }
                // Tagged rows beyond the number of scopes are removed, so an empty scope list
                // clears every row.
                for (View view : CollectionsKt.drop(subscriptionViews, idSubscriptions.marketingScopeConsents.size())) {
                    ((LinearLayout) _$_findCachedViewById(R.id.profileSubscriptionsContainer)).removeView(view);
                }
                ((ViewAnimator) _$_findCachedViewById(R.id.profileSubscriptionsViewAnimator)).setCurrentView((LinearLayout) _$_findCachedViewById(R.id.profileSubscriptionsContainer));
                return;
            }
            NormalizedError normalizedError = this.loadError;
            if (normalizedError != null) {
                TextView errorTextView = (TextView) _$_findCachedViewById(R.id.profileSubscriptionsErrorTextView);
                Intrinsics.checkExpressionValueIsNotNull(errorTextView, "profileSubscriptionsErrorTextView");
                // The error is shown through its localization key, not as a raw message.
                LocalizedViews.setTextKey(errorTextView, normalizedError.textKey, null, 2);
                ((ViewAnimator) _$_findCachedViewById(R.id.profileSubscriptionsViewAnimator)).setCurrentView((TextView) _$_findCachedViewById(R.id.profileSubscriptionsErrorTextView));
                return;
            }
            ((ViewAnimator) _$_findCachedViewById(R.id.profileSubscriptionsViewAnimator)).setCurrentView((FrameLayout) _$_findCachedViewById(R.id.profileSubscriptionsLoadingContainer));
        }
    }

    @Override
    public final void onDestroyView() {
        // Clearing the cache after the view is destroyed makes the next view's lookups start
        // fresh.
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        FrameLayout frameLayout = (ViewAnimator) _$_findCachedViewById(R.id.profileSubscriptionsViewAnimator);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "profileSubscriptionsViewAnimator");
        // Keeps the parent's saved-state pass from saving or restoring this animator and its
        // children, so after recreation render alone decides which child is shown.
        frameLayout.setSaveFromParentEnabled(false);
        ((Switch) _$_findCachedViewById(R.id.generalSubscribeSwitch)).setOnClickListener(new SubscribeSwitchListener(this));
        // Renders before loading, so cached data appears at once, or the loading container shows
        // while the request runs.
        render();
        // Settings are fetched only when none are stored, so recreating the view with data already
        // present does not reload them.
        if (this.subscriptions == null) {
            // Clears an earlier error so the loading container shows while this request runs.
            this.loadError = null;
            // The callbacks hold the fragment only weakly, so a pending request does not keep a
            // discarded fragment alive.
            WeakReference weakReference = new WeakReference(this);
            // The success callback stores the data and the fail callback stores the error; neither
            // one renders. The always callback renders in both cases.
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi.getSettings(), new SubscriptionsLoadCallback(weakReference)), new SubscriptionsLoadErrorCallback(weakReference)), new SubscriptionsRefreshCallback(weakReference));
        }
    }

    /**
     * Looks up a view by id once per view lifetime and serves later calls from the cache. It
     * returns null when the fragment has no view.
     */
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        // A null result is cached too, but a cached null reads as a miss, so the next call looks
        // it up again.
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the container's children in order, keeping only those tagged with a Scope. The
     * container must exist, so callers check getView() first.
     */
    public final List<View> getSubscriptionViews() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.profileSubscriptionsContainer);
        Iterable indices = RangesKt.until(0, linearLayout.getChildCount());
        ArrayList arrayList = new ArrayList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            View childAt = linearLayout.getChildAt(((IntIterator) it).nextInt());
            Intrinsics.checkExpressionValueIsNotNull(childAt, "it");
            if (!(childAt.getTag() instanceof IdSubscriptions.Scope)) {
                childAt = null;
            }
            if (childAt != null) {
                arrayList.add(childAt);
            }
        }
        return arrayList;
    }

    /**
     * Tags the row with the scope, shows its name and consent, and installs a new click listener
     * that captures this scope. Every rebind replaces the previous listener.
     */
    public final View bindSubscriptionView(View view, IdSubscriptions.Scope scope) {
        view.setTag(scope);
        TextView textView = (TextView) view.findViewById(R.id.titleTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "titleTextView");
        textView.setText(scope.localizedName);
        Checkbox checkbox = (Checkbox) view.findViewById(R.id.consentCheckBox);
        Intrinsics.checkExpressionValueIsNotNull(checkbox, "consentCheckBox");
        checkbox.setChecked(scope.hasConsent);
        ((Checkbox) view.findViewById(R.id.consentCheckBox)).setOnClickListener(new ConsentCheckListener(view, this, scope));
        return view;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // The layout is not attached here; the fragment framework attaches the returned view.
        return layoutInflater.inflate(R.layout.fragment_settings_subscriptions_page, viewGroup, false);
    }
}
