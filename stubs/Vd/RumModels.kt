/*
 * Stand-ins for a logging SDK's RUM event models (the SDK is not served here), under the names the
 * code uses: only the constructors and members that the app's JSON readers call.
 */
@file:Suppress("ClassName")

package Vd

/** Crash count. */
class k_2(val count: Long)

/** Session plan value; [H] is its JSON value. */
enum class c0_2(@JvmField val H: Number) { PLAN_1(1), PLAN_2(2) }

/** Session with its plan. */
class Q_2(val plan: c0_2?)

/** Synthetics test and result of an event. */
class D0_2(val testId: String, val resultId: String, val injected: Boolean?)

/** Synthetics test and result of another event type. */
class O1_2(val testId: String, val resultId: String, val injected: Boolean?)

/** User; [e] lists the keys that are not additional properties. */
class j1_2(val id: String?, val name: String?, val email: String?, val additionalProperties: Map<String, Any?>) {
    companion object {
        val e: Set<String> = setOf("id", "name", "email")
    }
}
