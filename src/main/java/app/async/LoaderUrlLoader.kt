/*
 * Runs inside a Kovenant task, so connecting and reading happen off the calling thread, and any
 * exception fails the returned promise.
 */
package app.async

import android.net.TrafficStats
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.task

/**
 * Fetches a file over HTTPS off the main thread and hands its body to read; the promise fails on a
 * non-HTTPS URL or a status other than 200.
 */
object LoaderUrlLoader {
    fun <T> load(url: String, useCaches: Boolean, read: (InputStream) -> T): Promise<T, Exception> = task {
        TrafficStats.setThreadStatsTag(10000)
        // An http URL gives a connection that is not an HttpsURLConnection, so the safe cast
        // yields null and this line throws.
        val conn = URL(url).openConnection() as? HttpsURLConnection ?: throw IOException("Cannot open connection")
        conn.useCaches = useCaches
        if (conn.responseCode != HttpsURLConnection.HTTP_OK) {
            throw IOException("Wrong response code $url ${conn.responseCode}")
        }
        // use closes the stream even when read throws.
        conn.inputStream.use(read)
    }
}
