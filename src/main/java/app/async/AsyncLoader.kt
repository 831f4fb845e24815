package app.async

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * Hands the outcome of each promise given to load to one of its two callbacks, on the main thread.
 */
class AsyncLoader<T>(private val updated: (T) -> Unit, private val updateFailed: (Exception) -> Unit) {
    fun load(promise: Promise<T, Exception>) {
        promise.successUi(updated).failUi(updateFailed)
    }
}
