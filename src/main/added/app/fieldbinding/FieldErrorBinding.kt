package app.fieldbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** A form field's error message box, shown under a field that needs an answer. */
class FieldErrorBinding(@JvmField val errorContainer: View) : ViewBinding {
    override fun getRoot(): View = errorContainer
}
