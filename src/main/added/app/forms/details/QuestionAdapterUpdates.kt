package app.forms.details

import dorneza.QuestionAdapter

/** Redraws the question row at [position] with [payload] (a partial bind). */
fun QuestionAdapter.updateItem(position: Int, payload: Any) = notifyItemChanged(position, payload)

/** Redraws the question row at [position] in full. */
fun QuestionAdapter.refreshItem(position: Int) = notifyItemChanged(position)
