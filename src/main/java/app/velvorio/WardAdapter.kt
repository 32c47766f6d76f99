package app.velvorio

import android.graphics.drawable.shapes.OvalShape
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.events.ui.SwitchClickListener
import app.itembinding.ItemBinding
import app.models.WardItem
import app.ui.adapters.ItemDiffCallback
import app.utils.pxToDp
import com.branelor.classsectionmenu.R
import com.bumptech.glide.Glide
import com.google.android.gms.internal.measurement.H0_2
import com.google.android.material.textview.MaterialTextView

/**
 * Shows each ward as an avatar and a name. Every list item must be a WardItem, or binding throws
 * ClassCastException.
 */
class WardAdapter(val viewModel: DashboardViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(/* diffCallback = */ WARD_DIFF_CALLBACK) {
    /**
     * Stays -1 until a row whose model isSelected is bound.
     */
    var selectedPosition = -1

    companion object {
        val WARD_DIFF_CALLBACK: ItemDiffCallback = ItemDiffCallback(16)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts throw if the holder is not a BindingHolder or the item is not a WardItem.
        val itemViewHolder = holder as BindingHolder
        val model = getItem(position) as WardItem

        if (model.isSelected) {
            itemViewHolder.owner.selectedPosition = itemViewHolder.c()
        }
        itemViewHolder.binding.apply {
            val size = 24.pxToDp()
            val request = Glide.with(ivWardProfile.context)
                .load(model.imageUrl)
                .transform(Cc.h_2(), Cc.j_2())
            // Round drawable with the ward's initials, handed to the image request
            val avatarBuilder = ml.a_2.f()
            avatarBuilder.g = size
            avatarBuilder.f = -1
            val color = o1.d_2.e(-1, 40)
            avatarBuilder.e = OvalShape()
            avatarBuilder.b = color
            avatarBuilder.a = model.nameInitials
            request.l(U6.A_2(avatarBuilder)).into(ivWardProfile)
            // Resource 0 clears the background, so a recycled row that was selected loses its
            // highlight.
            ivWardProfile.setBackgroundResource(if (model.isSelected) R.drawable.white_rounded_rect_bg else 0)
            tvStudentName.text = model.name
            root.setOnClickListener(
                SwitchClickListener(
                    itemViewHolder.owner,
                    itemViewHolder,
                    model,
                    14,
                ),
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = H0_2.j(parent, R.layout.item, parent, false)
        // Id of the child view looked up last, reported when it is missing
        var missingId = 2131362590
        // Child views are looked up in order. missingId always names the view being checked, so
        // the exception reports the first one absent.
        if (Zk.l.m(2131362590, view) as AppCompatImageView? != null) {
            missingId = 2131362591
            val ivWardProfile = Zk.l.m(2131362591, view) as AppCompatImageView?
            if (ivWardProfile != null) {
                missingId = 2131363434
                val tvStudentName = Zk.l.m(2131363434, view) as MaterialTextView?
                if (tvStudentName != null) {
                    val binding = ItemBinding(view as ConstraintLayout, ivWardProfile, tvStudentName, 1)
                    return BindingHolder(this, binding)
                }
            }
        }
        // Reached only when one of the three child views is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
