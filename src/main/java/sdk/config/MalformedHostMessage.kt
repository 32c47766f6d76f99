/*
 * Builds, on demand, a warning that a host entry for Network Requests tracking is malformed and
 * will be dropped.
 */
package sdk.config

import java.util.Locale

internal class MalformedHostMessage(
    private val item: String,
    private val malformedHostType: Int
) :
    Function0<String> {
    private val feature: String = "Network Requests"

    override fun invoke(): String {
        // Type 0 gets the url wording with a host name hint; every other value gets the host or ip
        // wording.
        return when (malformedHostType) {
            0 -> String.format(
                Locale.US,
                "You are using a malformed url \"%s\" to setup %s tracking." +
                    " It will be dropped. Please try using a host name instead, e.g.: \"example.com\"",
                item,
                feature
            )

            else -> String.format(
                Locale.US,
                "You are using a malformed host or ip address \"%s\" to setup %s tracking. It will be dropped.",
                item,
                feature
            )
        }
    }
}
