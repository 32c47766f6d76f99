/*
 * Binds School items to list rows. onCreateViewHolder inflates the row, finds three child views
 * and packs them with the root into a ComponentHolder that SchoolViewHolder2 keeps.
 * onBindViewHolder casts those slots back, loads the logo, marks the current school and wires the
 * favourite checkbox.
 */
package app.schools.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.diff.ClickDispatcher
import app.diff.ItemCallbackDiff
import app.forms.ui.CheckedChangeListener
import app.media.ViewUtils
import app.branelor.support.ComponentHolder
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import utils.ColorUtils
import transformations.CenterCropTransform
import recycler.AdapterBase
import recycler.BaseViewHolder
import app.schools.model.School
import views.ViewFinder

class SchoolListAdapter(private val viewModel: SchoolsViewModel) :
    AdapterBase<School, BaseViewHolder>(
        itemCallbackDiff
    ) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as SchoolViewHolder2).apply {

            val school = getItem(position)
            val chekBox = binding.slotB as MaterialCheckBox

            val avatarView = binding.slotD as ImageView
            Glide.with(avatarView.context).load(school.logoUrl)
                .transform(CenterCropTransform()).into(avatarView)
            // This string is appended after the school name to form the avatar's content
            // description; listOfNotNull drops a null part.
            val iconContentDescription = (binding.slotA as ConstraintLayout).context.getString(2132017692)

            val schoolName = listOfNotNull(
                school.name, iconContentDescription
            ).joinToString(" ")
            (binding.slotD as ImageView).contentDescription = schoolName

            // The current school is read at bind time, so a row's marker only changes when the row
            // is rebound.
            val currentSchooId = ColorUtils.orZero(viewModel.currentSchool.value)
            val isActiveSchool = school.id == currentSchooId

            with(binding.slotC as TextView) {
                text = school.name
                // The name text is set on every row; its visibility follows isActiveSchool.
                ViewUtils.setVisible(this, isActiveSchool)
            }


            // The listeners are attached before isChecked is set, so assigning it below calls
            // CheckedChangeListener whenever the recycled checkbox held a different state.
            chekBox.setOnCheckedChangeListener(
                CheckedChangeListener(1, this, school)
            )
            chekBox.setOnClickListener(ClickDispatcher(17, this, school))


            with(chekBox) {

                isChecked = school.isFavourite
                contentDescription = school.name

            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflates the school row, then looks up its checkbox, name and avatar views
        val view = LayoutInflater.from(parent.context).inflate(2131558714, parent, false)
        // Tracks the lookup in progress, so the exception names the first view that was not found.
        var missingId = 2131362126
        val checkBox = ViewFinder.findChildView(2131362126, view) as MaterialCheckBox?
        if (checkBox != null) {
            missingId = 2131362531
            val nameView = ViewFinder.findChildView(2131362531, view) as TextView?
            if (nameView != null) {
                missingId = 2131362539
                val avatarView = ViewFinder.findChildView(2131362539, view) as ImageView?
                if (avatarView != null) {
                    val layout = view as ConstraintLayout
                    val binding = ComponentHolder(15, layout, checkBox, nameView, avatarView)
                    return SchoolViewHolder2(binding, viewModel)
                }
            }
        }
        // Reached when any of the three lookups returns null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    companion object {
        /**
         * It lives in the companion object, so every adapter instance shares this one diff
         * callback.
         */
        private val itemCallbackDiff = ItemCallbackDiff<School>(25)
    }


}
