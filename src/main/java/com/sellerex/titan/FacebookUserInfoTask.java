/*
 * When run, passes one user id string to the native Facebook user info handler.
 */
package com.sellerex.titan;

class FacebookUserInfoTask implements Runnable
{
    final NativeFacebookRequestFriendInfoCallback callback;
    final String userId;

    FacebookUserInfoTask(NativeFacebookRequestFriendInfoCallback callback, String userId)
    {
        this.callback = callback;
        this.userId = userId;
    }

    public void run()
    {
        NativeFacebookManager.facebookUserInfo(userId);
    }
}
