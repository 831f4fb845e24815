/*
 * Hosts the onboarding pages in a pager and decides where the flow starts. The profile and a
 * skip-intro flag come from the fragment's back stack entry, which can be written to and read from
 * a Parcel. The nickname promise either succeeds at once with a non-empty profile name or uses the
 * shared nickname validation. onActivityCreated moves the pager ahead when the name is already set
 * or the intro is to be skipped. Views are found by id through a map that is cleared when the view
 * is destroyed.
 */
package app.onboarding;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.FlowPager;
import android.view.View;

import app.async.ParcelableRowModel;
import app.core.UiHelpersKt;
import app.identity.model.IdProfile;
import app.ui.animation.KeyboardDismissFragment;
import app.ui.animation.SlideAnimationFragment;
import app.ui.animation.ViewFinder;
import app.ui.animation.FragmentNavigator.NavigationEntry;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.Kovenant;

public final class OnboardingPagerFragment extends ViewFinder {
    public Promise<String, Exception> profilePromise;
    /**
     * Lists the page factories as intro, nickname page, profile page and invite-friends page; each
     * factory builds a new fragment on every call.
     */
    public final Function0<KeyboardDismissFragment>[] pageFactories = new Function0[]{IntroPageFactory.INSTANCE, SecondPageFactory.INSTANCE, ThirdPageFactory.INSTANCE, FourthPageFactory.INSTANCE};
    public HashMap viewCache;

    /**
     * Describes one onboarding visit on the navigation back stack: the profile being set up, the
     * navigation entries behind it and whether to skip the intro. Equality covers all three
     * fields, and BackStackEntryCreator reads back the Parcel form.
     */
    public static final class BackStackEntry extends ViewFinder.BackStackEntry implements ParcelableRowModel {
        public static final Parcelable.Creator<OnboardingPagerFragment.BackStackEntry> CREATOR = new BackStackEntryCreator();
        public final List<NavigationEntry> backStackEntries;
        public final Class<? extends SlideAnimationFragment> fragmentClass = OnboardingPagerFragment.class;
        public final IdProfile profile;
        public final boolean skipIntro;

        /**
         * A null profile or list throws at once through the Kotlin parameter checks; the list
         * given is stored as is.
         */
        public BackStackEntry(IdProfile idProfile, List<? extends NavigationEntry> list, boolean skipIntro) {
            Intrinsics.checkParameterIsNotNull(idProfile, "profile");
            Intrinsics.checkParameterIsNotNull(list, "backStackEntries");
            this.profile = idProfile;
            this.backStackEntries = (List<NavigationEntry>) list;
            this.skipIntro = skipIntro;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        @Override
        public final boolean hasHeadTransition(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return true;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getFragmentClass() {
            return this.fragmentClass;
        }

        @Override
        public final SlideAnimationFragment createHeadFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            // The head fragment is a progress header naming the nickname, avatar and add-friends
            // steps; a new one is made on each call.
            return ViewFinder.ProgressHeaderFragment.newInstance("onboarding_top_area_nickname", "onboarding_top_area_avatar",
                    "onboarding_top_area_add_friends", false);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Returns true for the same object, or for another BackStackEntry with equal profile and
         * list and the same skipIntro; Intrinsics.areEqual lets either field be null.
         */
        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof BackStackEntry) {
                    BackStackEntry other = (BackStackEntry) o;
                    if (Intrinsics.areEqual(this.profile, other.profile) && Intrinsics.areEqual(this.backStackEntries, other.backStackEntries) && this.skipIntro == other.skipIntro) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the fields as ((profileHash * 31) + listHash) * 31 + (1 if skipIntro), with a
         * null field counted as 0; for hashes 2 and 3 with skipIntro true: (2*31+3)*31+1 = 2016.
         */
        @Override
        public final int hashCode() {
            IdProfile idProfile = this.profile;
            int result = (idProfile != null ? idProfile.hashCode() : 0) * 31;
            List<NavigationEntry> list = this.backStackEntries;
            result = (result + (list != null ? list.hashCode() : 0)) * 31;
            return result + (this.skipIntro ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "BackStackEntry(profile=" + this.profile + ", backStackEntries=" + this.backStackEntries + ", skipIntro=" + this.skipIntro + ")";
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkParameterIsNotNull(dest, "dest");
            dest.writeParcelable(this.profile, flags);
            dest.writeList(this.backStackEntries);
            dest.writeByte(this.skipIntro ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * Reads the profile from the back stack entry attached to this fragment; returns null when no
     * entry is attached.
     */
    public final IdProfile getProfile() {
        BackStackEntry backStackEntry = (BackStackEntry) UiHelpersKt.backStackEntry(this);
        return backStackEntry != null ? backStackEntry.profile : null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replaces the promise made in the constructor with one built from the profile as it reads
        // at this point.
        this.profilePromise = resolveProfilePromise();
    }

    private Promise resolveProfilePromise() {
        IdProfile profile = getProfile();
        CharSequence name = profile != null ? profile.getName() : null;
        // Only a non-empty name succeeds at once: for the name "x" the promise resolves with "x",
        // while a null or "" name uses the nickname validation promise.
        if (name != null && name.length() > 0) {
            return Promise.Companion.ofSuccess(name, Kovenant.INSTANCE.getContext());
        }
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().getNicknameValidation();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // nameEmpty starts as true, so a missing profile or a null name counts as empty.
        boolean nameEmpty = true;
        IdProfile profile = getProfile();
        CharSequence charSequence = profile != null ? profile.name : null;
        if (charSequence != null) {
            nameEmpty = charSequence.length() == 0;
        }
        // A non-empty name goes straight to the third pager item, and the skipIntro flag is then
        // not checked.
        if (!nameEmpty) {
            FlowPager flowPager = (FlowPager) findCachedView(R.id.flowPager);
            // Throws IllegalStateException when the view has no flowPager, instead of failing
            // later on a null.
            Intrinsics.checkExpressionValueIsNotNull(flowPager, "flowPager");
            flowPager.setCurrentItem(2);
            return;
        }
        BackStackEntry backStackEntry = (BackStackEntry) UiHelpersKt.backStackEntry(this);
        // Comparing with true through areEqual treats a missing entry as false. Only an entry with
        // skipIntro set moves the pager to item 1; otherwise the pager keeps its current item.
        if (Intrinsics.areEqual(backStackEntry != null ? Boolean.valueOf(backStackEntry.skipIntro) : null, Boolean.valueOf(true))) {
            FlowPager flowPager = (FlowPager) findCachedView(R.id.flowPager);
            Intrinsics.checkExpressionValueIsNotNull(flowPager, "flowPager");
            flowPager.setCurrentItem(1);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final Function0<KeyboardDismissFragment>[] getPageFactories() {
        return this.pageFactories;
    }

    /**
     * Resolves the profile name into a promise at construction, and again in onCreate once the
     * back stack entry is attached. A null or empty name, or a
     * null promise, gives the validation of the game account nickname (SessionController.nicknameValidation), so profilePromise is never null.
     */
    public OnboardingPagerFragment() {
        Promise promise;
        IdProfile profile = getProfile();
        if (profile != null) {
            CharSequence name = profile.getName();
            if (name != null) {
                // An empty name is turned into null so that it takes the same validation branch as
                // a missing name.
                if (!(name.length() > 0)) {
                    name = null;
                }
                if (name != null) {
                    promise = Promise.Companion.ofSuccess(name, Kovenant.INSTANCE.getContext());
                    if (promise == null) {
                        promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().getNicknameValidation();
                    }
                } else {
                    promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().getNicknameValidation();
                }
            } else {
                promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().getNicknameValidation();
            }
        } else {
            promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().getNicknameValidation();
        }
        this.profilePromise = promise;
    }
}
