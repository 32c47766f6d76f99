/*
 * Click handler that passes a stored tab index to the owner it was built with; kind decides how
 * owner is used.
 */
package app.tabs

import app.imageeditor.ImageEditAdapter

class TabClickLambda(
    private val index: Int,
    private val kind: Int,
    private val owner: Any,
) : () -> Unit {
    override fun invoke() {
        // Kind 0 treats owner as an index callback, and any other kind treats it as an
        // ImageEditAdapter; a wrong owner type throws ClassCastException.
        when (kind) {
            0 -> {
                val callback = owner as (Int) -> Unit
                callback.invoke(index)
            }
            else -> {
                val adapter = owner as ImageEditAdapter
                val viewModel = adapter.viewModel
                // Without a view model the click does nothing.
                if (viewModel != null) {
                    viewModel.selection.select(index)
                }
            }
        }
    }
}
