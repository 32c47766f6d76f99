package app.auth.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.language.Language

/**
 * A row of the language list: the language's name with a radio button, selected when it is
 * [currentLanguage] (codes compared ignoring case); a tap calls [onLocaleChanged] with [language].
 */
@Composable
fun LanguageRow(
    language: Language,
    currentLanguage: Language,
    onLocaleChanged: (Language) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onLocaleChanged(language) }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = language.code.equals(currentLanguage.code, ignoreCase = true),
            onClick = { onLocaleChanged(language) },
        )
        Text(text = language.name)
    }
}

/** A language row in [modifier]; with no [selectedLanguage] none is selected. */
@Composable
fun LanguageSelector(language: Language, selectedLanguage: Language?, modifier: Modifier?, onSelect: (Any?) -> Unit) {
    androidx.compose.foundation.layout.Box(modifier ?: Modifier) {
        LanguageRow(language, selectedLanguage ?: Language("", ""), onSelect)
    }
}
