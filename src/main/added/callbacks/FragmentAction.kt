package callbacks

import androidx.navigation.fragment.findNavController
import app.news.adapter.ActionToGallery
import com.branelor.media.news.ui.NewsDetailsDialogFragment

/** Kind 3: a tapped cover of the news article sheet opens the article's pictures in the gallery. */
class FragmentAction(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> {
                val fragment = target as NewsDetailsDialogFragment
                fragment.findNavController().navigate(ActionToGallery(fragment.galleryImages, 0))
            }
        }
    }
}
