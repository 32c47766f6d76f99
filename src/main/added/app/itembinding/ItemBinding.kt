package app.itembinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/**
 * Ward row (layout/item.xml): the ward's picture and name. The adapter binds the views itself and
 * passes them in; [kind] tells which layout the views came from.
 */
class ItemBinding(
    private val rootView: View,
    @JvmField val ivWardProfile: AppCompatImageView,
    @JvmField val tvStudentName: MaterialTextView,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
