/*
 * On the view thread, passes the data flag, the larger of the two counts (3 and 7 give 7) and the
 * request id to the native handler.
 */
package com.sellerex.titan;

class FacebookLinkStatisticsTask implements Runnable
{
    final FacebookLinkStatisticsCallback parent;
    final boolean hasData;

    FacebookLinkStatisticsTask(FacebookLinkStatisticsCallback parent, boolean hasData)
    {
        this.parent = parent;
        this.hasData = hasData;
    }

    public void run()
    {
        NativeFacebookManager.facebookLinkStatistics(hasData, Math.max(parent.firstCount, parent.secondCount), parent.callback.requestId);
    }
}
