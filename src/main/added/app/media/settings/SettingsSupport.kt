package app.media.settings

import supportedlocales.GetSupportedLocalesUseCase

/** The supported languages as a result. */
suspend fun GetSupportedLocalesUseCase.fetchResult() = invoke()

