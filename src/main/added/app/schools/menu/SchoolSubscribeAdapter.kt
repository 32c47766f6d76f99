package app.schools.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.schools.model.School
import app.schools.ui.SchoolsViewModel
import com.branelor.app.R

/**
 * The subscribe list of the schools menu: a check box per school, checked for favourites. Each tap
 * adds the school to the view model's schoolsToUpdate, or takes it out again; the changes are saved
 * when the user is done.
 */
class SchoolSubscribeAdapter(private val viewModel: SchoolsViewModel) :
    ListAdapter<School, SchoolSubscribeAdapter.Holder>(SchoolDiff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.schools_menu_row_check)
        val name: TextView = view.findViewById(R.id.schools_menu_row_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.schools_menu_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val school = getItem(position)
        holder.name.text = school.name
        holder.check.visibility = View.VISIBLE
        holder.check.setOnClickListener(null)
        holder.check.isChecked = school.isFavourite != viewModel.schoolsToUpdate.any { it.id == school.id }
        holder.check.contentDescription = school.name
        holder.check.setOnClickListener {
            val list = viewModel.schoolsToUpdate
            // A favourite is queued unflagged: the saving pass then takes it out of the favourites.
            if (list.none { it.id == school.id }) list.add(if (school.isFavourite) school.copy(isFlagged = false) else school)
            else list.removeAll { it.id == school.id }
        }
    }
}
