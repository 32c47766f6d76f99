package app.components

import com.google.gson.stream.JsonWriter
import com.launchdarkly.sdk.LDContext

/**
 * Stands in for LaunchDarkly's internal event context formatter: writes a context as a JSON object
 * (its kind when asked, key and attributes), leaving out the [privateAttributes].
 */
class EventContextWriter(private val privateAttributes: Array<Any?>) {
    fun write(context: LDContext, writer: JsonWriter, withKind: Boolean, redactAnonymous: Boolean) {
        writer.beginObject()
        if (withKind) writer.name("kind").value(context.h().H)
        writer.name("key").value(context.key)
        for ((name, value) in context.attributes) {
            if (name !in privateAttributes) writer.name(name).value(value.value)
        }
        writer.endObject()
    }
}
