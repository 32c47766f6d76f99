package modules

import android.content.Context

/**
 * Loadable modules of the services library. No module is installed or offered here, so both
 * versions are 0 ("not available").
 */
object ModuleLoader {
    @JvmStatic
    fun getLocalVersion(context: Context, moduleId: String): Int = 0

    @JvmStatic
    fun getRemoteVersion(moduleId: String, allowStaging: Boolean, context: Context): Int = 0
}
