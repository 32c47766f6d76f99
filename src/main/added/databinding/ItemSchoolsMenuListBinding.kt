package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/** A row of the sections menu's school selector (layout/item_schools_menu_list.xml); [selectIcon] is the row. */
class ItemSchoolsMenuListBinding(
    @JvmField val selectIcon: ConstraintLayout,
    @JvmField val selectedCheck: AppCompatImageView,
    @JvmField val schoolName: MaterialTextView,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = selectIcon
}
