/*
 * Fetches one page from formsOnFormPageUseCase and sets the loading state to true only when that
 * page has no items. A failed fetch returns early and leaves the state as it was.
 */
package app.diff

import checks.ResultChecks
import results.ResultWrapper
import results.SuccessResult
import forms.model.ItemsPage

suspend fun FormDetailViewModel.chatSyncCoroutine() {
    val response = formsOnFormPageUseCase.fetch("", 1, 1)
    val isSuccess = ResultChecks.isSuccess(response)
    if (!isSuccess) return

    val result = response as ResultWrapper<*>
    val success = result as SuccessResult<*>
    val page = success.data as ItemsPage
    val currentPageItems = page.items

    val hasItems = currentPageItems.isNotEmpty()

    _loadingState.value = !hasItems
}
