/*
 * Holds a FindChatThreadUseCase binding whose root must be a MaterialCheckBox, or the cast throws.
 */
package selection.ui

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import app.branelor.support.FindChatThreadUseCase

class CheckBoxViewHolder(val binding: FindChatThreadUseCase) :
    RecyclerView.ViewHolder(binding.root as MaterialCheckBox)
