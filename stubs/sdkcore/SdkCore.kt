/* Stand-in for a logging SDK's core: the RUM attributes of the current view and the SDK's logger. */
package sdkcore

import logging.Logger

interface SdkCore {
    fun attributes(): Map<String, Any?>

    fun internalLogger(): Logger
}
