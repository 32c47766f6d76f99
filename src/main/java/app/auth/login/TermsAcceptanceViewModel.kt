/*
 * Holds the terms-of-use screen's state and drives loading, accepting and refusing the terms.
 * Loading starts on creation, and a failed load signs the user out through TermsAcceptanceAction
 * index 0. Each state is a private or internal MutableStateFlow paired with a public property for
 * observers. The internal ones let helpers in this module write loading and error state, such as
 * the acceptance extension and its failure action.
 */
package app.auth.login

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.common.result.handle
import app.core.common.readOnly
import app.core.event.MessageEvent
import app.media.BaseViewModel
import app.terms.accept.AcceptTermsOfUseUseCase
import app.terms.get.TermsOfUseUseCase
import app.terms.ui.TermsOfUseSuccessAction
import logout.LogoutUserUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TermsAcceptanceViewModel(
    private val getTermsOfUse: TermsOfUseUseCase,
    internal val acceptTermsOfUseUseCase: AcceptTermsOfUseUseCase,
    internal val context: Context,
    private val logoutUserUseCase: LogoutUserUseCase
) : BaseViewModel() {

    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState
    internal val emailState = MutableStateFlow("")
    val email: StateFlow<String> = emailState
    internal val busyState = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = busyState
    internal val messageState = MutableStateFlow<String?>(null)
    val message = messageState.readOnly()
    internal val errorState = MutableStateFlow<MessageEvent?>(null)
    val error = errorState.readOnly()

    init {
        viewModelScope.launch {
            getTermsOfUse()
                .handle(
                    success = TermsOfUseSuccessAction(3, this@TermsAcceptanceViewModel),
                    failure = TermsAcceptanceAction(this@TermsAcceptanceViewModel, 0)
                )
        }
    }

    /**
     * Returns the launched Job, and the action is passed on to the success handler of
     * acceptTermsOfUse.
     */
    fun acceptTerms(action: () -> Unit) =
        viewModelScope.launch { acceptTermsOfUse(action) }

    fun logout() {
        // While loading is true, a logout request is dropped and not retried, including one from a
        // back press.
        if (loading.value) return
        viewModelScope.launch { logoutUserUseCase() }
    }

    fun setLoading(value: Boolean) {
        loadingState.value = value
    }

    /** Back on the terms screen refuses the terms: the user is signed out, as the disagree choice does. */
    override fun onBackPressed() {
        logout()
    }

    /** The screen is gone (disagree, back): a terms question still open is refused. */
    override fun onCleared() {
        acceptTermsOfUseUseCase.status.refused()
    }
}
