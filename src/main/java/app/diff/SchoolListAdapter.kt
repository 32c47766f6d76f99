/*
 * Shows a list of schools as selectable rows and turns a tap into a change of the active
 * selection. onCreateViewHolder inflates and binds each row by hand. setupItem fills the row and
 * marks the one whose name matches the form view model's current school. A tap on an organization
 * row goes to the schools view model and a tap on any other row goes to the form view model; both
 * paths then flag the forms data as changed. Rows are matched by siteId and redrawn only when the
 * name differs.
 */
package app.diff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.branelor.media.menu.R
import com.google.android.material.textview.MaterialTextView
import databinding.ItemSchoolsMenuListBinding
import app.schools.model.School
import app.schools.ui.SchoolsViewModel

class SchoolListAdapter(
    private val viewModel: FormDetailViewModel,
    val organizationViewModel: SchoolsViewModel
) : ListAdapter<School, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolderSamples
        val data = getItem(position)
        viewHolder.setupItem(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schools_menu_list, parent, false)
        // missingId tracks the first required child not yet found, so the exception names it; with
        // the check present but the name view absent, the message reports tv_school_name.
        var missingId = R.id.iv_selected_check
        val selectedCheck =
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_selected_check)
        if (selectedCheck != null) {
            missingId = R.id.tv_school_name
            val schoolName =
                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_school_name)
            if (schoolName != null) {
                val binding = ItemSchoolsMenuListBinding(
                    view as ConstraintLayout,
                    selectedCheck,
                    schoolName,
                    0
                )
                return ViewHolderSamples(binding)
            }
        }
        // Reached only when one of the two child views is absent from the inflated layout.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    private inner class ViewHolderSamples(val binding: ItemSchoolsMenuListBinding) :
        RecyclerView.ViewHolder(binding.selectIcon) {

        fun setupItem(school: School) {
            binding.schoolName.run {
                contentDescription = school.name
                text = school.name
            }

            // Only the currently selected school shows the check mark; others keep their space
            binding.selectedCheck.isInvisible =
                school.name != viewModel.currentSchool.value?.name

            binding.selectIcon.setOnClickListener {

                // Organization rows require a non-null organizationId, since the double-bang
                // throws otherwise.
                if (school.isOrganization) {

                    organizationViewModel.updateCurrentOrganization(
                        ActiveOrganization(
                            id = school.organizationId!!,
                            siteId = school.siteId,
                            platformId = school.platformId,
                            name = school.name,
                            mediaMenuOverviewToggle = false,
                            forms = listOf()
                        )
                    )

                    organizationViewModel.bindSiteOrganizationOptions(
                        OrganizationOption(
                            id = school.organizationId,
                            siteId = school.siteId,
                            platformId = school.platformId,
                            siteName = school.name,
                            key = school.name
                        )
                    )
                } else {

                    // Plain schools carry no organization id and switch on the media menu
                    // overview; the current section is cleared after the school is set.
                    viewModel.updateCurrentOrganization(
                        ActiveOrganization(
                            id = null,
                            siteId = school.siteId,
                            platformId = school.platformId,
                            name = school.name,
                            mediaMenuOverviewToggle = true,
                            forms = listOf()
                        )
                    )

                    viewModel.updateCurrentSchool(school)
                    viewModel.clearCurrentSection()
                }

                // Runs for both kinds of row.
                viewModel.updateHasFormsDataChanged(true)
            }
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<School>() {

            override fun areItemsTheSame(oldItem: School, newItem: School): Boolean {
                // Identity is the siteId alone and changed contents the name alone: a row with
                // siteId 5 renamed from A to B is rebound in place, while a change to other fields
                // under the same name is not redrawn.
                return oldItem.siteId == newItem.siteId
            }

            override fun areContentsTheSame(oldItem: School, newItem: School): Boolean {
                return oldItem.name == newItem.name
            }
        }
    }
}
