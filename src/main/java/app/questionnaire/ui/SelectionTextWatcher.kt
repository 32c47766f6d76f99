/*
 * Reacts to edits in several form inputs and chooses what to do from kind, casting target and
 * payload to the types that kind expects. Kinds 0 to 3 run after each change and copy the text
 * into the payload's answer. Kinds 1 to 3 also clear a visible warning and flag the input when a
 * character limit is set. Kind 4 filters a selection dialog's list on each change. Any other kind
 * asks a switch binding to update a missing suffix. A kind paired with target or payload objects
 * of other types fails with a ClassCastException.
 */
package app.questionnaire.ui

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fonts.FontResources
import bindings.LoadingBinding
import formitems.ItemUI
import formitems.NameFilterState
import formitems.NameQueryState
import app.questionnaire.answers.TextFilterState
import filter.FilterItem
import utils.ColorUtils
import app.widgets.BranelorSwitchBinding
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import selectionbinding.I
import selectionbinding.doneBinding
import selectionbinding.fifthView
import selectionbinding.thirdView

/**
 * A TextWatcher class that, depending on [kind], stores the entered text of a question
 * and updates its error state, or filters the items of a selection dialog based on the
 * text entered.
 */
class SelectionTextWatcher(private val kind: Int, private val target: Any, private val payload: Any) : TextWatcher {
    /**
     * Runs after every edit; kinds 0 to 3 and the default case act here, while kind 4 does its
     * work in onTextChanged.
     */
    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                val questionHolder = target as QuestionViewHolder
                // Null or empty text resets the input to the default typeface. Any text switches
                // to the loaded font, hides the spinner and clears the wrapper background.
                if (editable.isNullOrEmpty()) {
                    questionHolder.binding.apply {
                        (etInput as TextInputEditText).typeface = Typeface.DEFAULT
                    }
                } else {
                    with(questionHolder.binding) {
                        (etInput as TextInputEditText).typeface =
                            FontResources.getFont(root.context, 2131296258)
                        (vSpinner as LoadingBinding).root.isVisible = false
                        (clEmailWrapper as ConstraintLayout).background = null
                    }
                }
                val s = editable.toString()
                val itemUI = payload as ItemUI
                // The answer is written on every edit, including an empty string when the field is
                // cleared.
                itemUI.answer = s
            }

            1 -> {
                val bannerHolder = target as InfoBannerViewHolder
                // The warning and its indicator background are cleared on the first edit after an
                // error was shown; later edits skip this step because the warning is already
                // hidden.
                if (bannerHolder.binding.clWarningError.root.isVisible) {
                    bannerHolder.binding.clWarningError.root.isVisible = false
                    bannerHolder.binding.clAddressErrorIndicator.background = null

                }
                val s = editable.toString()
                val filterState = payload as NameFilterState
                filterState.answer = s
                // With no limit set, the error state is left as it was. With a limit of 10 and 12
                // characters entered, isOverLimit receives -2, the remaining count.
                if (ColorUtils.isLimitSet(filterState.characterLimit)) {
                    bannerHolder.binding.tlAddress.isErrorEnabled =
                        ColorUtils.isOverLimit(filterState.characterLimit - filterState.answer.length)
                    // The error text follows the enabled flag, so it becomes an empty string once
                    // isOverLimit returns false.
                    bannerHolder.binding.tlAddress.error =
                        if (bannerHolder.binding.tlAddress.isErrorEnabled) bannerHolder.binding.root.context.getString(
                            2132017276
                        ) else ""
                }
            }

            2 -> {
                val sizeHolder = target as FileSizeHolder
                // These are the same steps as kind 1, applied to a FileSizeHolder and a
                // NameQueryState.
                if (sizeHolder.binding.clWarningError.root.isVisible) {
                    sizeHolder.binding.clWarningError.root.isVisible = false
                    sizeHolder.binding.clAddressErrorIndicator.background = null

                }
                val queryState = payload as NameQueryState
                val s = editable.toString()
                queryState.answer = s
                if (ColorUtils.isLimitSet(queryState.characterLimit)) {
                    sizeHolder.binding.tlAddress.isErrorEnabled =
                        ColorUtils.isOverLimit(queryState.characterLimit - queryState.answer.length)
                    sizeHolder.binding.tlAddress.error =
                        if (sizeHolder.binding.tlAddress.isErrorEnabled) sizeHolder.binding.root.context.getString(
                            2132017276
                        ) else ""
                }
            }

            3 -> {
                val placeholderHolder = target as PlaceholderViewHolder
                // These are the same steps as kind 1, applied to a PlaceholderViewHolder and a
                // TextFilterState.
                if (placeholderHolder.binding.clWarningError.root.isVisible) {
                    placeholderHolder.binding.clWarningError.root.isVisible = false
                    placeholderHolder.binding.clAddressErrorIndicator.background = null

                }
                val textState = payload as TextFilterState
                val s = editable.toString()
                textState.answer = s
                if (ColorUtils.isLimitSet(textState.characterLimit)) {
                    placeholderHolder.binding.tlAddress.isErrorEnabled =
                        ColorUtils.isOverLimit(textState.characterLimit - textState.answer.length)
                    placeholderHolder.binding.tlAddress.error =
                        if (placeholderHolder.binding.tlAddress.isErrorEnabled) placeholderHolder.binding.root.context.getString(
                            2132017276
                        ) else ""
                }
            }

            // Left empty because kind 4 filters in onTextChanged, so results update as each
            // character is typed.
            4 -> {

            }

            else -> {
                if (editable != null) {
                    // The suffix is updated only when the layout has none, so an existing suffix
                    // is not overwritten.
                    if ((target as TextInputLayout).suffixText == null)
                        (payload as BranelorSwitchBinding).updateSuffix()
                }
            }
        }
    }

    /**
     * No kind needs the text as it was before the change.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            4 -> {
                // A null sequence throws here.
                val query = sequence!!
                // The match ignores case and checks for a substring. An empty query matches every
                // item, so the full list returns when the field is cleared.
                val filteredText =
                    (target as List<FilterItem>).filter { it.label.contains(query, true) }
                (payload as SelectionBottomSheetDialog<*>).apply {
                    (binding.thirdView as RecyclerView).isVisible = filteredText.isNotEmpty()
                    val tvNoResults = binding.fifthView as TextView
                    // Exactly one of the list and the no-results text is visible at a time.
                    tvNoResults.isVisible = filteredText.isEmpty()
                    // Keep the "no results" text above the done button
                    if (tvNoResults.isVisible) {
                        val noResultsView = binding.fifthView as TextView
                        val params = noResultsView.layoutParams as ViewGroup.MarginLayoutParams
                        // This reads the done container's height at the moment of the edit; a view
                        // that has not been measured yet reports 0.
                        params.bottomMargin = (doneBinding.I as LinearLayout).height
                        noResultsView.layoutParams = params
                    }
                    // The filtered list replaces the dialog adapter's contents, so the dialog
                    // shows only the matching items.
                    adapter.submitList(filteredText)
                }
            }
        }
    }
}
