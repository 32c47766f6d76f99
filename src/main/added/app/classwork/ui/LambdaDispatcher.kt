package app.classwork.ui

import app.documents.list.DocumentListAdapter
import app.questionnaire.ui.DateTimeViewHolder
import app.questionnaire.ui.DateViewHolder
import com.branelor.media.sytalix.details.models.QuestionUI
import dates.DateParser
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Stands in for the first-commit kind-merged LambdaDispatcher (src/main/java/app/classwork/ui), whose
 * 25 selectors reach the classwork, news, feed, attachments, documents and forms screens. Only
 * selector 7 as the documents list calls it: a tapped folder row opens that folder (in the first-commit
 * class selector 7 is the options list's; the documents list is of another build), and selectors 9 and
 * 10, a forms V2 question's picked date; 11 and 12, a stream card's "see more" (announcement,
 * assignment); 22, a combined feed article tapped. Drop it when the first-commit class comes in.
 */
open class LambdaDispatcher(val selector: Int, val receiver: Any?, val captured: Any? = null) : (Any?) -> Unit {
    /** Selector 16: whether [argument] is the school [receiver] (schools match on id alone). */
    fun matches(argument: Any?): Boolean = (argument as app.schools.model.School).id == (receiver as app.schools.model.School).id

    override fun invoke(argument: Any?) {
        when (selector) {
            // A stream card's description laid out: "see more" shows past four lines.
            11 -> (receiver as app.attachments.adapter.PrimaryCardViewHolder).binding.tvSeeMore.visibility =
                if (argument as Int > 4) android.view.View.VISIBLE else android.view.View.GONE
            12 -> (receiver as app.attachments.adapter.SecondaryCardViewHolder).binding.tvSeeMore.visibility =
                if (argument as Int > 4) android.view.View.VISIBLE else android.view.View.GONE
            // A tapped article of the combined feed opens its details.
            22 -> (receiver as app.feed.ui.CombinedFeedAdapter).viewModel.openedArticles.tryEmit(argument as com.branelor.media.news.ui.model.NewsUI)
            7 -> (receiver as DocumentListAdapter).viewModel.selectFolder(argument as Long)
            // A tapped event of the home feed makes the school's events section the current one.
            24 -> {
                val viewModel = (receiver as home.FeedAdapter).viewModel
                viewModel.viewModelScope.launch { home.ReportMessageSubmitAction(viewModel).submit() }
            }
            // A form's date question (9) or date and time question (10): the picked day is its answer.
            9, 10 -> {
                val item = captured as QuestionUI.DateTimeQuestion
                item.date = DateParser.format(argument as Long)
                val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                format.timeZone = TimeZone.getTimeZone("UTC")
                if (receiver is DateViewHolder) {
                    receiver.binding.etAnswerResponse.setText(format.format(argument))
                    receiver.viewModel.answer(receiver.layoutPosition, item.date)
                } else {
                    receiver as DateTimeViewHolder
                    receiver.binding.etDate.setText(format.format(argument))
                    receiver.viewModel.answer(receiver.layoutPosition, "${item.date} ${item.time}".trim())
                }
            }
            else -> throw IllegalArgumentException("Unknown selector $selector")
        }
    }
}
