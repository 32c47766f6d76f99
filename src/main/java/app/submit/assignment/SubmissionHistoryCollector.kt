/*
 * Receives each emitted list of submission-history items and hands it straight to the owning
 * fragment's adapter through submitList.
 */
package app.submit.assignment

import com.branelor.submit.assignment.SubmissionHistoryFragment
import history.SubmissionHistoryUI

class SubmissionHistoryCollector(
    private val owner: SubmissionHistoryFragment
) : suspend (@JvmSuppressWildcards List<SubmissionHistoryUI>) -> Unit {

    override suspend fun invoke(items: List<@JvmSuppressWildcards SubmissionHistoryUI>) {
        owner.adapter.submitList(items)
    }
}
