/*
 * Handles clicks for a BannerViewHolder, with all state kept in the owner's view model and rebuilt
 * on every click. For type 0 it scans the form items, collects visible active items, flags invalid
 * email and phone fields and publishes the three lists through the view model's live data. It then
 * either points at the first active item, raises an error event or launches SubmitFormCoroutine.
 * For any other type it passes the privacy policy URL and title, wrapped in a QuestionViewModel,
 * to getFormElements.
 */
package app.questionnaire.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import analytics.tasks.AppUtils
import app.forms.details.InvalidEmailField
import app.forms.details.InvalidPhoneField
import app.forms.details.QuestionPosition
import app.forms.details.QuestionViewModel
import app.forms.details.SubmitFormCoroutine
import events.Event
import formitems.FormItem
import formitems.ItemUI
import formitems.NameFilterState
import formitems.NameQueryState
import kotlinx.coroutines.launch

/**
 * Validates the form entries before submitting them (type 0) or opens the privacy policy (any other type).
 */
class ActionClickListener(val owner: BannerViewHolder, val type:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0->{

                // Positions stored below are indices into this list.
                val entries: MutableList<ItemUI> = owner.viewModel.formItems.value

                // Every visible item whose isActive() is true, paired with its index; for example
                // [active, hidden active, active] gives positions 0 and 2.
                val elementsIds: MutableList<QuestionPosition> = entries.withIndex()
                    .filter { (_, item) -> (!item.isHidden) && (item.isActive()) }
                    .map { (position, item) -> QuestionPosition(item,position) }
                    .toMutableList()

                // Find invalid emails
                val invalidEmails: MutableList<InvalidEmailField> = entries.withIndex()
                    .filter { (_, item) -> (item is NameFilterState) && (item.isAnswered() && AppUtils.isInvalidEmail(item.text))
                    }.map { (position, item) ->
                        (item as NameFilterState).isInvalid = true
                        InvalidEmailField(position)
                    }.toMutableList()

                // This filter is the exact complement of the one above within NameFilterState, so
                // every such field has its flag set afresh on each click and a corrected field
                // stops showing as invalid.
                entries.withIndex().filter { (_, item) -> (item is NameFilterState) && !(item.isAnswered() && AppUtils.isInvalidEmail(item.text))
                }.forEach { (_, item) ->
                    (item as NameFilterState).isInvalid = false
                }

                // Find invalid phone numbers
                val invalidPhones: MutableList<InvalidPhoneField> = entries.withIndex()
                    .filter { (_, item) -> (item is NameQueryState) && (item.isAnswered() && AppUtils.isInvalidPhone(item.text))
                    }.map { (position, item) ->
                        (item as NameQueryState).isInvalid = true
                        InvalidPhoneField(position)
                    }.toMutableList()

                // Same reset as for emails, applied to NameQueryState fields.
                entries.withIndex().filter { (_, item) -> (item is NameQueryState) && !(item.isAnswered() && AppUtils.isInvalidPhone(item.text))
                }.forEach { (_, item) ->
                    (item as NameQueryState).isInvalid = false
                }

                // Published before any branch below, so observers get the new lists even when no
                // event follows.
                owner.viewModel.elementsLive.value = elementsIds
                owner.viewModel.itemsLive.value = invalidEmails
                owner.viewModel.brandLive.value = invalidPhones

                // Active items take priority: while any remain, email and phone errors produce no
                // event and no submission.
                if(elementsIds.isNotEmpty()){
                    // Reads elements rather than the local list, takes its first entry whose item
                    // is still active and posts nothing when there is none.
                    val item = owner.viewModel.elements.value?.find { it.item.isActive() }
                    if (item != null) { owner.viewModel.descriptionLive.postValue(Event(item)) }
                }
                else if(invalidEmails.isEmpty() && invalidPhones.isEmpty()){
                    // When no entry is answered at all, errorLive gets the event instead.
                    if(entries.any { it.isAnswered() }){
                        // The coroutine launches only when no FormItem entry is required or
                        // answered; otherwise errorMessageLive gets the event.
                        if(entries.filterIsInstance<FormItem>().any { it.required || it.isAnswered() }){ owner.viewModel.errorMessageLive.value = Event(true) }
                        else{ owner.viewModel.viewModelScope.launch(block = SubmitFormCoroutine(owner.viewModel,null,null)) }
                    }
                    else { owner.viewModel.errorLive.value = Event(true) }
                }
            }
            else->{ owner.viewModel.getFormElements(QuestionViewModel(owner.viewModel.privacyPolicyUrl, owner.viewModel.privacyPolicyTitle)) }
        }
    }

}
