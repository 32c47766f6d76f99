/*
 * Builds the binding of the rooms_forms layout: inflate makes the view tree, then finds the search
 * field, the no-match text and the pending and complete lists in it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.app.R
import com.google.android.material.textfield.TextInputEditText

/** A rooms forms list (layout rooms_forms): the search field, the no-match text and the two lists. */
class RoomsFormsBinding(
    private val rootView: LinearLayout,
    @JvmField val etFormsSearch: TextInputEditText,
    @JvmField val tvFormsEmptySearch: TextView,
    @JvmField val rvPendingForms: RecyclerView,
    @JvmField val rvCompleteForms: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RoomsFormsBinding {
            // Inflating with attachToParent false returns the layout's own root instead of the
            // parent, while the parent still supplies layout params; attaching is done by hand on
            // the next line.
            val view = inflater.inflate(R.layout.rooms_forms, parent, false)
            if (attachToParent) parent?.addView(view)
            return RoomsFormsBinding(
                view as LinearLayout, view.findViewById(R.id.etFormsSearch), view.findViewById(R.id.tvFormsEmptySearch),
                view.findViewById(R.id.rvPendingForms), view.findViewById(R.id.rvCompleteForms),
            )
        }
    }
}
