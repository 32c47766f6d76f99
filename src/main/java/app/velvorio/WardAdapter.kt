/*
 * Lists wards in a RecyclerView: onCreateViewHolder inflates a row and checks three child views,
 * and onBindViewHolder loads each WardItem's image with Glide. selectedPosition stores the adapter
 * position of a bound selected item. SwitchClickListener reaches it through the holder's owner
 * reference.
 */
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
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.textview.MaterialTextView

class WardAdapter(val viewModel: DashboardViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(/* diffCallback = */ WARD_DIFF_CALLBACK) {
    /**
     * Stays -1 until a selected item binds. Binding sets it but never clears it, so it keeps the
     * last bound selected row.
     */
    var selectedPosition = -1

    companion object {
        val WARD_DIFF_CALLBACK: ItemDiffCallback = ItemDiffCallback(16)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as BindingHolder
        val model = getItem(position) as WardItem

        if (model.isSelected) {
            // This stores bindingAdapterPosition, not the position argument. It is
            // RecyclerView.NO_POSITION (-1) when the holder is not bound to this adapter.
            itemViewHolder.owner.selectedPosition = itemViewHolder.bindingAdapterPosition
        }
        itemViewHolder.binding.apply {
            val size = 24.pxToDp()
            // CenterCrop runs before CircleCrop, so the image first fills a square and is then
            // masked to a circle.
            val request = Glide.with(ivWardProfile.context)
                .load(model.imageUrl)
                .transform(CenterCrop(), CircleCrop())
            // Round drawable with the ward's initials, handed to the image request
            val avatarBuilder = ml.a_2.f()
            // The size is the result of pxToDp on 24, and the builder is wrapped by U6.A_2 as the
            // request's placeholder.
            avatarBuilder.g = size
            avatarBuilder.f = -1
            // As an ARGB int, -1 is opaque white; alpha 40 of 255 gives 0x28FFFFFF, which is white
            // at about 16% opacity.
            val color = ColorUtils.setAlphaComponent(-1, 40)
            avatarBuilder.e = OvalShape()
            avatarBuilder.b = color
            avatarBuilder.a = model.nameInitials
            request.placeholder(U6.A_2(avatarBuilder)).into(ivWardProfile)
            // Resource 0 clears the background, so a recycled holder that last showed a selected
            // ward loses the rounded rect.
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
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        // Id of the child view looked up last, reported when it is missing
        var missingId = 2131362590
        // This first view is only tested for presence; the binding is built from the other two.
        if (ViewBindings.findChildViewById<View>(view, 2131362590) as AppCompatImageView? != null) {
            missingId = 2131362591
            val ivWardProfile = ViewBindings.findChildViewById<View>(view, 2131362591) as AppCompatImageView?
            if (ivWardProfile != null) {
                missingId = 2131363434
                val tvStudentName = ViewBindings.findChildViewById<View>(view, 2131363434) as MaterialTextView?
                if (tvStudentName != null) {
                    val binding = ItemBinding(view as ConstraintLayout, ivWardProfile, tvStudentName, 1)
                    return BindingHolder(this, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
