package layouts

import android.view.View
import androidx.viewbinding.ViewBinding

/** The sign-in screen's included header (the school logo and the app name); it binds no child. */
class IncludedLayoutBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IncludedLayoutBinding = IncludedLayoutBinding(view)
    }
}
