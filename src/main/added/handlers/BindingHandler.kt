package handlers

import com.google.android.material.snackbar.Snackbar
import layouts.ImageEditorBinding

/**
 * Function over a screen's binding, chosen by kind. Kind 9 (image editor): shows a failure, a
 * Throwable, in a snackbar over the editor.
 */
class BindingHandler(val kind: Int, private val binding: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            9 -> {
                val editor = binding as ImageEditorBinding
                val error = value as Throwable
                val message = error.message ?: error.javaClass.simpleName
                Snackbar.make(editor.coordinatorContainerView, message, Snackbar.LENGTH_LONG).show()
            }
            else -> throw IllegalArgumentException("Unknown binding handler kind $kind")
        }
    }
}
