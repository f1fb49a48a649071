/*
 * Pulls the data string of the first Answer entry out of a JSON reply.
 */
package parse

import org.json.JSONObject

/** Reads the first TXT answer of a DNS-over-HTTPS JSON reply, without its quotes; null if none. */
object TxtParser {
    /**
     * Malformed JSON, a missing Answer array or a missing data field all end as null. Surrounding
     * quote characters are trimmed, so "\"v=1\"" yields v=1.
     */
    fun parse(body: String): String? = runCatching {
        JSONObject(body).optJSONArray("Answer")?.optJSONObject(0)?.optString("data")?.trim('"')
    }.getOrNull()?.takeIf { it.isNotEmpty() }
}
