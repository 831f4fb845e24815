/*
 * Runs the intro step of the login flow, with an OK button and a Cancel button. OK disables both
 * buttons and asks the enclosing login fragment to go to the next step. Cancel disables both
 * buttons, drops the pending login and pops the activity's back stack. Views are looked up through
 * the same lazy id-to-view cache, which is emptied in onDestroyView.
 */
package app.login.emailtab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.UiHelpersKt;
import app.ui.animation.ViewFinder;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class IntroFragment extends LoginFragmentBase {

    /**
     * Handles the OK tap, which advances the login flow.
     */
    public static final class OkClickListener implements View.OnClickListener {

        public final IntroFragment fragment;

        public OkClickListener(IntroFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View clicked) {
            WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) this.fragment.getViewById(R.id.okButton);
            Intrinsics.checkExpressionValueIsNotNull(okButton, "okButton");
            // Both buttons are disabled, not only the tapped one, so OK and Cancel can't both act
            // on one intro screen.
            okButton.setEnabled(false);
            WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) this.fragment.getViewById(R.id.cancelButton);
            Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
            cancelButton.setEnabled(false);
            ViewFinder loginFragment = this.fragment.getLoginFragment();
            // When no login fragment is present, nothing advances and both buttons stay disabled.
            if (loginFragment != null) {
                loginFragment.proceedToNextStep();
            }

        }
    }

    /**
     * Handles the Cancel tap, which abandons the pending login and leaves this screen.
     */
    public static final class CancelClickListener implements View.OnClickListener {

        public final IntroFragment fragment;

        public CancelClickListener(IntroFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View clicked) {
            WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) this.fragment.getViewById(R.id.okButton);
            Intrinsics.checkExpressionValueIsNotNull(okButton, "okButton");
            okButton.setEnabled(false);
            WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) this.fragment.getViewById(R.id.cancelButton);
            Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
            cancelButton.setEnabled(false);
            // The pending login is cleared before the activity check, so it is dropped even when
            // no MainActivity is attached to pop the back stack.
            SupercellId.INSTANCE.clearPendingLogin$supercellId_release();
            MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
            if (activity != null) {
                activity.popBackStack();
            }

        }
    }

    @Override
    public final void onTabSelected() {
        // Sets the analytics screen name each time this tab is selected.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Log In Progress Step Intro");
    }

    /**
     * Returns null when the fragment has no view. Ids whose lookup gave null are looked up again
     * on later calls because the stored null reads back as a miss.
     */
    public View getViewById(int id) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(Integer.valueOf(id));
        View view;
        if (cached == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            cached = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), cached);
        }

        return cached;
    }

    @Override
    public void clearViewCache() {
        // Empties the map without discarding it, ready to be filled again by getViewById.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_login_intro_page, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after super, so a recreated view never receives views from the
        // destroyed hierarchy.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The listeners are bound here because the buttons exist only once onCreateView has
        // inflated the layout.
        WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) this.getViewById(R.id.cancelButton);
        cancelButton.setOnClickListener((new CancelClickListener(this)));
        WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) this.getViewById(R.id.okButton);
        okButton.setOnClickListener((new OkClickListener(this)));
    }

    /**
     * Maps Integer view ids to views. It is created lazily and is valid only while the current
     * view exists.
     */
    public HashMap viewCache;
}
