/*
 * Shows School items as rows in a RecyclerView, with list updates diffed through a shared item
 * callback. onCreateViewHolder inflates the row layout, finds its three child views and wraps them
 * in a binding held by a SchoolViewHolder. onBindViewHolder then fills that binding from the
 * School at the position. Highlighting is read from the view model's current school at bind time,
 * so a row reflects a change only once it is rebound.
 */
package app.schools.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.CountryCodeItemBinding
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import app.media.ViewUtils
import app.schools.model.School
import views.ViewFinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SchoolsAdapter(
    val viewModel: SchoolsViewModel,
    val dialog: BottomSheetDialogFragment,
) : ListAdapter<School, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds a SchoolViewHolder for every view type.
        holder as SchoolViewHolder
        val school = getItem(position)

        val binding = holder.binding
        val logo = binding.logo
        val name = binding.name
        val favIcon = binding.ivFavOrg
        val context = binding.root.context

        ViewUtils.loadImage(logo, school.logoUrl, null)

        logo.contentDescription = listOfNotNull(school.name, context.getString(2132017692)).joinToString(" ")
        name.text = school.name
        name.contentDescription = school.name
        // Highlighted only when the view model's current school id equals this row's id.
        ViewUtils.setHighlighted(name, viewModel.currentSchool.value == school.id)
        favIcon.visibility = if (school.isFavorite) View.VISIBLE else View.GONE

        // Clicks carry both the adapter and the bound school, so the dispatcher knows which row
        // was chosen.
        binding.root.setOnClickListener(ClickDispatcher(16, holder.adapter, school))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558713, parent, false)
        // Id of the child view looked up last, reported if it is missing
        var missingId = 2131362531
        val nameTV = ViewFinder.findChildView(2131362531, view) as TextView?
        if (nameTV != null) {
            missingId = 2131362556
            val favIconIV = ViewFinder.findChildView(2131362556, view) as AppCompatImageView?
            if (favIconIV != null) {
                missingId = 2131362539
                val logoIV = ViewFinder.findChildView(2131362539, view) as ImageView?
                if (logoIV != null) {
                    val rootCL = view as ConstraintLayout
                    val binding = CountryCodeItemBinding(15, rootCL, nameTV, favIconIV, logoIV)

                    return SchoolViewHolder(this, binding)
                }
            }
        }
        // Reached when any lookup returns null, and missingId then names the first view not found,
        // because the lookups stop there.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        val DIFF_CALLBACK: ItemCallbackDiff<School> = ItemCallbackDiff(24)
    }
}
