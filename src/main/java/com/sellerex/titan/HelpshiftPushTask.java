/*
 * When run, passes a push message service and its data map to Helpshift's CoreInternal.handlePush.
 */
package com.sellerex.titan;

import com.helpshift.CoreInternal;

import java.util.Map;

class HelpshiftPushTask implements Runnable
{
    final PushMessageService owner;
    final PushMessageService service;
    final Map map;

    HelpshiftPushTask(PushMessageService owner, PushMessageService service, Map map)
    {
        this.owner = owner;
        this.service = service;
        this.map = map;
    }

    public void run()
    {
        CoreInternal.handlePush(service, map);
    }
}
