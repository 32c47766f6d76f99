package utils

import android.content.Context
import android.content.res.Resources
import java.io.File
import kotlin.math.roundToInt

/** Image files and sizes of the image editor. */
object ImageUtils {
    /**
     * A new empty file named [name] in the app's cache folder "images" (shared through the
     * FileProvider path of that name). An existing file of that name is replaced.
     */
    @JvmStatic
    fun createImageFile(context: Context, name: String): File {
        val dir = File(context.cacheDir, "images")
        dir.mkdirs()
        val file = File(dir, name)
        if (file.exists()) file.delete()
        file.createNewFile()
        return file
    }

    /** [dp] density-independent pixels in pixels of this screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
