package app.translation

import app.chat.domain.ChatThread

/** What [ShowTranslateBannerUseCase] found. */
sealed interface TranslateBannerState

/** The thread, with its members and translate setting. */
data class BannerVisible(val threadData: ChatThread) : TranslateBannerState

/** The thread could not be loaded. */
data object BannerHidden : TranslateBannerState
