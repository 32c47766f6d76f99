package modules

import android.content.Context

/** The versions of a loadable module: the one on the device and the one offered remotely. */
interface VersionProvider {
    fun getLocalVersion(context: Context, moduleId: String): Int
    fun getRemoteVersion(moduleId: String, allowStaging: Boolean, context: Context): Int
}
