/*
 * Settings tab of the profile screen: shows the account email and version, wires the info, help
 * and log-out entries, and manages the marketing switch plus one consent row per marketing scope.
 * Subscription data lives in the subscriptions field, is loaded in onViewCreated when none is
 * stored, and is redrawn by updateUi. updateUi shows the content, the error text or the loading
 * view. The general switch goes through subscriptionsLoader, whose handlers store the result or
 * restore the old state, while each scope row goes through its own loader in consentLoaders. Rows
 * are found by their Scope tag, and view lookups go through a per-view cache that is cleared when
 * the view is destroyed.
 */
package app.profile.valvolor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.AsyncLoader;
import app.async.NormalizedError;
import app.core.UiHelpersKt;
import app.identity.model.IdSubscriptions;
import app.jaldelor.LocalizedViews;
import app.ui.animation.TabSelectableFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.Switch;
import com.sellerex.id.view.ViewAnimator;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProfileSettingsFragment extends TabSelectableFragment {
    /**
     * Map from view id to found view, created lazily by findCachedView; it should only hold views
     * of the current hierarchy, so it is cleared whenever the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Load failure shown by updateUi when there are no subscriptions; reset to null before each
     * settings load.
     */
    public NormalizedError error;
    /**
     * Last known subscription data, null until a load stores a result. Because the instance is
     * retained, it outlives view recreation, which lets onViewCreated skip reloading.
     */
    public IdSubscriptions subscriptions;

    /**
     * Loader for the general marketing switch: success goes to SubscriptionsResponseHandler,
     * failure to SubscriptionsErrorHandler.
     */
    public final AsyncLoader<IdSubscriptions> subscriptionsLoader = new AsyncLoader<>(new SubscriptionsResponseHandler(this), new SubscriptionsErrorHandler(this));
    // One loader per marketing scope, keyed by scope id
    public final Map<String, AsyncLoader<IdSubscriptions.Scope>> consentLoaders = new LinkedHashMap<>();

    /**
     * Rebinds the row of one scope from the stored subscriptions. It returns without change when
     * there is no view, no data, no scope with that id, or no row tagged with it.
     */
    public final void refreshSubscription(String id) {
        if (this.getView() == null)
            return;
        IdSubscriptions current = this.subscriptions;
        if (current == null)
            return;
        Iterator iterator_this = current.marketingScopeConsents.iterator();
        IdSubscriptions.Scope scope = null;
        while (iterator_this.hasNext()) {
            IdSubscriptions.Scope scope_element = (IdSubscriptions.Scope) iterator_this.next();
            if (Intrinsics.areEqual(scope_element.id, id)) {
                scope = scope_element;
                break;
            }
        }

        if (scope != null) {
            LinearLayout container = (LinearLayout) this.findCachedView(R.id.profileSubscriptionsContainer);
            // Collects container children whose tag is a Scope with the same id; only the first
            // match is rebound.
            Iterable indices = kotlin.ranges.RangesKt.until(0, container.getChildCount());
            Collection matching = new ArrayList();
            Iterator indexIterator = indices.iterator();

            while (indexIterator.hasNext()) {
                int index = ((IntIterator) indexIterator).nextInt();
                View child = container.getChildAt(index);
                Object tag = child.getTag();
                View match;
                if (tag instanceof IdSubscriptions.Scope && Intrinsics.areEqual(((IdSubscriptions.Scope) tag).id, id)) {
                    match = child;
                } else {
                    match = null;
                }

                if (match != null) {
                    ((Collection) matching).add(match);
                }
            }

            View scopeView = (View) kotlin.collections.CollectionsKt.firstOrNull((List) matching);
            if (scopeView != null) {
                this.bindSubscriptionView(scopeView, scope);
            }
        }

    }

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Settings");
    }

    /**
     * Redraws the subscription area. With data, the switch and rows are synced and the container
     * is shown; without data, the error text is shown if error is set, otherwise the loading view.
     * Does nothing without a view.
     */
    public final void updateUi() {
        if (this.getView() != null) {
            IdSubscriptions current = this.subscriptions;
            NormalizedError currentError = this.error;
            if (current != null) {
                ((Switch) this.findCachedView(R.id.generalSubscribeSwitch)).setOnCheckedChangeListener(null);
                SwitchCompat generalCompact = (SwitchCompat) this.findCachedView(R.id.generalSubscribeSwitch);
                // The switch listener is detached above, so setting the stored value here does not
                // count as a user change and start a load.
                generalCompact.setChecked(current.hasEmailMarketingPermission);
                ((Switch) this.findCachedView(R.id.generalSubscribeSwitch)).setOnCheckedChangeListener(new MarketingSwitchListener(this));
                // Existing rows are matched to scopes by position. For example, with three rows
                // and two scopes, rows 0 and 1 are rebound and the third is removed below; with
                // one row and three scopes, row 0 is reused and two new rows are inflated and
                // appended.
                List<View> views = this.getSubscriptionViews();
                int index = 0;

                // Reuse existing rows, inflating new ones when the list grew
                IdSubscriptions.Scope scope;
                for (Iterator iterator_this = current.marketingScopeConsents.iterator(); iterator_this.hasNext(); ++index) {
                    Object item_this = iterator_this.next();
                    if (index < 0) {
                        kotlin.collections.CollectionsKt.listOf();
                    }

                    scope = (IdSubscriptions.Scope) item_this;
                    View scopeView;
                    if (index >= 0 && index <= kotlin.collections.CollectionsKt.getLastIndex(views)) {
                        scopeView = views.get(index);
                    } else {
                        LinearLayout contentView = (LinearLayout) this.findCachedView(R.id.profileSubscriptionsContainer);
                        Context context = contentView.getContext();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflated without attaching (false) and then added by hand, so the
                        // returned view is the row itself rather than the container.
                        scopeView = inflater.inflate(R.layout.fragment_profile_v1_list_item_subscription, (LinearLayout) this.findCachedView(R.id.profileSubscriptionsContainer), false);
                        contentView.addView(scopeView);
                    }

                    scopeView = this.bindSubscriptionView(scopeView, scope);
                    TextView titleTextView = (TextView) scopeView.findViewById(R.id.titleTextView);
                    // Rows are enabled only while the general marketing permission is on, matching
                    // what setSubscriptionsEnabled does on a switch change.
                    titleTextView.setEnabled(current.hasEmailMarketingPermission);
                    Checkbox consentCheckBox = (Checkbox) scopeView.findViewById(R.id.consentCheckBox);
                    consentCheckBox.setEnabled(current.hasEmailMarketingPermission);
                }

                // Remove rows left over from a longer previous list
                Iterable extraViews = kotlin.collections.CollectionsKt.drop(views, current.marketingScopeConsents.size());
                Iterator extraIterator = extraViews.iterator();

                while (extraIterator.hasNext()) {
                    View extraView = (View) extraIterator.next();
                    ((LinearLayout) this.findCachedView(R.id.profileSubscriptionsContainer)).removeView(extraView);
                }

                ((ViewAnimator) this.findCachedView(R.id.profileSubscriptionsViewAnimator)).setCurrentView(this.findCachedView(R.id.profileSubscriptionsContainer));
            }

            if (current == null) {
                if (currentError != null) {
                    TextView errorTextView = (TextView) this.findCachedView(R.id.profileSubscriptionsErrorTextView);
                    LocalizedViews.setTextKey(errorTextView, currentError.textKey, null, 2);
                    ((ViewAnimator) this.findCachedView(R.id.profileSubscriptionsViewAnimator)).setCurrentView(this.findCachedView(R.id.profileSubscriptionsErrorTextView));
                } else {
                    ((ViewAnimator) this.findCachedView(R.id.profileSubscriptionsViewAnimator)).setCurrentView(this.findCachedView(R.id.profileSubscriptionsLoadingContainer));
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_v1_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps subscriptions, error and the loaders across configuration
        // changes; only the view is rebuilt.
        this.setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView emailView = (TextView) this.findCachedView(R.id.settingsEmailView);
        emailView.setText(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountContact());
        // The label joins a fixed prefix, the version string and a configured suffix, separated by
        // spaces.
        String versionText = "Version " + SupercellId.INSTANCE.getVersionString() + " " + SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getVersionSuffix();
        TextView versionLabel = (TextView) this.findCachedView(R.id.versionLabel);
        versionLabel.setText(versionText);
        ((WidthAdjustingMultilineButton) this.findCachedView(R.id.logoutButton)).setOnClickListener(new LogoutClickListener(this));
        LinearLayout profileSubscriptionsView = (LinearLayout) this.findCachedView(R.id.profileSubscriptionsView);
        IdAccount account = SupercellId.INSTANCE.getSharedServices$supercellId_release().account;
        CharSequence email;
        if (account != null) {
            email = account.getEmail();
        } else {
            email = null;
        }

        // Subscriptions are hidden for accounts without an e-mail address
        boolean emailMissing = email == null || StringsKt.isBlank(email);
        profileSubscriptionsView.setVisibility(emailMissing ? View.GONE : View.VISIBLE);
        ViewAnimator subscriptionsAnimator = (ViewAnimator) this.findCachedView(R.id.profileSubscriptionsViewAnimator);
        // The animator does not take part in its parent's saved view state; its shown child is set
        // by updateUi each time the view is created.
        subscriptionsAnimator.setSaveFromParentEnabled(false);
        ((FrameLayout) this.findCachedView(R.id.infoButtonSupercellId)).setOnClickListener(new SupercellIdInfoClickListener(this));
        ((FrameLayout) this.findCachedView(R.id.infoButtonFaq)).setOnClickListener(new FaqClickListener(this));
        ((FrameLayout) this.findCachedView(R.id.infoButtonTutorial)).setOnClickListener(new TutorialClickListener(this));
        Function0<Unit> helpAction;
        // Help is chosen in this order: the self-help portal when available, else the game help
        // link when it is non-null and a valid URL, else no help at all and the entry is hidden.
        if (SupercellId.INSTANCE.isSelfHelpPortalAvailable$supercellId_release()) {
            helpAction = new SelfHelpPortalAction(this);
        } else {
            String gameHelpLink = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGameHelpLink();
            if (gameHelpLink != null && UiHelpersKt.isValidUrlText(gameHelpLink)) {
                helpAction = new GameHelpAction(this);
            } else {
                helpAction = null;
            }
        }

        if (helpAction != null) {
            ((FrameLayout) this.findCachedView(R.id.infoButtonHelp)).setOnClickListener(new HelpClickListener(helpAction));
        } else {
            new HideHelpAction(this).invoke();
        }

        ((FrameLayout) this.findCachedView(R.id.infoButtonTermsOfService)).setOnClickListener(new TermsClickListener(this));
        ((FrameLayout) this.findCachedView(R.id.infoButtonPrivacyPolicy)).setOnClickListener(new PrivacyPolicyClickListener(this));
        // Called before any load so a recreated view at once reflects the stored state: content
        // when subscriptions exist, otherwise the error or loading view.
        this.updateUi();
        // Settings are requested only when no data is stored yet; the error is cleared first so
        // that it reflects only the new request.
        if (this.subscriptions == null) {
            this.error = null;
            // The callbacks get only a weak reference to the fragment, so a pending request does
            // not keep it reachable; Kovenant's successUi, failUi and alwaysUi run them on the UI
            // thread.
            WeakReference reference = new WeakReference<>(this);
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi.getSettings(), new ProfileResponseSetter(reference)), new ProfileErrorSetter(reference)), new ProfileReloadAction(reference));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so the cache is emptied to keep
        // them from being handed out for the next view.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Static entry point for MarketingSwitchListener: enables or disables the title and checkbox
     * of every scope row at once, then schedules the general subscription update with the new
     * value. Without a view, neither happens, not even the load.
     */
    public static final void setSubscriptionsEnabled(ProfileSettingsFragment fragment, boolean enabled) {
        if (fragment.getView() != null) {
            for (View view : fragment.getSubscriptionViews()) {
                TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
                titleTextView.setEnabled(enabled);
                AppCompatImageButton consentCheckBox = (Checkbox) view.findViewById(R.id.consentCheckBox);
                consentCheckBox.setEnabled(enabled);
            }
            // The result is handled by SubscriptionsResponseHandler, which stores it and redraws;
            // on failure, SubscriptionsErrorHandler puts the rows back to the stored permission.
            fragment.subscriptionsLoader.loadDelayed(500L, new SharedServicesBooleanCall(enabled));
        }
    }

    /**
     * Merges one scope's new consent into the stored data and rebinds that scope's row. If
     * subscriptions is null it stays null, yet the row is still rebound when a view exists.
     */
    public final void updateSubscription(IdSubscriptions.Scope scope) {
        IdSubscriptions current = this.subscriptions;
        IdSubscriptions updated;
        if (current != null) {
            Iterable scopes = current.marketingScopeConsents;
            ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(scopes, 10));
            for (IdSubscriptions.Scope item : (Iterable<IdSubscriptions.Scope>) scopes) {
                if (Intrinsics.areEqual(item.id, scope.id)) {
                    // Only items with the same id are replaced, by a copy carrying the incoming
                    // hasConsent; all other items are added unchanged.
                    item = IdSubscriptions.Scope.copy(item, null, null, scope.hasConsent, 3);
                }
                list.add(item);
            }
            // A copy of the subscriptions holding the new scope list replaces the stored value, so
            // later redraws see the change.
            updated = IdSubscriptions.copy(current, false, list, 1);
        } else {
            updated = null;
        }
        this.subscriptions = updated;
        if (getView() != null) {
            LinearLayout container = (LinearLayout) this.findCachedView(R.id.profileSubscriptionsContainer);
            Iterable indices = kotlin.ranges.RangesKt.until(0, container.getChildCount());
            ArrayList matching = new ArrayList<>();
            Iterator indexIterator = indices.iterator();
            while (indexIterator.hasNext()) {
                View child = container.getChildAt(((IntIterator) indexIterator).nextInt());
                Object tag = child.getTag();
                if (!(tag instanceof IdSubscriptions.Scope && Intrinsics.areEqual(((IdSubscriptions.Scope) tag).id, scope.id))) {
                    child = null;
                }
                if (child != null) {
                    matching.add(child);
                }
            }
            // The row is rebound with the incoming scope itself, so its tag and checkbox match the
            // new consent.
            View scopeView = (View) kotlin.collections.CollectionsKt.firstOrNull(matching);
            if (scopeView != null) {
                this.bindSubscriptionView(scopeView, scope);
            }
        }
    }

    /**
     * Binds one row to a scope: sets the tag that getSubscriptionViews and the id lookups rely on,
     * then the title and the checkbox state, and returns the same view.
     */
    public final View bindSubscriptionView(View view, IdSubscriptions.Scope scope) {
        view.setTag(scope);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        titleTextView.setText(scope.localizedName);
        ((Checkbox) view.findViewById(R.id.consentCheckBox)).setOnCheckedChangeListener(null);
        // The checkbox listener is detached above and reattached below with a new
        // ConsentChangeHandler. Setting the state from data therefore does not run the consent
        // call, and the row's handler always carries the bound scope.
        Checkbox consentCheckBox = (Checkbox) view.findViewById(R.id.consentCheckBox);
        consentCheckBox.setChecked(scope.hasConsent);
        ((Checkbox) view.findViewById(R.id.consentCheckBox)).setOnCheckedChangeListener(new ConsentChangeHandler(this, scope));
        return view;
    }

    /**
     * Returns the view with this id from the cache, looking it up in the fragment's view on a miss
     * and caching the result. Returns null when there is no fragment view. A null lookup result is
     * stored, but it is looked up again on the next call, since a null get counts as a miss.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the container's children that are tagged with a Scope, in child order; other
     * children in the container are left out.
     */
    public final List<View> getSubscriptionViews() {
        LinearLayout container = (LinearLayout) this.findCachedView(R.id.profileSubscriptionsContainer);
        Iterable indices = kotlin.ranges.RangesKt.until(0, container.getChildCount());
        ArrayList<View> list = new ArrayList<>();
        Iterator indexIterator = indices.iterator();
        while (indexIterator.hasNext()) {
            View child = container.getChildAt(((IntIterator) indexIterator).nextInt());
            if (!(child.getTag() instanceof IdSubscriptions.Scope)) {
                child = null;
            }
            if (child != null) {
                list.add(child);
            }
        }
        return list;
    }

}
