/*
 * Builds form views in code inside one ConstraintLayout, stacking each new view below the one
 * added before it. Each add method creates a view, gives it the layout's current child count as
 * its id and adds it. It may then constrain the view through the shared ConstraintSet, which is
 * re-cloned from the layout before each edit so earlier constraints survive. The anchor is found
 * by position as the second-to-last child, so views must be added and constrained one at a time.
 * Text inputs are also recorded in views together with their item id.
 */
package app.forms.ui

import analytics.tasks.AppUtils
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.form.FormField
import com.branelor.core.ui.customviews.ToggleableRadioButton
import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import com.google.android.material.textfield.TextInputEditText
import formfields.FormFieldItem
import java.util.ArrayList
import java.util.Calendar

class FormFieldBuilder(
    val context: Context,
    val layout: ConstraintLayout,
    val fontColor: String,
) {
    /**
     * These dp values are converted to pixels once, when the builder is created.
     */
    val smallSpacing = AppUtils.dpToPx(4)
    val mediumSpacing = AppUtils.dpToPx(8)
    val largeSpacing = AppUtils.dpToPx(12)
    val xLargeSpacing = AppUtils.dpToPx(18)
    val iconSize = AppUtils.dpToPx(24)
    val hugeSpacing = AppUtils.dpToPx(48)
    val calendar: Calendar = Calendar.getInstance()
    val constraintSet = ConstraintSet()
    /**
     * Only addTextField appends here, pairing each input with its item id.
     */
    val views = ArrayList<FormField>()

    fun constrainTo(viewId: Int, margin: Int, anchorId: Int) {
        val set = constraintSet
        val parent = layout
        set.clone(parent)
        // Ties the view's top to the anchor's bottom with the margin, and its start and end to the
        // parent (0 is ConstraintSet.PARENT_ID), so the view spans the full width.
        set.connect(viewId, 3, anchorId, 4, margin)
        set.connect(viewId, 6, 0, 6)
        set.connect(viewId, 7, 0, 7)
        set.applyTo(parent)
    }

    fun addTextField(item: FormFieldItem, constrain: Boolean): TextInputEditText {
        val text = TextInputEditText(context)
        val parent: ViewGroup = layout
        // The id is the child count before the add, so ids run 0, 1, 2 in add order only while no
        // other code adds or removes children.
        text.id = parent.childCount
        text.hint = item.description
        val type: FormFieldTypes? = item.type
        // A null type gives -1, which falls through to the last branch below.
        val mapping = if (type == null) -1 else DocumentNameHolder.formFieldTypesMap[type.ordinal]
        // Raw InputType values chosen by the field type; plain text otherwise
        text.inputType = if (mapping == 1 || mapping == 2) {
            33
        } else if (mapping == 3) {
            3
        } else if (mapping == 4) {
            0
        } else {
            1
        }
        // Width 0 means match constraints, so the start and end constraints decide the width.
        text.layoutParams = ConstraintLayout.LayoutParams(0, -2)
        text.setPadding(smallSpacing, 0, 0, largeSpacing)
        text.setTextAppearance(2132083197)
        parent.addView(text)
        if (constrain) {
            constrainBelowPrevious(this, text.id, mediumSpacing)
        }
        views.add(FormField(text, item.id))
        return text
    }

    fun createRadioButton(label: String): ToggleableRadioButton {
        val button = ToggleableRadioButton(context, null, 6, 0)
        button.id = View.generateViewId()
        button.tag = button.id
        button.text = label
        button.background = null
        val radioGroup = RadioGroup.LayoutParams(-1, -2)
        val marginLayoutParams1 = button.layoutParams as? ViewGroup.MarginLayoutParams
        val leftMargin = marginLayoutParams1?.leftMargin ?: 0
        val marginLayoutParams0 = button.layoutParams as? ViewGroup.MarginLayoutParams
        // The new button has no layout params yet, so the left and top margins read 0; the bottom
        // margin of -24 pixels overlaps it with the next button.
        radioGroup.setMargins(
            leftMargin,
            marginLayoutParams0?.topMargin ?: 0,
            radioGroup.marginEnd,
            -24
        )
        button.layoutParams = radioGroup
        button.setButtonDrawable(2131231431)
        return button
    }

    fun addTextView(item: FormFieldItem, isTitle: Boolean, constrain: Boolean): TextView {
        val textView = TextView(context)
        textView.id = layout.childCount
        textView.text = if (isTitle) item.title else item.description
        textView.layoutParams = ConstraintLayout.LayoutParams(0, -2)
        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        textView.setTextAppearance(if (isTitle) 2132083198 else 2132083150)
        textView.typeface = if (isTitle) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        if (isTitle) {
            // An empty fontColor keeps the text appearance's color; a non-empty one must be
            // accepted by Color.parseColor, or it throws IllegalArgumentException.
            if (fontColor.isNotEmpty()) {
                textView.setTextColor(Color.parseColor(fontColor))
            }
        }
        layout.addView(textView)
        if (constrain) {
            // Titles get the 18dp gap above them, and descriptions get 8dp.
            constrainBelowPrevious(this, textView.id, if (isTitle) xLargeSpacing else mediumSpacing)
        }
        return textView
    }

    fun addIconRow(
        item: FormFieldItem,
        anchorId: Int
    ): Array<View> {
        // Passes constrain as false because the label is placed against anchorId rather than
        // against the previous child.
        val textView = addTextView(item, false, false)
        val set = constraintSet
        val parent = layout
        set.clone(parent)
        // The label has no top margin, while the icon below gets 4dp.
        set.connect(textView.id, 3, anchorId, 4)
        set.connect(textView.id, 6, 0, 6)
        set.applyTo(parent)
        val imageView = ImageView(context)
        imageView.layoutParams = ConstraintLayout.LayoutParams(iconSize, iconSize)
        imageView.id = parent.childCount
        imageView.setImageResource(2131230863)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        parent.addView(imageView)
        set.clone(parent)
        set.connect(imageView.id, 3, anchorId, 4, AppUtils.dpToPx(4))
        set.connect(imageView.id, 7, 0, 7)
        // Tying the label's end to the icon's start makes the label fill the width to the left of
        // the icon, which sits at the parent's end.
        set.connect(textView.id, 7, imageView.id, 6)
        set.applyTo(parent)
        return arrayOf<View>(textView, imageView)
    }

    companion object {
        // Places the view below the child added just before it
        @JvmStatic
        fun constrainBelowPrevious(builder: FormFieldBuilder, viewId: Int, margin: Int) {
            val parent: ViewGroup = builder.layout
            // Assumes the view just added is the last child and that at least one child came
            // before it; otherwise getChildAt returns null and reading .id throws.
            builder.constrainTo(viewId, margin, parent.getChildAt(parent.childCount - 2).id)
        }
    }
}
