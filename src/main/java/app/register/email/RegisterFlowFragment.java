/*
 * Hosts the registration flow as a pager of four pages built by the factories in pages. It also
 * carries the email, phone and marketing choice that the step fragments read through
 * RegisterStepFragment. onCreate restores these values from saved state or, on first creation,
 * from the arguments, and onSaveInstanceState writes them back under the same keys. The nested
 * RegisterBackStackEntry is the parcelable back stack record for the flow. When it holds a pending
 * registration, createBodyFragment copies that registration into the new fragment's arguments, so
 * the flow opens on the PIN page.
 */
package app.register.email;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.FlowPager;
import android.support.v4.view.RtlViewPager;
import android.view.View;

import app.ui.animation.KeyboardDismissFragment;
import app.ui.animation.SlideAnimationFragment;
import app.ui.animation.ViewFinder;

import com.sellerex.id.IdPendingRegistration;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterFlowFragment extends ViewFinder {
    public boolean acceptMarketing;
    public String email;
    /**
     * Created lazily by findCachedView and emptied, but kept, in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * The array order sets the page index: 0 is the intro, 1 is email or phone entry, 2 is the PIN
     * page and 3 is the done page. onActivityCreated relies on index 2.
     */
    public final Function0<KeyboardDismissFragment>[] pages = new Function0[]{IntroPageFactory.INSTANCE, PhoneVerificationPageFactory.INSTANCE, PinPageFactory.INSTANCE, BackStackEntryFactory.INSTANCE};
    public String phone;

    public static final class RegisterBackStackEntry extends ViewFinder.BackStackEntry {

        /**
         * The creator rebuilds an entry from the registration alone, so fragmentClass is always
         * RegisterFlowFragment after unparcelling.
         */
        public static final RegisterBackStackEntryCreator CREATOR = new RegisterBackStackEntryCreator();
        public final IdPendingRegistration registration;
        public final Class<? extends SlideAnimationFragment> fragmentClass;

        public static final class RegisterBackStackEntryCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                // Reads the single parcelable written by writeToParcel; if null was written, the
                // entry comes back with a null registration.
                return new RegisterBackStackEntry((IdPendingRegistration) parcel.readParcelable(IdPendingRegistration.class.getClassLoader()));
            }

            @Override
            public final Object[] newArray(int i) {
                return new RegisterBackStackEntry[i];
            }
        }

        public RegisterBackStackEntry() {
            // A mask of 1 sets bit 0, so the null passed here is kept and the entry holds no
            // registration.
            this(null, 1);
        }

        public RegisterBackStackEntry(IdPendingRegistration idPendingRegistration) {
            this.registration = idPendingRegistration;
            // The entry always targets RegisterFlowFragment, whatever registration it holds.
            this.fragmentClass = RegisterFlowFragment.class;
        }

        // Bit 0 of the mask selects the default (no registration).
        public RegisterBackStackEntry(IdPendingRegistration idPendingRegistration, int mask) {
            this((mask & 1) != 0 ? null : idPendingRegistration);
        }

        @Override
        public final SlideAnimationFragment createHeadFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            // The header is the same three-step progress header whether or not a registration is
            // present.
            return ViewFinder.ProgressHeaderFragment.newInstance("register_progress_step_1", "register_progress_step_2", "register_progress_step_3", true);
        }

        @Override
        public final SlideAnimationFragment createBodyFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            // The base class builds the fragment. Only an entry with a registration adds
            // arguments, and it reuses an existing Bundle so that any arguments already set are
            // kept.
            SlideAnimationFragment fragment = super.createBodyFragment(mainActivity);
            if (this.registration != null) {
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                // These keys match the ones read in onCreate and onActivityCreated, so a non-empty
                // email or phone here makes the flow open on the PIN page.
                arguments.putString("email", this.registration.getEmail());
                arguments.putString("phone", this.registration.getPhone());
                arguments.putBoolean("acceptMarketing", this.registration.getAcceptMarketing());
                fragment.setArguments(arguments);
            }
            return fragment;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getFragmentClass() {
            return this.fragmentClass;
        }

        @Override
        public final boolean isTransparent() {
            return false;
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return true;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof RegisterBackStackEntry) {
                    RegisterBackStackEntry registerBackStackEntry = (RegisterBackStackEntry) obj;
                    // Equality and hashCode depend only on the registration, so two entries that
                    // both hold null are equal and both hash to 0.
                    if (Intrinsics.areEqual(this.registration, registerBackStackEntry.registration)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            IdPendingRegistration idPendingRegistration = this.registration;
            return idPendingRegistration != null ? idPendingRegistration.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "BackStackEntry(pendingRegistration=" + this.registration + ")";
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            if (parcel != null) {
                // Only the registration is written, which is all the creator reads back; a null
                // parcel writes nothing.
                parcel.writeParcelable(this.registration, i);
            }
        }
    }

    @Override
    public final View findCachedView(int i) {
        // Lookups by id are cached. With no root view, the method returns null without caching. A
        // lookup that finds nothing stores null, and that id is looked up again on the next call.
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
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final Function0<KeyboardDismissFragment>[] getPageFactories() {
        return this.pages;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs only on first creation; when restoring from saved state, the pager's position is
        // not touched here.
        if (bundle == null) {
            Bundle arguments = getArguments();
            String email = arguments != null ? arguments.getString("email") : null;
            // The method returns early only if both email and phone are null or empty. For
            // example, email "" with phone "+15550100" still jumps to the PIN page.
            if (email == null || email.length() == 0) {
                String phone = arguments != null ? arguments.getString("phone") : null;
                if (phone == null || phone.length() == 0) {
                    return;
                }
            }
            // A known email or phone skips straight to the PIN page.
            RtlViewPager pager = (FlowPager) findCachedView(R.id.flowPager);
            Intrinsics.checkExpressionValueIsNotNull(pager, "flowPager");
            // Index 2 is the PIN page in pages.
            pager.setCurrentItem(2);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // For each value, saved state wins over arguments. With neither present, email and phone
        // are null and acceptMarketing is false.
        Bundle emailSource = bundle != null ? bundle : getArguments();
        this.email = emailSource != null ? emailSource.getString("email") : null;
        Bundle phoneSource = bundle != null ? bundle : getArguments();
        this.phone = phoneSource != null ? phoneSource.getString("phone") : null;
        // bundle is reassigned here, so this must come after the two reads above that still test
        // the original saved state for null.
        if (bundle == null) {
            bundle = getArguments();
        }
        this.acceptMarketing = bundle != null ? bundle.getBoolean("acceptMarketing") : false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // A null email or phone is not written and so reads back as null in onCreate;
        // acceptMarketing is always written.
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        String email = this.email;
        if (email != null) {
            bundle.putString("email", email);
        }
        String phone = this.phone;
        if (phone != null) {
            bundle.putString("phone", phone);
        }
        bundle.putBoolean("acceptMarketing", this.acceptMarketing);
        super.onSaveInstanceState(bundle);
    }
}
