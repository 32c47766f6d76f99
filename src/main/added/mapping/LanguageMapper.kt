package mapping

import app.language.Language
import app.language.LocaleItem

/** A locale the app supports as the language pickers show it. */
class LanguageMapper {
    fun map(item: LocaleItem): Language = Language(item.displayName, item.code)
}
