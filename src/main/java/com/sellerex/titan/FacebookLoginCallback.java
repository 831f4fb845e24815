/*
 * Handles the result of a Facebook login. On success it requests the read permissions again if any
 * of them was just denied, then runs any pending action. Cancel and error both schedule a native
 * logout on the view thread.
 */
package com.sellerex.titan;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Iterator;
import java.util.Set;

class FacebookLoginCallback implements FacebookCallback
{
    final NativeFacebookManager manager;
    final GameApp app;

    FacebookLoginCallback(NativeFacebookManager manager, GameApp app)
    {
        this.manager = manager;
        this.app = app;
    }

    public void onSuccess(Object result)
    {
        LoginResult loginResult = (LoginResult) result;
        AccessToken accessToken = loginResult.getAccessToken();
        // Without an access token the permission check is skipped, but the pending action still
        // runs.
        if (accessToken != null)
        {
            Set recentlyDeniedPermissions = loginResult.getRecentlyDeniedPermissions();
            Iterator iterator = manager.readPermissions.iterator();

            while (iterator.hasNext())
            {
                String permission = (String) iterator.next();
                // A new login is started for each denied permission found in the list, so two
                // denied permissions start it twice.
                if (recentlyDeniedPermissions.contains(permission))
                {
                    LoginManager.getInstance().logInWithReadPermissions(app, manager.readPermissions);
                }
            }
        }
        // A pendingAction of 0 is treated as no pending action.
        if (manager.pendingAction != 0)
        {
            manager.performAction(manager.pendingAction);
        }
    }

    public void onCancel()
    {
        app.runOnView(new FacebookCancelLogout(this));
    }

    public void onError(FacebookException error)
    {
        app.runOnView(new FacebookErrorLogout(this));
    }
}
