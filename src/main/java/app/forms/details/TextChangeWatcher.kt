/*
 * Lets one TextWatcher class serve many screens: the integer kind picks a branch, and that branch
 * casts target to the type it expects and updates it. Kinds 4, 8, 9 and 10 react in onTextChanged
 * on every keystroke, filtering lists or toggling views. The other kinds react in
 * afterTextChanged, mostly enabling a submit button from a length, pattern or URL check. A kind
 * paired with a target of another type fails with ClassCastException. Any kind not matched,
 * including unknown numbers, falls to the timezone filter branch.
 */
package app.forms.details

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.webkit.URLUtil
import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.attachments.GoogleDriveLinkBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.core.ui.HaveQuestionView
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import com.branelor.media.settings.ui.TimezoneListFragment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.search.SearchView
import app.behavior.notes.NoteViewHolder
import news.NewsDetailsBinding
import extensions.orZero
import analytics.tasks.removeDiacritics
import com.branelor.app.R
import java.util.Locale

// One watcher shared by several screens: [kind] selects the behaviour, [target] is the object it updates.
class TextChangeWatcher(val kind: Int, val target : Any) : TextWatcher {
    /**
     * Nothing is needed before a change; every kind reacts only after the text has changed.
     */
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            4 -> {
                val targetCountry  = s.toString()
                val dialog = target as SchoolsMenuBottomSheetDialog
                // An empty query keeps the whole list. Otherwise names are matched
                // case-insensitively, so typing "spr" keeps "Springfield High". The result stays
                // null when schools has no value.
                val filteredList =
                    if (targetCountry.isEmpty()) dialog.getViewModel().schools.value else
                        dialog.getViewModel().schools.value?.filter {
                            it.name.contains(
                                targetCountry,
                                true
                            )
                        }
                with(dialog.bottomSheetBinding) {
                        // Exactly one of the two lists is shown: the schools list when
                        // subscribeOnly is false, the subscribe list when it is true. Neither is
                        // shown when subscribeOnly is null or nothing matched.
                        schoolElements.visibility = if ( dialog.getViewModel().subscribeOnly.value == false && filteredList?.isNotEmpty() == true) View.VISIBLE
                        else View.GONE
                        subscribeElements.visibility = if ( dialog.getViewModel().subscribeOnly.value == true && filteredList?.isNotEmpty() == true) View.VISIBLE
                        else View.GONE
                        // fifth appears only when the filter left nothing or there was no list at
                        // all.
                        fifth.visibility = if (filteredList.isNullOrEmpty()) View.VISIBLE else View.GONE
                        val betterTv = fifth.layoutParams as ConstraintLayout.LayoutParams
                        // A null subscribeOnly also anchors fifth below editTextLayout, because
                        // only an explicit false selects seventh.
                        betterTv.topToBottom =  if ( dialog.getViewModel().subscribeOnly.value == false) R.id.seventh  else R.id.editTextLayout
                        fifth.setLayoutParams(betterTv)
                }
                // Both adapters get the same filtered list, whichever of them is visible.
                dialog.adapter.submitList(filteredList)
                dialog.adapterSubscribe.submitList(filteredList)
            }
            // s!! throws on a null sequence. R is visible for any non-empty text.
            8->{
                (target as SearchView).R.visibility = if (s!!.length > 0) View.VISIBLE else View.GONE
            }
            9->{
                // Store the new query text and refresh the search view's state
                val view = target as androidx.appcompat.widget.SearchView
                view.H0 = view.W.text
                val empty = TextUtils.isEmpty(view.H0)
                view.x(!empty)
                var visibility = View.GONE
                if (view.F0 && !view.y0 && empty) {
                    view.e0.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                view.g0.visibility = visibility
                view.t()
                view.w()
                // u0.a runs only when s differs from the value last kept in G0, and G0 is updated
                // afterwards, so repeating the same text does not trigger the call again.
                if (view.u0 != null && !TextUtils.equals(s, view.G0)) {
                    view.u0?.a(s.toString())
                }
                view.G0 = s.toString()
            }
            10 -> {
                val tagetViewModel = (target as CountryCodeSelectorFragment).viewModel
                // Accents are stripped and the text lowercased, so typing "Côte" searches for
                // "cote". Country codes and stripped names are compared the same way.
                val query = (s?.removeDiacritics()).toString().lowercase(Locale.getDefault())
                val filtered = tagetViewModel.countries.filter {  code->
                    code.countryCode.lowercase(Locale.getDefault()).contains(query, false)
                            || code.name.removeDiacritics().lowercase(Locale.getDefault()).contains(query, false)
                }
                // An empty query restores the full, unfiltered country list.
                val countries = if (query.length > 0) filtered else tagetViewModel.countries
                timber.log.Timber.Forest.d("Countries : $countries")
                // tryEmit does not suspend; whether it delivers depends on how filteredCountries
                // is buffered.
                tagetViewModel.filteredCountries.tryEmit(countries)
            }
            else -> {}
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                val submitButton = (target as NewsDetailsBinding).submitButton as MaterialButton
                // The button is enabled only while the whole text matches the e-mail address
                // pattern, so a partly typed address keeps it disabled.
                if (androidx.core.util.PatternsCompat.EMAIL_ADDRESS.matcher(editable.toString()).matches())
                    submitButton.isEnabled = true
                else
                    submitButton.isEnabled = false

            }
            1 -> {
                // A null editable counts as length 0.
                val length = editable?.length.orZero()
                (target as HaveQuestionView).binding.apply {
                    // The limit is inclusive. At 500 characters the button is enabled and the
                    // counter is black; at 501 the button is disabled and the counter is red.
                    sendButton.isEnabled = length in 0..500
                    counter.text = counter.resources.getString(R.string.messages_submit_char_count , editable?.length.orZero() , 500)
                    counter.setTextColor(counter.resources.getColor(
                        if (length in 0..500) {
                            android.R.color.black
                        } else {
                            R.color.quantum_googred
                        }
                        , null))
                }
            }
            2 -> {
                val submitButton = (target as NoteViewHolder).binding.submitButton as MaterialButton
                val length = (target.binding.editText as RequiredFieldTextInputEditText).length()
                // The bounds are inclusive: 4 characters disables the button, 5 through 5000
                // enable it, and 5001 disables it again.
                if (length in 5..5000)
                    submitButton.isEnabled = true
                else
                    submitButton.isEnabled = false
            }
            // Every edit posts the whole current text, so the view model always holds the latest
            // answer.
            3 -> {
                (target as SubmitAssignmentFragment).getViewModel().response.postValue( editable.toString() )
            }
            5-> {
                with(target as GoogleDriveLinkBottomSheetDialog) {
                    // Any earlier error on the field is cleared as soon as the user edits it. The
                    // button then stays enabled only while the text is an http or https URL.
                    binding.urlLayout.error = false
                    binding.submitButton.isEnabled = URLUtil.isNetworkUrl(editable.toString())
                }
            }
            6-> {
                with(target as InsertLinkBottomSheetDialog) {
                    binding.urlLayout.error = false
                    binding.submitButton.isEnabled = URLUtil.isNetworkUrl(editable.toString())
                }
            }
            7-> {
                // A null editable leaves the count unchanged.
                if ( editable != null)
                (target as ReportMessageFragment).apply {
                    updateCharCount(editable.length)
                }
            }
            // These kinds were already handled in onTextChanged.
            4, 8, 9, 10 -> {}
            11->{
                val fragment = (target as LoginPhoneFragment)
                fragment.binding!!.errorLayout.isErrorEnabled = false
                // The button is enabled from 10 characters upward.
                fragment.binding?.nextButton?.isEnabled = !(editable.toString().length < 10)
            }
            12->{
                val adapterPosition : Int = ImageEditorActivity.INITIAL_INDEX
                val imageEditActivity = target as ImageEditorActivity
                val vm = imageEditActivity.getViewModel()

                val currentList = vm.images.value

                // When images has no value, no description is stored.
                if (currentList != null) {
                    // Find the selected item whose image path matches the current image
                    val targetItem = currentList.find {
                        // An item matches only if it has the same path as the selected image and
                        // is also marked selected.
                        it.imagePath == vm.selectedImage.value?.imagePath &&  it.selected
                    }
                    // Store the typed text as the found item's description
                    if (targetItem != null) {
                        targetItem.imageDescription = editable.toString()
                    }
                }
                vm.images.value = vm.editedImages.value
            }
            else -> {
                // Reached by kind 13 and by any other unmatched number.
                val fragment = target as TimezoneListFragment
                // An empty query shows every timezone.
                if (editable.toString().length == 0) {
                    fragment.adapter.submitList(fragment.getViewModel().timezones.value)
                } else {
                    fragment.adapter.submitList(fragment.getViewModel().timezones.value.filter {
                        // Both sides are lowercased with Locale.ROOT, so "lon" matches
                        // "Europe/London" whatever the device language is.
                        it.name.lowercase(Locale.ROOT).contains(editable.toString().lowercase(Locale.ROOT), false)
                    })
                }
            }
        }
    }
}
