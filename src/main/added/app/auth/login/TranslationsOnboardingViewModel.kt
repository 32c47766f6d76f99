package app.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The translations onboarding's view model: its state (the user's, the app's and the picked
 * locale, and whether the dialog shows) starts from [LocaleProvider] and changes with the events
 * sent to that store, one at a time under [mutex]: the user's and the app's locale as they load
 * (TranslationsLocaleLoader), a picked language, the dialog hidden.
 */
class TranslationsOnboardingViewModel(
    userLocale: auth.GetCurrentLocaleUseCase,
    appLocale: app.language.GetCurrentLocaleUseCase,
) : ViewModel() {

    val store = LocaleProvider()

    val mutex: Mutex get() = store.mutex

    @Suppress("UNCHECKED_CAST")
    val uiState: StateFlow<TranslationsOnboardingState>
        get() = store.stateFlow() as StateFlow<TranslationsOnboardingState>

    /** Replaces the state with [transform] of it. */
    fun updateUiStateFirst(transform: (TranslationsOnboardingState) -> TranslationsOnboardingState) {
        store.stateFlow().value = transform(uiState.value)
    }

    init {
        // The app's locale: filtered by SwitchingEmitter kind 0, applied under the mutex.
        val onAppLocale = LocaleReceivedCollector(this) { event, _ ->
            updateUiStateFirst { it.copy(appLocale = event.appLocale, selectedLocale = event.appLocale) }
        }
        viewModelScope.launch { store.events.collect(SwitchingEmitter(FlowCollector { onAppLocale(it) }, 0)) }
        viewModelScope.launch {
            store.events.collect(SwitchingEmitter(FlowCollector { mutex.withLock { updateUiStateFirst { it.copy(showDialog = false) } } }, 1))
        }
        viewModelScope.launch {
            store.events.collect(SwitchingEmitter(FlowCollector { event ->
                mutex.withLock { updateUiStateFirst { it.copy(selectedLocale = (event as OnLanguageSelected).language) } }
            }, 2))
        }
        viewModelScope.launch {
            store.events.collect { event ->
                if (event is UserLocaleReceived) mutex.withLock { updateUiStateFirst { it.copy(userLocale = event.userLocale) } }
            }
        }
        viewModelScope.launch { TranslationsLocaleLoader(userLocale, store, appLocale).load() }
    }

    /** The user picked [locale] in the dialog. */
    fun onLanguageSelected(locale: Locale) {
        viewModelScope.launch { store.send(OnLanguageSelected(locale)) }
    }

    /** The dialog is to be hidden. */
    fun hideDialog() {
        viewModelScope.launch { store.send(HideDialogEvent) }
    }
}
