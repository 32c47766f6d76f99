/*
 * Every method here, and the top-level findChildView, forwards to the same ViewFinder lookup with
 * the id first and the root second, so each name gives the same result.
 */
package views

import android.view.View

/** The same child lookups as [ViewFinder], under the names other bindings call. */
object ViewLookup {

    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? = ViewFinder.findChildViewById(id, view)

    @JvmStatic
    fun findChildById(id: Int, view: View): View? = ViewFinder.findChildViewById(id, view)

    /**
     * The separate JVM name keeps this generic overload from clashing with the untyped
     * findChildById, whose erased signature is identical.
     */
    @JvmStatic
    @JvmName("findTypedChildById")
    fun <T : View> findChildById(id: Int, view: View): T? = ViewFinder.findChildViewById<T>(id, view)

    @JvmStatic
    fun findChildView(id: Int, view: View): View? = ViewFinder.findChildViewById(id, view)

    @JvmStatic
    fun findChild(id: Int, view: View): View? = ViewFinder.findChildViewById(id, view)

    @JvmStatic
    fun findView(id: Int, view: View): View? = ViewFinder.findChildViewById(id, view)
}

/** Top-level form of [ViewFinder.findChildView]. */
fun findChildView(id: Int, view: View): View? = ViewFinder.findChildViewById(id, view)
