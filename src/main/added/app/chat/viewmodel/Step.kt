package app.chat.viewmodel

/** A step the thread info screen asks for. */
sealed interface Step : ChatAction {
    /** The attachments card's "see all": open the list of the thread's attachments. */
    data object OpenAttachments : Step
}
