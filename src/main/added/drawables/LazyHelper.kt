package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.core.content.ContextCompat
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import dagger.hilt.EntryPoints
import java.util.concurrent.Callable

object LazyHelper {

    /** Same as [lazy] with the default, synchronized mode. */
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    @JvmStatic
    fun <T> create(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer)

    @JvmStatic
    fun loadDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** Runs [task] in one database transaction, off the main thread as Room requires. */
    suspend fun <T> runInTransaction(database: RoomDatabase, task: Callable<T>): T =
        database.withTransaction { task.call() }

    /** The Hilt entry point [entryPoint] of [component] (an activity or other Hilt holder). */
    @JvmStatic
    fun <T : Any> get(component: Any, entryPoint: Class<T>): T = EntryPoints.get(component, entryPoint)

    @JvmStatic
    fun of(view: AbstractComposeView): CompositionHandle = CompositionHandle(view)

    /** reset() drops the view's composition; it is built again when the view is next attached. */
    class CompositionHandle(private val view: AbstractComposeView) {
        fun reset() = view.disposeComposition()
    }
}
