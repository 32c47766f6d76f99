package app.translation

import app.chat.usecases.SetChatTranslationResult
import com.branelor.chat.provider.repository.ThreadInfoRepository

/** Turns the translation of a thread's messages on or off for the signed-in user, on the server. */
class SetChatTranslationUseCase(private val repository: ThreadInfoRepository) {
    /** False when the setting could not be saved. */
    suspend fun execute(threadId: String, enabled: Boolean): Boolean =
        repository.setTranslation(threadId, enabled) != null

    suspend operator fun invoke(threadId: String, enabled: Boolean): SetChatTranslationResult =
        if (execute(threadId, enabled)) SetChatTranslationResult.Success else SetChatTranslationResult.Failure
}
