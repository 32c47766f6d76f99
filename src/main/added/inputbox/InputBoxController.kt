package inputbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout

/**
 * Lays the send box out for what it holds: while picked images or documents show above the field,
 * the field gives up the focus ([changeBackground]) so the lists stay in view.
 */
class InputBoxController(
    private val inputLayout: TextInputLayout,
    private val documentsList: RecyclerView,
    private val imagesList: RecyclerView,
    private val changeBackground: () -> Unit,
) {
    fun updateLayout() {
        val hasAttachments = documentsList.visibility == View.VISIBLE || imagesList.visibility == View.VISIBLE
        if (hasAttachments) changeBackground()
        inputLayout.requestLayout()
    }
}
