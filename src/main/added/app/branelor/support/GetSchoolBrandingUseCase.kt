package app.branelor.support

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * A one-view row binding the code builds as (kind, root, content): the root is the row's only view.
 * Kind 24 is the selection sheet's section label (a MaterialTextView, [textView]); other kinds are
 * the action list's button (7) and a calendar day (17) use [content].
 */
class GetSchoolBrandingUseCase(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val content: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The row as a text view (kind 24, the section label). */
    val textView: TextView get() = content
}
