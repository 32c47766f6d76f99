/*
 * Sends a new form list to the fragment's adapter and refreshes the header with the form name and
 * a pluralized count of unsigned forms. It assumes the fragment's adapter and view model already
 * exist when update is called.
 */
package app.forms.details

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.branelor.support.FormV2DetailsBinding
import com.branelor.media.sytalix.R
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import models.FormItem

internal class FormCountUpdater(
    private val fragment: FormV2DetailsFragment,
    private val view: View,
    private val binding: FormV2DetailsBinding,
) {
    fun update(formsList: List<FormItem>) {
        fragment.individualFormAdapter.submitList(formsList)

        val spannable = SpannableStringBuilder()
        // With three forms of which one is signed, the count is 2, and the plural string for 2 is
        // chosen.
        var unSignedFormCount = 0
        formsList.forEach {
            if (!it.isSigned) unSignedFormCount++
        }

        spannable.append(
            view.resources?.getQuantityString(
                R.plurals.legacy_pending_signatures,
                unSignedFormCount,
                unSignedFormCount.toString()
            )
        )
        val formName = binding.formName as TextView
        formName.visibility = View.VISIBLE
        // A missing form shows an empty name.
        formName.text = fragment.viewModel.form?.name ?: ""
        (binding.unsignedCount as TextView).visibility = View.VISIBLE
        (binding.unsignedCount as TextView).text = spannable.toString()
    }
}
