package permissions

import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.media.home.ui.HomeFragment

/** A permission prompt's button on the home screen, by [kind]: 5 (the prompt while the permission is refused) asks for it again. */
class EmbeddedClickListener(private val kind: Int, private val fragment: HomeFragment, @Suppress("unused") private val view: PermissionEmbedded) : () -> Unit {
    override fun invoke() {
        if (kind == 5) fragment.adapter.requestPermission(fragment.requireContext())
    }
}
