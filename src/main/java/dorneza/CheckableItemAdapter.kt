/*
 * Shows CheckableOption items either as bare checkboxes or as checkboxes inside cards, chosen by
 * itemViewType, which getItemViewType returns for every position, so one adapter never mixes the
 * two. onCreateViewHolder builds a CheckItemViewHolder for type 1 or a CheckCardViewHolder for
 * type 3. onBindViewHolder sets each option's label and checked state, tints the box with
 * brandColor when it is a valid color, and attaches an ItemClickListener that sends the option to
 * itemClick.
 */
package dorneza

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import dorneza.Callback
import colors.isValidColor
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import androidx.core.content.ContextCompat
import app.diff.ItemCallbackDiff
import formbindings.CheckItemBinding
import formmodels.CheckableOption
import app.forms.details.FormV2ViewModel
import recycler.AdapterBase
import recycler.BaseViewHolder
import app.branelor.support.CreateChatThreadUseCase
import views.ViewFinder

/**
 * An adapter for displaying a list of checkable items in a RecyclerView.
 *
 * This adapter can display items in two different view types: a simple checkbox item ([CheckItemViewHolder])
 * and a card-based checkbox item ([CheckCardViewHolder]). It handles item clicks and applies a brand color
 * to the checkbox if it is a valid color.
 *
 * @property itemViewType The view type to use for all items in the list (1 for a checkbox, 3 for a checkbox card).
 * @property brandColor The brand color to apply to the checkbox and its background.
 * @param viewModel The form's ViewModel.
 * @property itemClick A callback function to handle item click events.
 */
class CheckableItemAdapter(
    val itemViewType: Int,
    val brandColor: String,
    viewModel: FormV2ViewModel,
    val itemClick: Callback<CheckableOption>,
) : AdapterBase<CheckableOption, BaseViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * One instance, shared by every adapter of this class, is passed to AdapterBase's
         * constructor.
         */
        val DIFF_CALLBACK = ItemCallbackDiff<CheckableOption>(10)
    }

    override fun getItemViewType(position: Int): Int {
        // Any value other than 1 or 3 makes onCreateViewHolder throw IllegalStateException as soon
        // as the first row is created.
        return itemViewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Both branches bind the same way; they differ in the binding type, the root cast used for
        // the context, and the listener's type argument.
        if (holder is CheckItemViewHolder) {
            val item = getItem(position)
            with(holder.binding) {
                // State and label are set on every bind, since a recycled view still shows the
                // previous option's values.
                checkBox.isChecked = item.checked
                checkBox.text = item.label

                // brandColor is a val, so all rows see the same string; Color.parseColor runs only
                // after isValidColor accepts it.
                if (brandColor.isValidColor()) {
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    // The checked and unchecked entries hold the same brand color, so the tint
                    // does not change with the check state.
                    val colors = intArrayOf(Color.parseColor(brandColor), Color.parseColor(brandColor))
                    val stateList = ColorStateList(states, colors)

                    val states1 = arrayOf(
                        intArrayOf(android.R.attr.state_checked)
                    )
                    // Only a checked entry is defined, giving white for the foreground layer when
                    // the box is checked.
                    val colors1 = intArrayOf(Color.WHITE)
                    val stateList1 = ColorStateList(states1, colors1)


                    checkBox.setBackgroundTintList(stateList)

                    //Set the Check Box Icon Background Color to Valid Color and Tick Icon to be Visible
                    val materialCheckBoxBackground =
                        ContextCompat.getDrawable(root.context, 2131231118)
                    val materialCheckBoxForeground =
                        ContextCompat.getDrawable(root.context, 2131231112)
                    // The null-safe calls skip tinting when a drawable lookup returns null.
                    materialCheckBoxBackground?.setTintList(stateList)
                    materialCheckBoxForeground?.setTintList(stateList1)
                    // Layer 0, the brand-colored background, is drawn first, and layer 1, the
                    // foreground, is drawn on top of it.
                    val newDrawable = LayerDrawable(
                        arrayOf(
                            materialCheckBoxBackground,
                            materialCheckBoxForeground
                        )
                    )

// Increase the bounds of the drawable
                    newDrawable.apply {
                        // setLayerInset takes pixels, and negative insets draw a layer past the
                        // drawable's bounds: the background extends 50 left, 32 up, 200 right and
                        // 100 down, the foreground 43, 22, 3 and 18.
                        setLayerInset(0, -50, -32, -200, -100)
                        setLayerInset(1, -43, -22, -3, -18)
                    }
                    // Puts the combined drawable in the end slot (right in left-to-right layouts)
                    // and clears the start, top and bottom slots.
                    checkBox.setCompoundDrawablesRelative(null, null, newDrawable, null)

                }
                // Type 0 marks a plain row; ItemClickListener passes the item to itemClick either
                // way.
                checkBox.setOnClickListener(
                    ItemClickListener(
                        holder.adapter,
                        item,
                        0
                    )
                )
            }
        } else if (holder is CheckCardViewHolder) {
            val item = getItem(position)
            with(holder.binding) {
                val checkBox = this.checkBox as MaterialCheckBox
                checkBox.isChecked = item.checked
                checkBox.text = item.label
                if (brandColor.isValidColor()) {
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    val colors = intArrayOf(Color.parseColor(brandColor), Color.parseColor(brandColor))
                    val stateList = ColorStateList(states, colors)

                    val states1 = arrayOf(
                        intArrayOf(android.R.attr.state_checked)
                    )
                    val colors1 = intArrayOf(Color.WHITE)
                    val stateList1 = ColorStateList(states1, colors1)

                    checkBox.setBackgroundTintList(stateList)
                    // Same tinting as the plain row, but the context comes from the root cast to
                    // MaterialCardView.
                    val materialCheckBoxBackground =
                        ContextCompat.getDrawable((root as MaterialCardView).context, 2131231118)
                    val materialCheckBoxForeground =
                        ContextCompat.getDrawable((root as MaterialCardView).context, 2131231112)
                    materialCheckBoxBackground?.setTintList(stateList)
                    materialCheckBoxForeground?.setTintList(stateList1)
                    val newDrawable = LayerDrawable(
                        arrayOf(
                            materialCheckBoxBackground,
                            materialCheckBoxForeground
                        )
                    )

// Increase the bounds of the drawable
                    newDrawable.apply {
                        setLayerInset(0, -50, -32, -200, -100)
                        setLayerInset(1, -43, -22, -3, -18)
                    }
                    checkBox.setCompoundDrawablesRelative(null, null, newDrawable, null)
                }
                // Type 1 marks a card row.
                checkBox.setOnClickListener(
                    ItemClickListener(
                        holder.adapter,
                        item,
                        1
                    )
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558651, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The layout's root is the checkbox itself; this throws ClassCastException if it
                // is not a MaterialCheckBox.
                val checkBox = view as MaterialCheckBox
                // Because the root is the checkbox, the same view is passed for both of
                // CheckItemBinding's view arguments.
                CheckItemViewHolder(
                    this@CheckableItemAdapter, CheckItemBinding(checkBox, checkBox, 0)
                )
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558652, parent, false)
                // Looks up the checkbox inside the card; if it is absent, the exception below
                // names its resource through getResourceName.
                val checkBox = ViewFinder.findChildViewById(2131363030, view) as MaterialCheckBox?
                if (checkBox == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131363030)
                    )
                }
                // The inflated root is cast to MaterialCardView before CheckCardViewHolder
                // receives it.
                CheckCardViewHolder(
                    this@CheckableItemAdapter, CreateChatThreadUseCase(15, view as MaterialCardView, checkBox)
                )
            }

            else -> {
                throw IllegalStateException("Illegal view type")
            }
        }
    }
}
