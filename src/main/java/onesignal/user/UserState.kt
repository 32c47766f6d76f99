/*
 * Wraps the current identity, serializing it under a nested "current" JSON key.
 */
package onesignal.user

import org.json.JSONObject

class UserState(
    val current: UserIdentity,
) {
    fun toJSONObject(): JSONObject = JSONObject()
        .put("current", current.toJSONObject())
}
