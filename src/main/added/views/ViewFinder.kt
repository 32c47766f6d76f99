package views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Child lookups for hand-written view bindings: each takes the id first and the inflated root
 * second, searches only below the root, and returns null when no child has the id.
 */
object ViewFinder {

    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    @JvmName("findTypedChildViewById")
    fun <T : View> findChildViewById(id: Int, view: View): T? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun findChildView(id: Int, view: View): View? = findChildViewById(id, view)

    @JvmStatic
    fun findView(id: Int, view: View): View? = findChildViewById(id, view)

    @JvmStatic
    fun findById(id: Int, view: View): View? = findChildViewById(id, view)
}
