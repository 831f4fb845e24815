/*
 * Handler whose messages carry a Bundle in obj. It copies that Bundle's "value" int into
 * HelpshiftTitan.notificationCount.
 */
package com.sellerex.titan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class HelpshiftInitHandler extends Handler {

    final HelpshiftInitTask initTask;

    HelpshiftInitHandler(HelpshiftInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            // A null or non-Bundle obj throws here and is ignored, so the count stays as it was. A
            // Bundle without "value" sets the count to 0.
            final Bundle data = (Bundle) msg.obj;
            HelpshiftTitan.notificationCount = data.getInt("value");
        } catch (Exception e) {
        }
    }
}
