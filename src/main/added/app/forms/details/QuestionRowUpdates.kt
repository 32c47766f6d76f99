package app.forms.details

import app.forms.answers.ResponsesUpdate
import dorneza.QuestionAdapter

/** Redraws the question row at [position] with [update] as its change payload. */
fun QuestionAdapter.updateItem(position: Int, update: ResponsesUpdate) = notifyItemChanged(position, update)

/** How many files a file question of the form takes, as the attachments sheet's limit. */
val FormV2ViewModel.attachmentOptions: Int get() = maxAttachments
