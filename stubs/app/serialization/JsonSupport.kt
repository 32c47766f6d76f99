package app.serialization

import com.google.gson.Gson

/** Stands in for LaunchDarkly's internal Gson holder: the instance that writes values and reasons into events. */
object JsonSupport {
    @JvmField val serializer = Gson()
}
