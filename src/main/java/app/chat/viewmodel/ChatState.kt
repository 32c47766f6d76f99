/*
 * Immutable chat screen state that is replaced by copying; the thread fields start null.
 */
package app.chat.viewmodel

import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI

data class State(
    val threadUI: ThreadUI?,
    val threadId: String?,
    val participants: List<RecipientUI>?,
    val showTranslateToggle: Boolean,
    val isCardAttachmentsVisible: Boolean
)
