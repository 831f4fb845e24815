/*
 * State lives in two fields: current, which each callback compares by identity, and waiting, the
 * posted runnable that any later call cancels. loadDelayed ends in load, so both paths share the
 * same staleness check.
 */
package app.async

import android.os.Handler
import android.os.Looper
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * Hands the result or error of the newest promise it was given to its callbacks on the main
 * thread; results of promises replaced by a newer one are dropped. loadDelayed waits before it
 * makes the promise, and a newer call replaces a waiting one.
 */
class AsyncLoader<T>(private val updated: (T) -> Unit, private val updateFailed: (Exception) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var current: Promise<T, Exception>? = null
    private var waiting: Runnable? = null

    fun load(promise: Promise<T, Exception>) {
        // A direct load also cancels a delayed one posted earlier; otherwise that runnable would
        // fire later and replace this promise.
        waiting?.let { handler.removeCallbacks(it) }
        waiting = null
        current = promise
        // The identity test runs when the callback fires, so a promise that was replaced in the
        // meantime reports nothing.
        promise.successUi { if (current === promise) updated(it) }
                .failUi { if (current === promise) updateFailed(it) }
    }

    fun loadDelayed(delayMillis: Long, request: () -> Promise<T, Exception>) {
        waiting?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            waiting = null
            load(request())
        }
        waiting = runnable
        handler.postDelayed(runnable, delayMillis)
    }
}
