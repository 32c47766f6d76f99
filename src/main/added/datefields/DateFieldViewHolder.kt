/*
 * Holds the views of a date question's row; two RecyclerView holders share it, so one binding type
 * serves both the date field and the date input rows.
 */
package datefields

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** A date question's row: the field, its error row and the picked date's text. */
class DateFieldBinding(
    private val rootView: View,
    val errorBinding: ViewBinding,
    val fieldContainer: View,
    val inputLayout: TextInputLayout,
    val input: TextInputEditText,
) : ViewBinding {
    override fun getRoot() = rootView
}

class DateFieldViewHolder(val binding: DateFieldBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Same binding as DateFieldViewHolder; only the holder class tells the two row kinds apart.
 */
class DateInputViewHolder(val binding: DateFieldBinding) : RecyclerView.ViewHolder(binding.root)
