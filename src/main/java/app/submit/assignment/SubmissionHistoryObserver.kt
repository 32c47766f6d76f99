/*
 * Runs as a suspend block given a coroutine scope, collecting the fragment view model's
 * historyItems so that each emission passes through SubmissionHistoryCollector to the adapter.
 */
package app.submit.assignment

import com.branelor.submit.assignment.SubmissionHistoryFragment
import flow.FlowUtils
import kotlinx.coroutines.CoroutineScope

class SubmissionHistoryObserver(
    private val owner: SubmissionHistoryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlowUtils.collect(
            owner.viewModel.historyItems,
            SubmissionHistoryCollector(owner)
        )
    }
}
