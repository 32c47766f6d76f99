package app.branelor.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.WaitProgress
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.branelor.core.ui.customviews.ExpandableTextView

/**
 * The form details screen: app bar with the school branding (header background, image, title),
 * the form name with its count of unsigned forms, the description, the close date, the question
 * list or its empty text, the back button and the progress view.
 */
class FormV2DetailsBinding(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val brandingTopSection: ConstraintLayout,
    val headerBackground: View,
    val formImage: ImageView,
    val formTitle: TextView,
    val formName: TextView,
    val unsignedCount: TextView,
    val formDescription: ExpandableTextView,
    val closeDateLayout: LinearLayout,
    val closeDateValue: TextView,
    val rvQuestions: RecyclerView,
    val tvNoQuestions: TextView,
    val btnBack: MaterialButton,
    val progress: WaitProgress,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    /** The description, under the name the screen uses. */
    val tvFormDescription: ExpandableTextView get() = formDescription

    /** The question list, under the name the scroll helpers use. */
    val recyclerView: RecyclerView get() = rvQuestions

    /** The progress view, under the name the loading collector uses. */
    val progressIndicatorContainer: WaitProgress get() = progress

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormV2DetailsBinding {
            val view = inflater.inflate(R.layout.form_v2_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FormV2DetailsBinding = FormV2DetailsBinding(
            view as CoordinatorLayout,
            view.child(R.id.appBar),
            view.child(R.id.brandingTopSection),
            view.child(R.id.headerBackground),
            view.child(R.id.formImage),
            view.child(R.id.formTitle),
            view.child(R.id.formName),
            view.child(R.id.unsignedCount),
            view.child(R.id.formDescription),
            view.child(R.id.closeDateLayout),
            view.child(R.id.closeDateValue),
            view.child(R.id.rvQuestions),
            view.child(R.id.tvNoQuestions),
            view.child(R.id.btnBack),
            view.child(R.id.progress),
        )

        private fun <T : View> View.child(id: Int): T =
            ViewBindings.findChildViewById(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
