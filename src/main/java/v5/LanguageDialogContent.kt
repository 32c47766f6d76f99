/*
 * Composable dialog body for choosing a language. It shows a heading, an option for the user's
 * locale, an optional second option for the selected locale, and a clickable closing text. Both
 * options report their choice through `onLocaleChanged` as a `Language`, and the closing text
 * calls `onClick`.
 */
package v5

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.language.Language
import app.auth.login.TranslationsOnboardingState
import sk.LocaleOption

class LanguageDialogContent(
    private val localeSet: TranslationsOnboardingState,
    private val firstLabel: String,
    private val onLocaleChanged: (Language) -> Unit,
    private val secondLabel: String,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column {
            Text(
                text = stringResource(id = 2132018237),
                modifier = Modifier.padding(bottom = 32.dp),
            )

            // This option stands for `userLocale`. Its `appLocale` flag is true when the app
            // locale already equals the user locale, and choosing it reports
            // `Language(userLocale)`.
            LocaleOption(
                appLocale = localeSet.appLocale == localeSet.userLocale,
                title = stringResource(id = 2132017380),
                languageLabel = firstLabel,
                onLocaleChange = {
                    onLocaleChanged(Language(localeSet.userLocale))
                },
            )

            // The second option is only offered when it differs from the app locale
            if (localeSet.selectedLocale != localeSet.appLocale) {
                // Its `appLocale` flag is true when the selected locale equals the user locale.
                LocaleOption(
                    appLocale = localeSet.selectedLocale == localeSet.userLocale,
                    title = stringResource(id = 2132017378),
                    languageLabel = secondLabel,
                    onLocaleChange = {
                        onLocaleChanged(Language(localeSet.selectedLocale))
                    },
                )
            }

            Row {
                // Only this text is clickable, and it calls `onClick` with no arguments.
                Text(
                    text = stringResource(id = 2132017817),
                    color = MaterialTheme.colors.primary,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .padding(vertical = 24.dp)
                        .clickable { onClick() },
                )
            }
        }
    }
}
