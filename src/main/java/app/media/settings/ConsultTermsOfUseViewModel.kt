/*
 * Fetches the terms-of-use HTML once, when the view model is created, and exposes it as a
 * read-only StateFlow that observers collect.
 */
package app.media.settings

import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import results.EmptyResult
import results.SuccessResult
import usecases.SettingsUseCase

@HiltViewModel
class ConsultTermsOfUseViewModel @Inject constructor(
    getTermsOfUse: SettingsUseCase
) : BaseViewModel() {
    /**
     * Starts as an empty string, so collectors get an empty page until the fetch succeeds.
     */
    private val termsOfUseHtml = MutableStateFlow("")
    val termsOfUseFlow: StateFlow<String>
        get() {
            return termsOfUseHtml
        }

    init {
        viewModelScope.launch {
            val requestResult = getTermsOfUse.execute()
            // An EmptyResult leaves the flow unchanged, so the empty string stays; only a
            // SuccessResult replaces it with the fetched HTML.
            when (requestResult) {
                is EmptyResult -> {
                }

                is SuccessResult -> {
                    termsOfUseHtml.value = requestResult.data.html
                }
            }
        }

    }
}
