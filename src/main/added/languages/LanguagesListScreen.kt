package languages

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.login.LanguagesList
import app.language.Language
import v5.LocaleListContent

/** The language list: a row a language, [language] selected; a tap hands [onEvent] the row's action. */
@Composable
fun LanguagesListScreen(language: Language?, languages: LanguagesList, onEvent: (Any?) -> Unit, modifier: Modifier?) {
    LazyColumn(modifier ?: Modifier) {
        items(languages.items.size) { index ->
            LocaleListContent(languages.items, language ?: Language("", ""), onEvent)(this, index)
        }
    }
}
