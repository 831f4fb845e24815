/*
 * Base class for the pages inside LoginFragment. Each accessor looks up the parent fragment and
 * reads or writes its shared login state. When the page is not a child of a LoginFragment, the
 * getters return null or false and setRemember does nothing, so callers need no parent check.
 */
package app.login.emailtab;

import android.support.v4.app.Fragment;

import app.identity.model.IdConnectedSystem;
import app.ui.animation.KeyboardDismissFragment;

public abstract class LoginFragmentBase extends KeyboardDismissFragment {
    public final void setRemember(boolean remember) {
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment != null) {
            loginFragment.remember = remember;
        }
    }

    public final boolean isBound() {
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment == null) {
            return false;
        }
        return loginFragment.bound;
    }

    public final String getEmail() {
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment == null) {
            return null;
        }
        return loginFragment.email;
    }

    public final String getPhone() {
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment == null) {
            return null;
        }
        return loginFragment.phone;
    }

    public final boolean isRemember() {
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment == null) {
            return false;
        }
        return loginFragment.remember;
    }

    public final IdConnectedSystem getLoginResult() {
        LoginFragment loginFragment = getLoginFragment();
        if (loginFragment == null) {
            return null;
        }
        return loginFragment.loginResult;
    }

    /**
     * Returns the parent only when it is a LoginFragment; otherwise, including when there is no
     * parent at all, returns null.
     */
    public LoginFragment getLoginFragment() {
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof LoginFragment)) {
            parentFragment = null;
        }
        return (LoginFragment) parentFragment;
    }

    @Override
    public void onDestroyView() {
        // The view cache is emptied after the framework teardown, so no View from the old
        // hierarchy is reused.
        super.onDestroyView();
        clearViewCache();
    }
}
