package includes

import android.view.View
import androidx.viewbinding.ViewBinding

/** An included block bound by its root alone (a list's header). */
class IncludeBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IncludeBinding = IncludeBinding(view)
    }
}
