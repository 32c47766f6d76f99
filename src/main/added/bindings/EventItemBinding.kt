package bindings

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

/**
 * The details of a document or folder: name, type, owner with avatar, name and e-mail, the
 * groups it is shared with, size and creation date.
 */
class EventItemBinding(
    private val rootView: CoordinatorLayout,
    val createdAtText: MaterialTextView,
    val ownerAvatar: AppCompatImageView,
    val ivVisibility: AppCompatImageView,
    val groupsText: MaterialTextView,
    val labelVisibilityTv: MaterialTextView,
    val typeLabel: MaterialTextView,
    val ownerEmail: MaterialTextView,
    val sizeText: MaterialTextView,
    val toolbar: MaterialToolbar,
    val titleText: MaterialTextView,
    val typeText: MaterialTextView,
    val ownerName: MaterialTextView,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView
}
