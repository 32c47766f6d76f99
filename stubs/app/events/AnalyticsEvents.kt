package app.events

import com.launchdarkly.sdk.EvaluationReason
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue

// Stand-ins for LaunchDarkly's internal analytics events and the summary of flag evaluations that
// its event processor sends.

/** An analytics event: when it was made and for which context. */
open class AnalyticsEvent(@JvmField val creationDate: Long, @JvmField val context: LDContext?)

/** A flag evaluation; debug events are sent in full while the flag's debugging is on. */
class FeatureEvent(
    creationDate: Long,
    context: LDContext?,
    val key: String,
    val version: Int,
    val variation: Int,
    val value: LDValue?,
    val defaultValue: LDValue?,
    val prereqOf: String?,
    val reason: EvaluationReason?,
    val debug: Boolean,
) : AnalyticsEvent(creationDate, context)

/** Makes the context known to the service without evaluating a flag. */
class IndexEvent(creationDate: Long, context: LDContext?) : AnalyticsEvent(creationDate, context)

/** The evaluations counted between [startDate] and [endDate], by flag key. */
class SummaryRecord(val startDate: Long, val endDate: Long, val features: Map<String, FlagSummary>) {
    /** One flag's default, the context kinds that evaluated it and its counters by version and then by variation. */
    class FlagSummary(val defaultValue: LDValue?, val contextKinds: Set<String>, val versionCounters: CounterRecord)
}

/** A small map from int keys to values, in [keys] and [values] up to [size]. */
class CounterRecord(@JvmField val keys: IntArray, @JvmField val values: Array<Any?>) {
    val size: Int get() = keys.size
}

/** How often a variation gave [flagValue]. */
class CounterValue(val flagValue: LDValue?, val count: Long)

/** The event settings: the attributes never sent. */
class Target(val privateAttributes: List<String>)
