/*
 * Holds one analytics event, its type and four optional maps, and prints them all, in order, under
 * the label Event.
 */
package analytics

data class AnalyticsEvent(val eventType: String, val eventProperties: LinkedHashMap<*, *>?, val userProperties: LinkedHashMap<*, *>?, val groups: LinkedHashMap<*, *>?, val groupProperties: LinkedHashMap<*, *>?) {

    override fun toString(): String =
        "Event(eventType=$eventType, eventProperties=$eventProperties, userProperties=$userProperties, groups=$groups, groupProperties=$groupProperties)"

}
