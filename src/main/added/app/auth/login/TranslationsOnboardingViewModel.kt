package app.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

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
        // The hidden dialog (kind 1), a picked language (kind 2) and the user's locale.
        val onHide = HideDialogHandler(store) { _, update -> update(state { it.copy(showDialog = false) }) }
        // IndexedFlowCollector index 0 wraps the collector in SwitchingEmitter kind 1 (index 1: kind 2).
        viewModelScope.launch { IndexedFlowCollector(store.events, 0).collect { onHide(it as TranslationsOnboardingEvent?) } }
        val onLanguage = LanguageSelectedHandler(store) { event, update ->
            update(state { it.copy(selectedLocale = (event as OnLanguageSelected).language) })
        }
        viewModelScope.launch { IndexedFlowCollector(store.events, 1).collect { onLanguage(it as TranslationsOnboardingEvent?) } }
        val onUserLocale = TranslationsUserLocaleHandler(mutex, store) { event, update ->
            update(state { it.copy(userLocale = (event as UserLocaleReceived).userLocale) })
        }
        viewModelScope.launch { store.events.collect { if (it is UserLocaleReceived) onUserLocale.handle(it) } }
        viewModelScope.launch { TranslationsLocaleLoader(userLocale, store, appLocale).load() }
    }

    /** A state transform, as the handlers' updater takes it. */
    private fun state(transform: (TranslationsOnboardingState) -> TranslationsOnboardingState): (Any?) -> Any? =
        { transform(it as TranslationsOnboardingState) }

    /** The user picked [locale] in the dialog. */
    fun onLanguageSelected(locale: Locale) {
        viewModelScope.launch { store.send(OnLanguageSelected(locale)) }
    }

    /** The dialog is to be hidden. */
    fun hideDialog() {
        viewModelScope.launch { store.send(HideDialogEvent) }
    }
}
