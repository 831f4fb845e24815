/*
 * Hosts the login flow as five pages in a pager, built in order by the factories in pageFactories:
 * intro, an entry page chosen by remote config, PIN, confirmation, and game connected. It owns the
 * state the pages share through LoginFragmentBase: email, phone, remember flag, PIN, bound flag
 * and login result. onCreate restores that state from saved state or from arguments,
 * onActivityCreated picks the starting page on a fresh start, and onSaveInstanceState writes the
 * state back. LoginBackStackEntry describes how the flow is opened and turns a pending login or a
 * prefill into the arguments read here.
 */
package app.login.emailtab;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.FlowPager;
import android.support.v4.view.RtlViewPager;
import android.view.View;

import app.identity.model.IdConnectedSystem;
import app.ui.animation.KeyboardDismissFragment;
import app.ui.animation.SlideAnimationFragment;
import app.ui.animation.ViewFinder;

import com.sellerex.id.IdPendingLogin;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoginFragment extends ViewFinder {
    /**
     * Taken from the email key in saved state or arguments; if that is null, falls back to the
     * preFilledEmail argument.
     */
    public String email;
    public String phone;
    public boolean remember;
    /**
     * Set by PinBindingCallback after a successful check. It is restored only from saved state and
     * is never read from arguments.
     */
    public String pin;
    public boolean bound;
    /**
     * The connected system from the validation response. onSaveInstanceState does not write it, so
     * a recreated fragment starts with null here.
     */
    public IdConnectedSystem loginResult;
    /**
     * The index in this array is the pager position: setCurrentItem(2) shows the PIN page, and
     * setCurrentItem(1) shows the entry page.
     */
    public final Function0<KeyboardDismissFragment>[] pageFactories;
    public HashMap viewCache;

    public LoginFragment() {
        this.pageFactories = new Function0[]{ProgressStep1Factory.INSTANCE, SmsOrPasswordStepFactory.INSTANCE, EnterPinStepFactory.INSTANCE, ProgressStep3Factory.INSTANCE, ProgressStep4Factory.INSTANCE};
    }

    /**
     * Works like the id-to-View cache in EnterPinFragment: a miss searches the root view, and the
     * result is null while there is no view.
     */
    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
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
        return this.pageFactories;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // A pending login with an email or phone starts at the PIN page
        if (bundle == null) {
            // Runs only on a first creation; when restoring, the page choice is left to the
            // restored state. Empty strings count as absent.
            Bundle arguments = getArguments();
            String savedEmail = arguments == null ? null : arguments.getString("email");
            // Email takes priority, and the phone is checked only when the email argument is
            // missing or empty. Either one moves the pager to position 2.
            if (savedEmail == null || savedEmail.length() == 0) {
                String savedPhone = arguments == null ? null : arguments.getString("phone");
                if (savedPhone != null && savedPhone.length() != 0) {
                    RtlViewPager viewPager = (FlowPager) findCachedView(R.id.flowPager);
                    Intrinsics.checkExpressionValueIsNotNull(viewPager, "flowPager");
                    viewPager.setCurrentItem(2);
                }
            } else {
                RtlViewPager viewPager = (FlowPager) findCachedView(R.id.flowPager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "flowPager");
                viewPager.setCurrentItem(2);
            }
        }
        // A pre-filled email or phone starts at the entry page
        if (bundle == null) {
            // This block runs after the first one, so arguments holding both a pending email and a
            // preFilledEmail end on position 1, not 2. If neither prefill is non-empty, the method
            // returns without moving the pager.
            Bundle arguments = getArguments();
            String preFilledEmail = arguments == null ? null : arguments.getString("preFilledEmail");
            if (preFilledEmail == null || preFilledEmail.length() == 0) {
                String preFilledPhone = arguments == null ? null : arguments.getString("preFilledPhone");
                if (preFilledPhone == null || preFilledPhone.length() == 0) {
                    return;
                }
            }
            RtlViewPager flowPager = (FlowPager) findCachedView(R.id.flowPager);
            Intrinsics.checkExpressionValueIsNotNull(flowPager, "flowPager");
            flowPager.setCurrentItem(1);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String savedPhone;
        String savedEmail;
        super.onCreate(bundle);
        String savedPin = null;
        // Chained fallback: the email key from saved state if there is any, otherwise from
        // arguments; if that value is null, the preFilledEmail argument. For example, a fresh
        // start with only preFilledEmail set uses that address, and a restored bundle without an
        // email still falls back to the prefill in the arguments.
        this.email = (bundle != null ? bundle : getArguments()) == null || (savedEmail = (bundle != null ? bundle : getArguments()).getString("email")) == null ? (getArguments() == null ? null : getArguments().getString("preFilledEmail")) : savedEmail;
        this.phone = (bundle != null ? bundle : getArguments()) == null || (savedPhone = (bundle != null ? bundle : getArguments()).getString("phone")) == null ? (getArguments() == null ? null : getArguments().getString("preFilledPhone")) : savedPhone;
        // Defaults to false when there is neither saved state nor arguments. Arguments built by
        // LoginBackStackEntry always carry this key.
        this.remember = (bundle != null ? bundle : getArguments()) == null ? false : (bundle != null ? bundle : getArguments()).getBoolean("remember");
        if (bundle != null) {
            // pin and bound live only in saved state, so a fresh start has a null PIN and bound
            // set to false.
            savedPin = bundle.getString("pin");
        }
        this.pin = savedPin;
        this.bound = bundle == null ? false : bundle.getBoolean("bound");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        // Null strings are left out so that onCreate's fallbacks apply on restore. Both booleans
        // are always written.
        String email = this.email;
        if (email != null) {
            bundle.putString("email", email);
        }
        String phone = this.phone;
        if (phone != null) {
            bundle.putString("phone", phone);
        }
        bundle.putBoolean("remember", this.remember);
        String pin = this.pin;
        if (pin != null) {
            bundle.putString("pin", pin);
        }
        bundle.putBoolean("bound", this.bound);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Parcelable description of a login-flow screen: an optional pending login to resume, plus an
     * optional email or phone to prefill. Instances compare by value over these three fields.
     */
    public static final class LoginBackStackEntry extends ViewFinder.BackStackEntry {
        /**
         * Reads the fields in the order writeToParcel writes them: pending login, email, phone.
         * Changing one order without the other swaps the two strings.
         */
        public static final PinEntryStateCreator CREATOR = new PinEntryStateCreator();
        public final Class<? extends SlideAnimationFragment> fragmentClass;
        public final IdPendingLogin pendingLogin;
        public final String preFillEmail;
        public final String preFillPhone;

        public static final class PinEntryStateCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                return new LoginBackStackEntry((IdPendingLogin) parcel.readParcelable(IdPendingLogin.class.getClassLoader()), parcel.readString(), parcel.readString());
            }

            @Override
            public final Object[] newArray(int i) {
                return new LoginBackStackEntry[i];
            }
        }

        @Override
        public final SlideAnimationFragment createHeadFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            return ViewFinder.ProgressHeaderFragment.newInstance("log_in_progress_step_1", "log_in_progress_step_2", "log_in_progress_step_3", true);
        }

        public LoginBackStackEntry() {
            // Mask 7 sets bits 1, 2 and 4, so every field ends up null.
            this(null, null, null, 7);
        }

        public LoginBackStackEntry(IdPendingLogin idPendingLogin) {
            this(idPendingLogin, null, null);
        }

        public LoginBackStackEntry(IdPendingLogin idPendingLogin, String email, String phone) {
            this.pendingLogin = idPendingLogin;
            this.preFillEmail = email;
            this.preFillPhone = phone;
            this.fragmentClass = LoginFragment.class;
        }

        public LoginBackStackEntry(IdPendingLogin idPendingLogin, String email, String phone, int mask) {
            // Each mask bit nulls one argument: 1 the pending login, 2 the email, 4 the phone. For
            // example, mask 6 keeps only the pending login.
            this((mask & 1) != 0 ? null : idPendingLogin, (mask & 2) != 0 ? null : email, (mask & 4) != 0 ? null : phone);
        }

        @Override
        public final boolean shouldAnimateHead(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return true;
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
        public final SlideAnimationFragment createBodyFragment(MainActivity mainActivity) {
            Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
            // Starts from the arguments the base class created, or from a new bundle, and defaults
            // remember to true. A pending login then overwrites remember and supplies email and
            // phone, which send onActivityCreated to the PIN page. Prefill values go under
            // separate keys and send it to the entry page.
            SlideAnimationFragment createFragment = super.createBodyFragment(mainActivity);
            Bundle arguments = createFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean("remember", true);
            IdPendingLogin idPendingLogin = this.pendingLogin;
            if (idPendingLogin != null) {
                arguments.putString("email", idPendingLogin.getEmail());
                arguments.putString("phone", idPendingLogin.getPhone());
                arguments.putBoolean("remember", idPendingLogin.getRemember());
            }
            String email = this.preFillEmail;
            if (email != null) {
                arguments.putString("preFilledEmail", email);
            }
            String phone = this.preFillPhone;
            if (phone != null) {
                arguments.putString("preFilledPhone", phone);
            }
            createFragment.setArguments(arguments);
            return createFragment;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            // A null parcel gets nothing written; with a parcel, the write order must match
            // PinEntryStateCreator.
            if (parcel != null) {
                parcel.writeParcelable(this.pendingLogin, i);
            }
            if (parcel != null) {
                parcel.writeString(this.preFillEmail);
            }
            if (parcel != null) {
                parcel.writeString(this.preFillPhone);
            }
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoginBackStackEntry)) {
                return false;
            }
            LoginBackStackEntry loginBackStackEntry = (LoginBackStackEntry) obj;
            return Intrinsics.areEqual(this.pendingLogin, loginBackStackEntry.pendingLogin) && Intrinsics.areEqual(this.preFillEmail, loginBackStackEntry.preFillEmail) && Intrinsics.areEqual(this.preFillPhone, loginBackStackEntry.preFillPhone);
        }

        @Override
        public final int hashCode() {
            // Combines the three fields with factor 31, hashing nulls as 0: (pendingLogin*31 +
            // email)*31 + phone. This stays consistent with equals.
            IdPendingLogin idPendingLogin = this.pendingLogin;
            int i = 0;
            int hashCode = (idPendingLogin != null ? idPendingLogin.hashCode() : 0) * 31;
            String email = this.preFillEmail;
            int hashCode2 = (hashCode + (email != null ? email.hashCode() : 0)) * 31;
            String phone = this.preFillPhone;
            if (phone != null) {
                i = phone.hashCode();
            }
            return hashCode2 + i;
        }

        @Override
        public final String toString() {
            return "BackStackEntry(pendingLogin=" + this.pendingLogin + ", preFillEmail=" + this.preFillEmail + ", preFillPhone=" + this.preFillPhone + ")";
        }
    }
}
