/*
 * Produces at most one MenuRequest from the disclaimer use case's result: the payload's id and
 * date on success.
 */
package app.dining.menu

import extensions.isSuccess
import results.SuccessResult
import app.dining.data.MenuRequestPayload
import app.dining.model.MenuRequest
import kotlinx.coroutines.flow.FlowCollector

class SelectedMenuCollector(private val viewModel: DiningViewModel) {

    suspend fun collect(collector: FlowCollector<MenuRequest>) {
        val result = viewModel.getDisclaimerUseCase.invoke()
        // On failure the flow completes without emitting anything.
        if (!result.isSuccess()) {
            return
        }
        // Assumes that a successful result is a SuccessResult carrying a MenuRequestPayload; any
        // other type throws ClassCastException.
        val data = (result as SuccessResult<*>).data as MenuRequestPayload
        collector.emit(
            MenuRequest(
                data.id,
                data.date,
            )
        )
    }
}
