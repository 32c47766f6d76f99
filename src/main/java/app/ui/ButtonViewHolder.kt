/*
 * Holds a contact card binding whose root, a MaterialButton, becomes the item view.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.GetSchoolBrandingUseCase
import com.google.android.material.button.MaterialButton

class ButtonViewHolder(val binding: GetSchoolBrandingUseCase) : RecyclerView.ViewHolder(binding.root as MaterialButton)
