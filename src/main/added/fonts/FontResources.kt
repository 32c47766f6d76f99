package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** The app's font resources. */
object FontResources {

    /** The typeface of font resource [id]; null when it can't be loaded. */
    @JvmStatic
    fun getFont(context: Context, @FontRes id: Int): Typeface? = try {
        ResourcesCompat.getFont(context, id)
    } catch (e: android.content.res.Resources.NotFoundException) {
        null
    }
}
