/*
 * Runs the terms-acceptance use case. On failure, TermsAcceptanceAction index 1 stops loading and
 * posts an error message.
 */
package app.auth.login

import app.common.result.handle
import app.core.common.AcceptTermsSuccessAction

internal suspend fun TermsAcceptanceViewModel.acceptTermsOfUse(action: () -> Unit) =
    acceptTermsOfUseUseCase()
        .handle(
            success = AcceptTermsSuccessAction(22, this, action),
            failure = TermsAcceptanceAction(this, 1)
        )
