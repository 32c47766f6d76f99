package formbindings

import androidx.viewbinding.ViewBinding
import com.google.android.material.checkbox.MaterialCheckBox

/** An option row that is a check box alone (layout/form_check_item.xml). */
class CheckItemBinding(
    private val rootView: MaterialCheckBox,
    @JvmField val checkBox: MaterialCheckBox,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): MaterialCheckBox = rootView
}
