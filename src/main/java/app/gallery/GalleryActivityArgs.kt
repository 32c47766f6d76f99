/*
 * Builds the gallery arguments from a Bundle, giving null images when the images argument is
 * absent and position 0 when no "position" key is present.
 */
package app.gallery

import android.os.Bundle
import androidx.navigation.NavArgs
import navargs.NavArgsUtils

data class GalleryActivityArgs(
    val images: Array<out String>?,
    val position: Int,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryActivityArgs {
            val imagesArray =
                if (NavArgsUtils.hasArgument(bundle, "bundle", GalleryActivityArgs::class.java, "images"))
                    bundle.getStringArray("images")
                else null

            return GalleryActivityArgs(
                position = if (bundle.containsKey("position")) bundle.getInt("position") else 0,
                images = imagesArray
            )
        }
    }
}
