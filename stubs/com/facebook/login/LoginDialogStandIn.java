// Stand-in for the Facebook login dialog (FacebookActivity's login, which needs Facebook's own site
// or app): the result it hands back to the game's activity, made from the request the SDK started it
// with, in the form LoginManager reads. The Graph stand-in (stubs/server/GraphServer) plays it.
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

import java.util.Set;

public final class LoginDialogStandIn {
    private LoginDialogStandIn() {
    }

    /** The permissions that the started login asks for. */
    public static Set<String> permissions(Intent started) {
        return request(started).getPermissions();
    }

    public static Intent granted(Intent started, AccessToken token) {
        return result(LoginClient.Result.createTokenResult(request(started), token));
    }

    public static Intent cancelled(Intent started) {
        return result(LoginClient.Result.createCancelResult(request(started), "User canceled log in."));
    }

    private static LoginClient.Request request(Intent started) {
        Bundle extras = started.getBundleExtra(LoginFragment.REQUEST_KEY);
        return extras.getParcelable(LoginFragment.EXTRA_REQUEST);
    }

    private static Intent result(LoginClient.Result result) {
        Bundle extras = new Bundle();
        extras.putParcelable(LoginFragment.RESULT_KEY, result);
        return new Intent().putExtras(extras);
    }
}
