package app.chat.usecases

/** Whether a thread's translation setting was saved. */
sealed interface SetChatTranslationResult {
    object Success : SetChatTranslationResult
    object Failure : SetChatTranslationResult
}
