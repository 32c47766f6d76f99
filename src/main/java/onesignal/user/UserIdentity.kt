/*
 * Holds a user's two identifiers and serializes them as a two-field JSON object.
 */
package onesignal.user

import org.json.JSONObject

class UserIdentity(
    val onesignalId: String,
    val externalId: String,
) {
    fun toJSONObject(): JSONObject = JSONObject()
        .put("onesignalId", onesignalId)
        .put("externalId", externalId)
}
