/*
 * Inflates the Forms V2 list layout and keeps direct references to its search field, attribution
 * image, progress bar, empty text, pull-to-refresh container and list, each found once by id.
 */
package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.branelor.app.R

/** The views of layout/forms_v2_list.xml that the Forms V2 list reads. */
class FormsV2ListBinding(
    private val rootView: View,
    val etSearch: EditText,
    val ivGoogleAttribution: ImageView,
    val progress: ProgressBar,
    val formsNoPosts: TextView,
    val swipeRefresh: SwipeRefreshLayout,
    val rvFormsList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FormsV2ListBinding {
            // Passing parent with attach false still lets it supply layout params, while the
            // attach flag alone decides whether the root is added.
            val root = inflater.inflate(R.layout.forms_v2_list, parent, false)
            // With a null parent nothing is added, even when attach is true.
            if (attach) parent?.addView(root)
            // A missing id fails here, since every view parameter is non-null.
            return FormsV2ListBinding(
                root, root.findViewById(R.id.etSearch), root.findViewById(R.id.ivGoogleAttribution),
                root.findViewById(R.id.progress), root.findViewById(R.id.formsNoPosts),
                root.findViewById(R.id.swipeRefresh), root.findViewById(R.id.rvFormsList),
            )
        }
    }
}
