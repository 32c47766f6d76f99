/*
 * Runs the feature info use case; on success hasAccess is set from isModuleLocked, and an error
 * leaves hasAccess unchanged.
 */
package app.velvorio

import result.Result
import app.usecase.GetAppFeatureInfoStateUseCase

suspend fun DashboardViewModel.AccessChecker(getAppFeatureInfoStateUseCase: GetAppFeatureInfoStateUseCase) {
    when (val result = getAppFeatureInfoStateUseCase()) {
        is Result.Error -> Unit
        is Result.Success -> {
            hasAccess = result.data.isModuleLocked()
            Result.Success(Unit)
        }
    }
}
