/*
 * Sends form-encoded POST requests over HTTPS on a background task and turns JSON replies into
 * results. The constructor calls configure, which sets the base URL and token. post joins the
 * trimmed base URL and path, adds language and optional bearer headers, and resolves its promise
 * with the parsed body. handleResponse and extractData then unwrap that body.
 */
package app.account.api

import android.net.TrafficStats
import app.core.localeTag
import com.sellerex.id.SupercellId
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.task
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

abstract class ApiClient(url: String, token: String?) {
    val tag: String = this.javaClass.simpleName

    lateinit var baseUrl: String
    var accessToken: String? = null

    init {
        configure(url, token)
    }

    /**
     * Skips JSON nulls and non-string entries, and returns an empty list when "warnings" is
     * absent.
     */
    fun parseWarnings(json: JSONObject): List<String> {
        val list = json.optJSONArray("warnings") ?: return emptyList()

        val result = mutableListOf<String>()
        for (n in 0 until list.length()) {
            val item = list.opt(n) ?: continue
            val warning = if (item == JSONObject.NULL) null else item as? String
            if (warning != null) result.add(warning)
        }
        return result
    }

    fun configure(url: String, token: String?) {
        baseUrl = url.trim('/')
        accessToken = token
    }

    fun toQueryString(params: Map<String, String>): String {
        return params.entries.joinToString("&") {
            // Keys and values are encoded separately, so "&" or "=" inside them cannot split a
            // pair.
            val key = URLEncoder.encode(it.key, "UTF-8")
            val value = URLEncoder.encode(it.value, "UTF-8")
            "$key=$value"
        }
    }

    open fun post(url: String,
                  params: Map<String, String>? = null,
                  token: String? = null): Promise<JSONObject, Exception> {
        return task {
            TrafficStats.setThreadStatsTag(10000)
            // A plain HTTP URL makes the cast yield null, which fails the promise with
            // IOException.
            val conn = URL("${baseUrl}/${url.trim('/')}").openConnection() as? HttpsURLConnection
                    ?: throw IOException("Cannot open connection")

            conn.requestMethod = "POST"
            conn.doOutput = true

            conn.setRequestProperty(
                    "Accept-Language",
                    localeTag(SupercellId.sharedServices.config.locale)
            )

            // A token passed to this call takes precedence over the client's stored one
            val effectiveAccessToken = token ?: accessToken
            // No Authorization header is sent while the forced view is "login", even when a token
            // exists.
            if (!effectiveAccessToken.isNullOrEmpty() && SupercellId.forcedView != "login") {
                conn.setRequestProperty("Authorization", "Bearer ${effectiveAccessToken}")
            }

            if (params != null) {
                val result = toQueryString(params)

                val bytes = result.toByteArray(Charsets.UTF_8)

                toQueryString(params)

                // The length is the UTF-8 byte count, which differs from the string length for
                // non-ASCII text.
                conn.setFixedLengthStreamingMode(bytes.size)
                conn.outputStream.use {
                    it.write(bytes)
                    it.flush()
                }
            }

            // Only 200 and 201 count as success, and the status code travels with the exception.
            if (conn.responseCode != HttpURLConnection.HTTP_OK &&
                    conn.responseCode != HttpURLConnection.HTTP_CREATED) {
                throw ErrorCodeException("Wrong response code ${url} ${conn.responseCode}", conn.responseCode)
            }

            val response = conn.inputStream.bufferedReader().use { it.readText() }

            JSONObject(response)
        } fail {
            // The message is read but not otherwise used
            it.localizedMessage
        }
    }

    fun handleResponse(json: JSONObject): JSONObject {
        // getBoolean throws JSONException when "ok" is missing, and a missing "error" becomes
        // "generic".
        if (!json.getBoolean("ok")) {
            throw ApiException(json.optString("error", "generic"))
        }
        return json
    }

    fun extractData(json: JSONObject): JSONObject {
        return handleResponse(json).getJSONObject("data")
    }
}
