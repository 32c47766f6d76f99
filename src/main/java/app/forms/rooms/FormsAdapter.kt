/*
 * Binds a paged list of forms into rows showing the name, an unseen marker, an arrow and a due
 * date. It sends row taps to ClickDispatcher code 0, which forwards pending forms to viewModel.
 * PagingDataAdapter supplies the items and diffs them with DIFF_CALLBACK. Each holder keeps a
 * reference to this adapter so the dispatcher can reach the view model.
 */
package app.forms.rooms

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.ItemDiffCallback
import analytics.tasks.AppUtils
import com.branelor.forms.ui.models.FormItemUI

class FormsAdapter(val viewModel: RoomsFormsViewModel) :

    PagingDataAdapter<FormItemUI, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = FormViewHolder(
        adapter = this,
        binding = ActivityLogBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FormViewHolder
        // For paging placeholders getItem returns null, and then nothing in the row is bound.
        val item = getItem(position)

        item?.let {
            val context = holder.itemView.context
            val grayColor = context.getColor(R.color.gray_f4f4f4)

            // A single dispatcher is built per bind and shared by the container and the arrow. It
            // is attached even for forms that are not pending, where code 0 does nothing.
            val clickMethod: View.OnClickListener? = ClickDispatcher(
                0,
                it,
                viewHolder.adapter
            )

            viewHolder.binding.apply {
                formName.text = (item.attributes.name)
                // The unseen marker shows only while seenAt is an empty string.
                tvItemFormStatus.visibility = if (item.seenAt.isEmpty()) View.VISIBLE else View.GONE
                ivItemFormArrow.visibility = if (
                    (item.responseStatus == ("pending").lowercase())
                ) View.VISIBLE else View.GONE

                // A due date appears only when closeDate is non-null and formatDateOnly does not
                // return "Unknown".
                if ((item.attributes.closeDate != null) && AppUtils
                    .formatDateOnly(item.attributes.closeDate) != ("Unknown")
                ) {
                    val closeText = context.getString(
                        R.string.due,
                        AppUtils.formatTimestamp(item.attributes.closeDate, false),
                        AppUtils.formatTimestampLong(item.attributes.closeDate)
                    )
                    formCloseDate.text = closeText
                    // takeIf yields null for a form that is not pending, so the elvis falls back
                    // to gray; text and icon tint use the same rule.
                    formCloseDate.setTextColor(
                        (context.getColor(R.color.red_e11a12))
                            .takeIf {
                                item.responseStatus ==
                                        ("pending").lowercase()
                            } ?: grayColor
                    )
                    formCloseDate.setCompoundDrawableTintList(
                        ColorStateList.valueOf(
                            (context.getColor(R.color.red_e11a12).takeIf {
                                item
                                    .responseStatus ==
                                        ("pending").lowercase()
                            }) ?: grayColor
                        )
                    )
                } else {
                    // Every field is reset here because recycled rows would otherwise keep the
                    // previous form's date and colours.
                    formCloseDate.text = ""
                    formCloseDate.setTextColor(grayColor)
                    formCloseDate.setCompoundDrawableTintList(ColorStateList.valueOf(grayColor))
                }
                formContainer.setOnClickListener(clickMethod)
                ivItemFormArrow.setOnClickListener(clickMethod)
            }
        }
    }

    companion object {
        /**
         * Items count as the same only when they are the same reference; contents are compared
         * with equals.
         */
        val DIFF_CALLBACK = ItemDiffCallback(
            itemId = {
                oldItem: FormItemUI, newItem: FormItemUI -> oldItem === newItem
            },
            contentsId = {
                oldItem: FormItemUI, newItem: FormItemUI -> oldItem == newItem
            }
        )
    }
}
