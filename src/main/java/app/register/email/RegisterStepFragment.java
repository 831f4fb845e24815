/*
 * Base class for the registration pages. It reads the email, phone and marketing choice from the
 * parent fragment when that parent is a RegisterFlowFragment, and otherwise yields null or false.
 */
package app.register.email;

import android.support.v4.app.Fragment;

import app.ui.animation.KeyboardDismissFragment;

public abstract class RegisterStepFragment extends KeyboardDismissFragment {
    public final String getEmail() {
        RegisterFlowFragment flowFragment = getFlowFragment();
        return flowFragment != null ? flowFragment.email : null;
    }

    public final boolean isAcceptMarketing() {
        RegisterFlowFragment flowFragment = getFlowFragment();
        return flowFragment != null ? flowFragment.acceptMarketing : false;
    }

    public final String getPhone() {
        RegisterFlowFragment flowFragment = getFlowFragment();
        return flowFragment != null ? flowFragment.phone : null;
    }

    public RegisterFlowFragment getFlowFragment() {
        Fragment parentFragment = getParentFragment();
        // Any other parent, or no parent at all, gives null, so every getter above falls back to
        // null or false.
        return (RegisterFlowFragment) (!(parentFragment instanceof RegisterFlowFragment) ? null : parentFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearViewCache runs after the superclass's teardown, so a subclass's cached views are
        // emptied whenever the view is destroyed.
        clearViewCache();
    }
}
