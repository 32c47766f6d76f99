package app.branelor.support

import android.app.Application
import android.content.Context
import dagger.hilt.android.internal.Contexts

/** Context helpers of the object graph. */
object ContextUtils {
    /** The application behind a context. */
    @JvmStatic
    fun getApplication(context: Context): Application = Contexts.getApplication(context)
}
