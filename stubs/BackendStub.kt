// Stand-in for the Ekima backend: a small in-memory HTTP server on 127.0.0.1 that serves the
// learners' badges from a tab-separated file, keeps status changes and rewards in memory and
// prints a line for each. Tests and Launch start it in-process.
package africa.ekima.app.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

/** Serves [dataFile] (learner uid, badge uid, name, description, image URL, status) on [port]. */
class BackendStub(dataFile: File, port: Int) : AutoCloseable {

    /** Each learner's badges as the JSON the backend sends; a learner listed alone has none. */
    val badges = mutableMapOf<String, MutableList<JSONObject>>()

    /** Each learner's rewards: coins and gems added up, named prizes listed. */
    val rewards = mutableMapOf<String, JSONObject>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        dataFile.readLines().filter { it.isNotBlank() }.forEach { line ->
            val field = line.split('\t') + List(5) { "" }
            val learner = badges.getOrPut(field[0]) { mutableListOf() }
            if (field[1].isNotEmpty()) {
                learner += JSONObject().put("uid", field[1]).put("name", field[2])
                    .put("description", field[3].ifEmpty { null }).put("image", field[4].ifEmpty { null })
                    .put("status", field[5])
            }
        }
        server.createContext("/users/") { exchange ->
            // users/{uid}/badges, users/{uid}/badges/{badgeUid} or users/{uid}/rewards
            val path = exchange.requestURI.path.split('/').drop(2)
            val body = exchange.requestBody.bufferedReader().readText()
            val (code, answer) = synchronized(this) { answer(exchange.requestMethod, path, body) }
            println("backend stand-in: ${exchange.requestMethod} ${exchange.requestURI} $body -> $code $answer")
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun answer(method: String, path: List<String>, body: String): Pair<Int, String> {
        val learner = path[0]
        val list = badges[learner] ?: return 404 to "no learner $learner"
        return when {
            method == "GET" && path.drop(1) == listOf("badges") -> 200 to JSONArray(list).toString()
            method == "POST" && path.size == 3 && path[1] == "badges" -> {
                val badge = list.find { it.getString("uid") == path[2] } ?: return 404 to "no badge ${path[2]}"
                200 to badge.put("status", JSONObject(body).getString("status")).toString()
            }
            method == "POST" && path.drop(1) == listOf("rewards") -> {
                val reward = JSONObject(body)
                val total = rewards.getOrPut(learner) { JSONObject().put("coins", 0).put("gems", 0).put("prizes", JSONArray()) }
                total.put("coins", total.getInt("coins") + reward.optInt("coins"))
                total.put("gems", total.getInt("gems") + reward.optInt("gems"))
                if (!reward.isNull("name")) total.getJSONArray("prizes").put(reward.getString("name"))
                200 to total.toString()
            }
            else -> 404 to "no such call"
        }
    }

    override fun close() = server.stop(0)
}
