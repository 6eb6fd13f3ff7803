/*
 * Maps the backend's badge and reward endpoints onto AppResult. Each call does its network and
 * JSON work inside result, so IO, HTTP-status and JSON exceptions become Failure while
 * cancellation still propagates.
 */
package africa.ekima.app.core.data.repository

import africa.ekima.app.core.common.result.AppResult
import africa.ekima.app.core.data.network.EkimaApiClient
import africa.ekima.app.core.model.Badge
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONArray
import org.json.JSONObject

/** A learner's badges and rewards on the backend; every failure comes back as [AppResult.Failure]. */
class BadgeRepository(private val api: EkimaApiClient) {

    suspend fun getAll(userId: String): AppResult<List<Badge>> = result {
        val array = JSONArray(api.get("users/$userId/badges"))
        // Builds the list by index; a badge missing uid, name or status throws JSONException,
        // which fails the whole fetch instead of skipping that badge.
        List(array.length()) { index ->
            val badge = array.getJSONObject(index)
            Badge(
                uid = badge.getString("uid"),
                name = badge.getString("name"),
                description = badge.stringOrNull("description"),
                image = badge.stringOrNull("image"),
                status = badge.getString("status"),
            )
        }
    }

    suspend fun updateStatus(userId: String, badgeUid: String, status: String): AppResult<Unit> = result {
        api.post("users/$userId/badges/$badgeUid", JSONObject().put("status", status))
    }

    /** Adds [coins] and [gems] to the learner's rewards, or a prize by its [name]. */
    suspend fun submitReward(userId: String, coins: Int, gems: Int, name: String?): AppResult<Unit> = result {
        // JSONObject.put with a null value removes the key, so a coin or gem prize is sent with no
        // name field.
        api.post("users/$userId/rewards", JSONObject().put("coins", coins).put("gems", gems).put("name", name))
    }

    /**
     * isNull is true for an absent key or JSON null, giving Kotlin null instead of the text null
     * that getString would produce.
     */
    private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)

    private suspend fun <T> result(block: suspend () -> T): AppResult<T> =
        try {
            AppResult.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppResult.Failure(e)
        }
}
