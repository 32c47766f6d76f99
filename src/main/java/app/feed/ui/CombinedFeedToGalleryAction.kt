/*
 * Navigation directions for the gallery action, carrying a start position and an optional image
 * array as bundle arguments.
 */
package app.feed.ui

import android.os.Bundle
import androidx.navigation.NavDirections

class CombinedFeedToGalleryAction(
    val position: Int,
    val images: Array<String>?,
) : NavDirections {
    /**
     * Arrays are compared by content, so two actions with equal image lists and the same position
     * are equal, and a null array matches only another null.
     */
    override fun equals(p0: Any?): Boolean {
        return when {
            this === p0 -> true
            p0 !is CombinedFeedToGalleryAction -> false
            !images.contentEquals(p0.images) -> false
            else -> position == p0.position
        }
    }

    /**
     * Builds a new Bundle on every read, under the keys images and position; a null array is
     * stored as null.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putStringArray("images" , images)
            result.putInt("position" , position)
            return result
        }

    override val actionId: Int
        get() = 2131361863

    /**
     * Matches equals: contentHashCode gives 0 for a null array, and the position is then folded in
     * with the multiplier 31.
     */
    override fun hashCode(): Int {
        var result = images.contentHashCode()
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String = "ActionCombinedFeedToGalleryActivity(images=${images.contentToString()}, position=${position})"
}
