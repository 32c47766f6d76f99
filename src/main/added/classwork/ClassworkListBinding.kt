package classwork

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.TimeAgo
import com.branelor.core.ui.customviews.BadgeView

/**
 * Binding shared by question rows and chat thread rows, each built by the adapter that owns it.
 * Question rows (single choice, and scale with kind 12) are read through eight slots: [first] to
 * [eighth]. A chat thread row (kind 10) is read through its named views. Views a row lacks are
 * null in the slots and throw IllegalStateException through the named getters.
 */
class ClassworkListBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val kind: Int,
    @JvmField val first: View?,
    @JvmField val second: View?,
    @JvmField val third: View?,
    @JvmField val fourth: View?,
    @JvmField val fifth: View?,
    @JvmField val sixth: View?,
    @JvmField val seventh: View?,
    @JvmField val eighth: View?,
) : ViewBinding {

    /**
     * Single-choice question row: radio group in [first], options list in [second], description in
     * [third], optional marker in [fourth], dropdown in [fifth], question text in [sixth], title in
     * [seventh], error text in [eighth].
     */
    constructor(
        root: ConstraintLayout,
        dropdown: View,
        radioGroup: View,
        optionsList: View,
        optionalIndicator: View,
        questionText: View,
        descriptionText: View,
        titleText: View,
        errorText: View,
    ) : this(root, 0, radioGroup, optionsList, descriptionText, optionalIndicator, dropdown, questionText, titleText, errorText)

    /**
     * Kind 10 is a chat thread row: (container, avatar, flagged icon, preview icon, body, title,
     * time, badge). Kind 12 is a scale question row: (slider, end label, optional marker, question
     * text, description, start label, title, error text), kept as optional marker, start label,
     * title, question text, slider, description, end label and error text in [first] to [eighth].
     */
    constructor(
        root: ConstraintLayout,
        a: View,
        b: View,
        c: View,
        d: View,
        e: View,
        f: View,
        g: View,
        h: View,
        kind: Int,
    ) : this(
        root, kind,
        if (kind == 12) c else a,
        if (kind == 12) f else b,
        if (kind == 12) g else c,
        d,
        if (kind == 12) a else e,
        if (kind == 12) e else f,
        if (kind == 12) b else g,
        h,
    )

    override fun getRoot(): ConstraintLayout = rootView

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> slot(view: View?, name: String): T =
        (view ?: throw IllegalStateException("This row has no view '$name'")) as T

    // Single-choice question row
    /** The dropdown that shows the chosen option's text. */
    val optionText: TextView get() = slot(fifth, "optionText")
    val rvDropdownSingleChoiceOptions: RecyclerView get() = slot(second, "rvDropdownSingleChoiceOptions")

    // Chat thread row
    val container: View get() = slot(first, "container")
    val avatarImage: ImageView get() = slot(second, "avatarImage")
    val flaggedIcon: ImageView get() = slot(third, "flaggedIcon")
    val previewIcon: ImageView get() = slot(fourth, "previewIcon")
    val bodyText: TextView get() = slot(fifth, "bodyText")
    val titleText: TextView get() = slot(sixth, "titleText")
    val timeAgo: TimeAgo get() = slot(seventh, "timeAgo")
    val badge: BadgeView get() = slot(eighth, "badge")
}
