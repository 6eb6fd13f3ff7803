/*
 * Sends HTTP requests to the backend and returns the response body as text. Both public calls go
 * through request, which runs on the IO dispatcher, writes an optional JSON body, accepts only 2xx
 * statuses and always disconnects.
 */
package africa.ekima.app.core.data.network

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Calls the backend at [baseUrl] on [Dispatchers.IO]. An unreachable backend throws its
 * IOException; an HTTP error status throws an [IllegalStateException].
 */
class EkimaApiClient(private val baseUrl: String) {

    suspend fun get(path: String): String = request("GET", path, null)

    suspend fun post(path: String, body: JSONObject): String = request("POST", path, body)

    private suspend fun request(method: String, path: String, body: JSONObject?): String =
        withContext(Dispatchers.IO) {
            // The URL is plain concatenation, so baseUrl must end with a slash: callers pass paths
            // like users/ada/badges with no leading one.
            val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val code = connection.responseCode
                // Any non-2xx code, such as 404 for an unknown learner, throws
                // IllegalStateException, so an error reply's body is never read.
                check(code in 200..299) { "$method $path answered HTTP $code" }
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        }
}
