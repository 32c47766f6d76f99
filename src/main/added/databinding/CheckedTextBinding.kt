package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.viewbinding.ViewBinding

/** A checkable choice row (layout checkable_item_dialog): the root is the checked text view. [kind] 0. */
class CheckedTextBinding(
    private val rootView: AppCompatCheckedTextView,
    @JvmField val checkedTextView: AppCompatCheckedTextView,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
