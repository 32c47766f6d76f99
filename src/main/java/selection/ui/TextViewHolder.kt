/*
 * Holds a GetSchoolBrandingUseCase binding whose root must be a MaterialTextView, or the cast
 * throws.
 */
package selection.ui

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import app.branelor.support.GetSchoolBrandingUseCase

class TextViewHolder(val binding: GetSchoolBrandingUseCase) :
    RecyclerView.ViewHolder(binding.root as MaterialTextView)
