/*
 * Posts an event to the event-log endpoint together with the events cached from earlier failed
 * uploads. logEvent reads that cache, skips sending when the cache is empty and the user is older
 * than the day limit, then builds, signs and JSON-encodes a parameter map. JsonConfigLambda(8)
 * handles success, and EventAppendCallback caches the new event on failure.
 */
package eventlog

import app.dns.ApiRequest
import app.dns.AppPrefs
import app.dns.HttpClientProvider
import app.error.JsonMapWriter
import app.event.HenEventHolder
import app.global.AppGlobals
import app.network.JsonConfigLambda
import app.util2.Logger2
import com.lornelix.common.data.HenNullResult
import com.lornelix.conduit.data.HenEventItem
import com.lornelix.conduit.data.HenEventList
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.reflect.typeOf

object EventLogUploader {

    @JvmStatic
    fun logEvent(userId: String, eventId: String) {
        val extValue = emptyMap<String, String>()
        // Nothing is sent before AppGlobals.app is set or while appId is blank.
        if (AppGlobals.app != null) {
            val appId = AppGlobals.appId
            if (appId.isBlank()) return
            val ext = if (extValue.isNotEmpty()) {
                JsonMapWriter(extValue).toString()
            } else {
                ""
            }
            val cachedItems = HenEventHolder
                .lazyStorage
                .value
                .get("mHenEvent", HenEventList(), HenEventList::class)
                .list
            // Skip the upload for users older than the allowed number of days when nothing is pending
            if (cachedItems.isEmpty() && AppPrefs.userCreatedAt >= 1L) {
                // mUserMaxDays defaults to 7, giving 7 * 86400 * 1000 = 604,800,000 ms. A user
                // created longer ago than that, with nothing pending, gets no upload.
                val days = (AppPrefs.store.get("mUserMaxDays", 7, null) as Number).toInt()
                val maxSilentMs = days * 86400 * 1000L
                val currentTime = System.currentTimeMillis()
                if (currentTime - AppPrefs.userCreatedAt > maxSilentMs) {
                    Logger2.log("api = t inject")
                    return
                }
            }
            val timestamp = System.currentTimeMillis()
            val newEventItem = HenEventItem(eventId, ext)
            // Cached events keep only their id and ext, since HenEventItem carries no timestamp.
            // The new event goes last in the list.
            val allItems = cachedItems.map { HenEventItem(it.id, it.ext) } + newEventItem
            val json = Json
            val encodedItems = json.encodeToString(
                ListSerializer(HenEventItem.serializer()),
                allItems
            )
            // linkedMapOf keeps insertion order, so the map is signed and serialized as sdkUserId,
            // timestamp, events, appId.
            val params = linkedMapOf(
                "sdkUserId" to userId,
                "timestamp" to timestamp.toString(),
                "events" to encodedItems,
                "appId" to appId
            )
            // The signature covers the four fields before sign itself is added to the map that
            // becomes the body.
            params["sign"] = HttpClientProvider.signParams(params)
            val requestBody = json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()),
                params
            )
            val responseType = typeOf<HenNullResult<Boolean>>()
            ApiRequest(
                method = "POST",
                url = "https://api.events.example/logic/eventLog.api",
                serializerType = responseType
            ).apply {
                body = requestBody
                headers = mapOf("X-USER" to "1")
                onSuccess = JsonConfigLambda(8)
                // The callback gets this call's timestamp, so the cached copy keeps the time of
                // the failed attempt.
                onFailure = EventAppendCallback(eventId, timestamp, ext)
            }.execute()
        }
    }
}
