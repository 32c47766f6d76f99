/*
 * Publishes the supported locales as Language entries, plus the one matching the current locale,
 * into the language settings flow, keeping the other settings fields.
 */
package app.media.settings

import extensions.isSuccess
import app.language.LocaleItem
import app.language.Language
import results.SuccessResult

suspend fun loadLocalesSuspend(viewModel: NotificationSettingsViewModel) {
    // A failed fetch yields null here, so both languages and the selection are emitted as null.
    val res = viewModel.supportedLocalesUseCase.fetchResult().takeIf { it.isSuccess() } as SuccessResult<*>?
    val locales = res?.data as? List<LocaleItem>
    val languages = locales?.map { Language(it.displayName, it.code) }
    val current = viewModel.currentLocaleUseCase.invoke()
    // The match ignores case, so "EN" equals "en"; no match leaves currentLanguage null.
    val selected = languages?.find { it.code.lowercase() == current.code.lowercase() }
    val currentSettings = viewModel.getLanguageSettingsState().value
    viewModel.getLanguageSettingsFlow().emit(currentSettings.copy(languages = languages, currentLanguage = selected))
}
