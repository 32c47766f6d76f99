package app.chat.viewmodel

/** Where the thread info screen goes next, as its view model asks. */
sealed interface ThreadInfoEvent {
    /** To the list of the thread's attachments. */
    data object NavigateToAttachments : ThreadInfoEvent
}

/** The screen was asked to load again. */
data object RetryEvent
