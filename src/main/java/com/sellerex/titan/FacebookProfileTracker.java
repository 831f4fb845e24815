/*
 * Reacts to changes of the current Facebook profile. A non-null new profile runs manager action 1
 * directly on the calling thread. A null profile posts a native logout to the view thread instead.
 */
package com.sellerex.titan;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class FacebookProfileTracker extends ProfileTracker
{
    final NativeFacebookManager manager;
    final GameApp app;

    FacebookProfileTracker(NativeFacebookManager manager, GameApp app)
    {
        this.manager = manager;
        this.app = app;
    }

    public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
    {
        if (currentProfile != null)
        {
            manager.performAction(1);
        }
        else
        {
            app.runOnView(new FacebookLogoutRunnable(this));
        }
    }
}
