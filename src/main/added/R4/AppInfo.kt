package R4

import android.app.Application

/** The app's name and version as the HTTP stack reports them (e.g. in a User-Agent). */
class AppInfo(val application: Application) {
    val packageName: String get() = application.packageName

    val versionName: String
        get() = try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName.orEmpty()
        } catch (e: Exception) {
            ""
        }
}
