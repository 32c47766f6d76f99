package infobanner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Info question of a form (layout/info_banner.xml): the question container with its label and
 * answer field, and the included info block ([layoutInfo], layout/info_banner_info.xml) whose
 * text and image sit under R.id.info and R.id.info_image.
 */
class InfoBannerBinding(
    private val rootView: View,
    @JvmField val questionContainer: View,
    @JvmField val tvLabel: TextView,
    @JvmField val tilAnswer: TextInputLayout,
    @JvmField val layoutInfo: ViewBinding
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InfoBannerBinding {
            val view = inflater.inflate(R.layout.info_banner, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): InfoBannerBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val info: View = find(R.id.layoutInfo)
            return InfoBannerBinding(
                view,
                find(R.id.questionContainer),
                find(R.id.tvLabel),
                find(R.id.tilAnswer),
                ViewBinding { info }
            )
        }
    }
}
