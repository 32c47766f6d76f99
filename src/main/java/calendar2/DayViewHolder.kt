/*
 * Keeps a day cell's binding and the adapter that created it, rooted at binding.root.
 */
package calendar2

import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.GetSchoolBrandingUseCase

class DayViewHolder(
    val adapter: DayAdapter,
    val binding: GetSchoolBrandingUseCase
) : RecyclerView.ViewHolder(binding.root)
