package sk

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One language offered in the translations dialog: a radio button (selected when [appLocale]) with
 * [title] and the language's name; a tap anywhere on the row calls [onLocaleChange].
 */
@Composable
fun LocaleOption(
    appLocale: Boolean,
    title: String,
    languageLabel: String,
    onLocaleChange: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onLocaleChange() }.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = appLocale, onClick = onLocaleChange)
        Column {
            Text(text = title, style = MaterialTheme.typography.caption)
            Text(text = languageLabel)
        }
    }
}
