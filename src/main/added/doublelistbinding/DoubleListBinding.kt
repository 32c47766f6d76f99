package doublelistbinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A screen with two lists, the first above the second. */
class DoubleListBinding(private val rootView: View, val firstList: RecyclerView, val secondList: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView
}
