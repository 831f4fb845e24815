/*
 * Fetches a JSON document over HTTPS on the calling thread and hands it to atlasLoader's
 * loadRemoteHashes. If it has a "conf" object, its flattened keys become the remote configuration.
 * A JSONException there yields empty attributes instead.
 */
package app.jaldelor

import android.net.TrafficStats
import app.async.ConfigKey
import app.async.JsonAttributes
import com.sellerex.id.SupercellId
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

internal class RemoteConfigFetcher(private val url: String) : () -> Unit {

    override fun invoke() {
        // Tags this thread's socket traffic for network statistics.
        TrafficStats.setThreadStatsTag(10000)
        val conn = URL(url).openConnection() as HttpsURLConnection
        conn.useCaches = false
        val text = conn.inputStream.bufferedReader().use { it.readText() }
        val res = JSONObject(text)
        SupercellId.sharedServices.atlasLoader.loadRemoteHashes(res)
        res.optJSONObject("conf")?.let {
            SupercellId.setRemoteConfiguration(try {
                JsonAttributes(ConfigKey.companion.flatten(it))
            } catch (e: JSONException) {
                JsonAttributes(null)
            })
        }
    }

}
