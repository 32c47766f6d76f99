package app.schools.menu

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.schools.model.School
import app.schools.ui.SchoolsViewModel
import com.branelor.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The schools of the schools menu (the view model's list: all schools, or the search result). The
 * current school is shown in bold and favourites with a star; tapping a school makes it the
 * current one and closes the menu.
 */
class SchoolsMenuAdapter(
    val viewModel: SchoolsViewModel,
    private val dialog: BottomSheetDialogFragment,
) : ListAdapter<School, SchoolsMenuAdapter.Holder>(SchoolDiff) {

    init {
        @Suppress("UNCHECKED_CAST")
        viewModel.mediator.observe(dialog) { list -> submitList((list as? List<School>)?.toList()) }
        viewModel.currentSchool.observe(dialog) { notifyItemRangeChanged(0, itemCount) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.schools_menu_row_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.schools_menu_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val school = getItem(position)
        holder.name.text = if (school.isFavorite) "${school.name} \u2605" else school.name
        holder.name.contentDescription = school.name
        val isCurrent = viewModel.currentSchool.value == school.id
        holder.name.setTypeface(null, if (isCurrent) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener {
            viewModel.selectSchool(school)
            dialog.dismiss()
        }
    }
}

/** Schools are the same item when their ids match. */
object SchoolDiff : DiffUtil.ItemCallback<School>() {
    override fun areItemsTheSame(oldItem: School, newItem: School) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: School, newItem: School) = oldItem == newItem
}
