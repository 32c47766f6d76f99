package actions

import auth.GetCurrentLocaleUseCase

/** Saving the language of the user [userId] (the current locale, [getCurrentLocale]) through [api]. */
class LocaleSaveAction(val api: Any?, val getCurrentLocale: GetCurrentLocaleUseCase, val userId: String)
