/*
 * Creates one of the fragment's list adapters by kind: WARD gives a WardAdapter over the view
 * model, and any other kind gives a ClassAdapter.
 */
package app.velvorio

import com.branelor.classsectionmenu.VelvoRioFragment

class VelvoRioFactory(private val fragment: VelvoRioFragment, private val kind: Int) :
    (() -> Any) {
    override fun invoke(): Any {
        return when (kind) {
            WARD -> {
                WardAdapter(fragment.viewModel)
            }
            else -> {
                // Shares viewModel.classNames, so the check marks follow that flow's value; taps
                // are reported through a CLASS callback.
                ClassAdapter(
                    currentClass = fragment.viewModel.classNames,
                    classSelected = VelvoRioCallback(
                        fragment = fragment,
                        kind = VelvoRioCallback.CLASS,
                    ),
                )
            }
        }
    }

    companion object {
        const val WARD = 0
    }
}
