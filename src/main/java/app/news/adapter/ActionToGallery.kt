/*
 * Navigation directions to the gallery destination, passing an optional array of image strings and
 * a position index as Bundle arguments.
 */
package app.news.adapter

import android.os.Bundle
import androidx.navigation.NavDirections

data class ActionToGallery(

    val images: Array<String>?,

    val position: Int

) : NavDirections {

    override val actionId: Int
        get() = R.id.actionToGallery

    override val arguments: Bundle
        get() {

            val bundle = Bundle()
            // A null images array is still written under the key, as a null value.
            bundle.putStringArray("images", this.images)
            bundle.putInt("position", this.position)
            return bundle
        }

    override fun toString(): String =
        "ActionNewsDetailsFragmentToGallery(images=" + java.util.Arrays.toString(images) +
            ", position=" + position + ")"
}
