/*
 * Drives the language picker: process returns a loading State at once and starts a background job
 * that loads the supported locales and the current locale, then emits the filled-in state.
 * handleAction either replaces the selected language or applies it. Each change is emitted to
 * inputState as a copy of outputState.value, so an update keeps every field it does not name.
 * Applying the choice stores the preferred locale, sets the app-wide locales, turns off
 * translation onboarding and marks the user logged in.
 */
package app.auth.login

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.viewModelScope
import app.language.Language
import app.language.LocaleItem
import app.media.ChannelViewModel
import chat.mapper.DispatchersProvider
import app.language.GetCurrentLocaleUseCase
import extensions.isSuccess
import kotlinx.coroutines.launch
import mapping.LanguageMapper
import onboarding.ShowTranslationOnboardingUseCase
import results.SuccessResult
import preferences.SetPreferredLanguageUseCase
import session.SetUserLoggedInUseCase
import supportedlocales.GetSupportedLocalesUseCase
import java.util.Locale

class LanguagesViewModel(
    private val mapper: LanguageMapper,
    private val dispatchers: DispatchersProvider,
    private val getSupportedLocales: GetSupportedLocalesUseCase,
    private val getCurrentLocale: GetCurrentLocaleUseCase,
    private val setPreferredLanguage: SetPreferredLanguageUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
    private val showTranslationOnboardingUseCase: ShowTranslationOnboardingUseCase,
) : ChannelViewModel<State, LanguageAction>() {

    override fun process(): State {
        viewModelScope.launch(dispatchers.default()) {
            val supportedLocales = getSupportedLocales()
            // A failed lookup yields null, and then only loading is cleared, so the list stays empty.
            val languages = if (supportedLocales.isSuccess()) {
                ((supportedLocales as SuccessResult<*>).data as List<LocaleItem>?)?.map {
                    Language(it.displayName, it.code)
                }
            } else {
                null
            }
            val currentLanguageLocale = getCurrentLocale()
            // Codes are compared case-insensitively, so "en-US" matches "en-us"; if nothing
            // matches, the current locale itself becomes the selection even though it is not in
            // the list.
            val currentLanguage = languages?.firstOrNull {
                it.code.lowercase() == currentLanguageLocale.code.lowercase()
            } ?: Language(currentLanguageLocale.displayName, currentLanguageLocale.code)

            // On the null path the currentLanguage found above is not stored.
            languages?.let {
                inputState.emit(
                    outputState.value.copy(
                        isLoading = false,
                        currentLanguage = currentLanguage,
                        languages = LanguagesList(it)
                    )
                )
            } ?: inputState.emit(outputState.value.copy(isLoading = false))
        }

        return State(
            isLoading = true,
            currentLanguage = null,
            languages = LanguagesList(listOf())
        )
    }

    override fun handleAction(action: LanguageAction) {
        when (action) {
            is SubmitEmailAction -> {
                viewModelScope.launch {
                    // With no selection yet, submitting does nothing.
                    val selectedLanguage = outputState.value.currentLanguage ?: return@launch
                    setPreferredLanguage(Locale.forLanguageTag(selectedLanguage.code))
                    // The same code serves as the Locale tag for the stored preference and as the
                    // app-wide locale list.
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(selectedLanguage.code)
                    )
                    showTranslationOnboardingUseCase.shouldShow.value = false
                    setUserLoggedInUseCase.setLoggedIn()
                }
            }

            is UpdateLanguage -> {
                viewModelScope.launch {
                    // Only currentLanguage changes; the loading flag and the list are kept.
                    inputState.emit(
                        outputState.value.copy(
                            currentLanguage = action.language
                        )
                    )
                }
            }
        }
    }
}
