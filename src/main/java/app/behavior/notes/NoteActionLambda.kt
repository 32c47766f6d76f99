/*
 * A single function object whose kind number picks one of four handlers. Each handler casts the
 * three captured values and the call argument to the types it needs. Kind 0 sends a note reply,
 * kind 1 acts on a message attachment menu choice, kind 2 records a chosen questionnaire option,
 * and any other kind adds language rows to a lazy list. A value of the wrong type for a kind fails
 * with ClassCastException when the lambda is invoked, not when it is built. Every call returns
 * Unit.
 */
package app.behavior.notes

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.behavior.notes.model.NoteUI
import app.chat.messages.FlagMessage
import app.chat.messages.MessageDetails
import app.chat.messages.RemoveMessageFlag
import app.chat.messages.sendAction
import classwork.ClassworkListBinding
import analytics.tasks.AppUtils
import app.auth.login.LanguagesList
import app.language.Language
import v5.LocaleListContent
import questionnaire.ui.QuestionAdapter
import model.AnswerUI
import model.OptionUI
import model.QuestionUI
import app.media.ViewUtils
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI

// Shared callback; kind selects the handler and how the three captured values are read.
class NoteActionLambda(
    private val target: Any?,
    private val note: Any?,
    private val holder: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val adapter = target as NoteAdapter
                val note = note as NoteUI
                val holder = holder as NoteViewHolder
                // The message text is read when the lambda runs, at click time, not when it is
                // built, so whatever is typed then is sent; the call argument is ignored.
                adapter.viewModel.onAction(
                    ReplyToNote(
                        note,
                        holder.binding.etMessageText.text.toString()
                    )
                )
            }
            1 -> {
                // Here the argument is a menu index; any index outside 1 to 7 falls through and
                // does nothing.
                val index = value as Int
                val fragment = target as MessagesThreadFragment
                val attachment = note as AttachmentUI
                val message = holder as MessageUI
                when (index) {
                    1 -> fragment.onAttachmentPreview(attachment)
                    2 -> {
                        // The URL is stored on the fragment before the create-document launcher
                        // starts with the attachment's file name and MIME type.
                        fragment.pendingDownloadUrl = attachment.url
                        AppUtils.launchCreateDocument(
                            fragment.downloadLauncher,
                            attachment.fileName,
                            attachment.mimeType,
                        )
                    }
                    3 -> fragment.viewModel.sendAction(FlagMessage(message))
                    4 -> fragment.viewModel.sendAction(RemoveMessageFlag(message))
                    // The binding is nullable, so the snackbar is skipped while the fragment has
                    // no binding.
                    5 -> fragment.binding?.root?.let {
                        ViewUtils.showSnackbar(it, 2132018179, true, 12)
                    }
                    6 -> fragment.binding?.root?.let {
                        ViewUtils.showSnackbar(it, 2132018180, true, 12)
                    }
                    7 -> fragment.viewModel.sendAction(MessageDetails(message))
                }
            }
            2 -> {
                val binding = target as ClassworkListBinding
                val option = value as OptionUI
                val adapter = note as QuestionAdapter
                val question = holder as QuestionUI
                // The tapped option's text is shown first, then an answer pairing the question id
                // with the option id is passed to the view model.
                binding.optionText.text = option.text
                adapter.viewModel.onAnswer(
                    AnswerUI(question.id, 10, null, option.id)
                )
            }
            else -> {
                val list = target as LanguagesList
                val current = note as Language
                @Suppress("UNCHECKED_CAST")
                val reaction = holder as (Any?) -> Unit
                val scope = value as LazyListScope
                // One lazy item per language, so an empty list adds no rows; each row receives the
                // whole list, its index, the current language and the reaction callback.
                scope.items(list.items.size) { index ->
                    LocaleListContent(list.items, current, reaction)(this, index)
                }
            }
        }
        return Unit
    }
}
