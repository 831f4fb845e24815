/*
 * Lifecycle observer that tells the Helpshift core when the app stops (background) or starts
 * (foreground), calling its static methods by reflection so that a missing class or method, or any
 * failed call, is quietly ignored.
 */
package com.sellerex.titan;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

class HelpshiftTitan$1$2 implements LifecycleObserver {

    final HelpshiftInitTask initTask;

    HelpshiftTitan$1$2(HelpshiftInitTask initTask) {
        this.initTask = initTask;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        try {
            // invoke(null) needs a static method; any exception ends the callback without effect.
            Class.forName("com.helpshift.CoreInternal").
                    getMethod("onAppBackground").invoke(null);
        }catch(Exception e){
            return;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        try {
            Class.forName("com.helpshift.CoreInternal").
                    getMethod("onAppForeground").invoke(null);
        }catch(Exception e){
            return;
        }
    }
}
