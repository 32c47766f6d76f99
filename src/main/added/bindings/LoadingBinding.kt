package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Loading or error block (layout/loading.xml). Screens show and hide it through [getRoot]; the
 * error variant also holds its [refreshButton]. [kind] tells which layout the root came from.
 */
class LoadingBinding(
    private val rootView: View,
    @JvmField val refreshButton: View?,
    @JvmField val kind: Int
) : ViewBinding {

    constructor(rootView: View, kind: Int) : this(rootView, null, kind)

    override fun getRoot(): View = rootView

    companion object {
        /** Binds an included loading block; it needs no child views. */
        @JvmStatic
        fun bind(view: View): LoadingBinding = LoadingBinding(view, 0)
    }
}
