package app.translation

import com.branelor.chat.provider.repository.ThreadInfoRepository

/**
 * Loads a thread for its info screen and translate setting: [BannerVisible] with the thread when
 * the chat service answers, [BannerHidden] when it can't be loaded.
 */
class ShowTranslateBannerUseCase(private val repository: ThreadInfoRepository) {
    suspend fun execute(threadId: String): TranslateBannerState =
        repository.getThreadInfo(threadId)?.let { BannerVisible(it) } ?: BannerHidden

    /** [Shown] with the thread when its banner is to show, else [Hidden]. */
    suspend operator fun invoke(threadId: String): Result =
        (execute(threadId) as? BannerVisible)?.let { Shown(it.threadData) } ?: Hidden

    sealed interface Result
    class Shown(val thread: app.chat.domain.ChatThread) : Result
    object Hidden : Result
}
