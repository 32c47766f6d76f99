package app.ui.collectors

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.behavior.notes.ViewState
import app.behavior.notes.ViewStatus
import com.branelor.pbis.behavior.StudentOverviewFragment
import kotlinx.coroutines.flow.FlowCollector
import overview.LayoutBinder

/**
 * Stands in for the first-commit kind-merged collector of this name
 * (src/main/java/app/ui/collectors/SuspendCaseRunner.kt), whose other kinds reach the stream,
 * messages, forms and home screens. Only kind 5 is here: the behaviour overview shows the
 * student's name and points and the rewards catalogue once loaded. It goes when that class comes in.
 */
class SuspendCaseRunner(val kind: Int, val firstArg: Any?, val secondArg: Any?) : FlowCollector<Any?> {
    /** The collector's suspending body, under the name its continuations (PollContinuation, ConfigFetchContinuation) resume. */
    suspend fun execute(value: Any?) = emit(value)

    override suspend fun emit(value: Any?) {
        val state = value as ViewState
        val fragment = firstArg as StudentOverviewFragment
        val binding = secondArg as LayoutBinder
        if (state.viewStatus == ViewStatus.Loading) {
            binding.vContainer.visibility = View.GONE
            binding.vProgress.visibility = View.VISIBLE
        } else if (state.viewStatus != ViewStatus.IdleState) {
            fragment.showLoadedContent()
            val student = state.student
            (binding.firstText as AppCompatTextView).text = student?.fullName.orEmpty()
            (binding.secondText as AppCompatTextView).text =
                binding.secondText.resources.getString(2132018049).format(student?.points ?: 0)
            fragment.adapter.submitList(state.rewardsList)
        }
    }
}
