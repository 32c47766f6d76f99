package documentsapi

import supportedlocales.GetSupportedLocalesUseCase

/** The source of the languages the app can be shown in: [load] gives them as a result. */
class DocumentsService(private val locales: GetSupportedLocalesUseCase) {
    suspend fun load() = locales()
}
