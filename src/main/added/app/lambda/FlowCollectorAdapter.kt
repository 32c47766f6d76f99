package app.lambda

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import views.FormsV2ListBinding
import app.behavior.notes.ViewState
import app.behavior.notes.ViewStatus
import com.branelor.pbis.behavior.BehaviorActivityLogFragment
import com.branelor.pbis.behavior.StudentNotesFragment
import com.branelor.rooms.classinfo.ui.ClassInfoFragment

/**
 * Stands in for the first-commit kind-merged collector of this name
 * (src/main/java/app/lambda/FlowCollectorAdapter.kt), whose other kinds reach the home, notification,
 * staff, behavior, class info and assignment screens. Here are kinds 11 and 12 (the behaviour history
 * and notes tabs show their state), 27 (the class info's attribution shows while its page was translated),
 * 10 (the stream's "translated" tag), 25 (the combined feed's attribution), 28 (the dining screen's attribution) and 17 (the translation attribution shows while the app's language
 * differs from the content's). It goes when that class comes in.
 */
class FlowCollectorAdapter(val kind: Int, val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            10 -> {
                // The stream's "translated" tag shows while the app's language is not the school's.
                val binding = target as databinding.EventItemBinding
                binding.tagValue.visibility = if (value as Boolean) android.view.View.VISIBLE else android.view.View.GONE
            }
            // The behaviour history: the progress while loading, then the entries or the empty text.
            11 -> {
                val fragment = target as BehaviorActivityLogFragment
                val state = value as ViewState
                val binding = fragment.binding ?: return
                val loading = state.viewStatus == ViewStatus.Loading
                binding.vProgress.visibility = if (loading) View.VISIBLE else View.GONE
                binding.vContainer.visibility = if (loading) View.GONE else View.VISIBLE
                if (loading) return
                val empty = state.incentiveList.isEmpty()
                binding.firstText.visibility = if (empty) View.VISIBLE else View.GONE
                binding.vRvNotes.visibility = if (empty) View.GONE else View.VISIBLE
                binding.secondText.visibility = if (empty) View.GONE else View.VISIBLE
                if (!empty) fragment.adapter.submitList(state.incentiveList)
            }
            // The teachers' notes: the progress while loading, then the notes or the empty text (the
            // notes and the student's points load apart, each ending the loading).
            12 -> {
                val fragment = target as StudentNotesFragment
                val state = value as ViewState
                val binding = fragment.binding ?: return
                if (state.viewStatus == ViewStatus.Loading) {
                    binding.third.visibility = View.GONE
                    binding.fifth.visibility = View.VISIBLE
                } else if (state.viewStatus != ViewStatus.IdleState) {
                    binding.fifth.visibility = View.GONE
                    binding.third.visibility = if (state.notes.isNotEmpty()) View.VISIBLE else View.GONE
                    binding.fourth.visibility = if (state.notes.isEmpty()) View.VISIBLE else View.GONE
                    fragment.adapter.submitList(state.notes)
                    binding.second.visibility = if (state.translated == true) View.VISIBLE else View.GONE
                }
            }
            27 -> {
                val fragment = target as ClassInfoFragment
                fragment.binding?.attributionIcon?.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            }
            // The combined feed's translation attribution.
            25 -> (target as databinding.ClassInfoBinding).ivGoogleAttribution.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            // The dining screen's translation attribution.
            28 -> (target as databinding.MessageItemBinding).ivGoogleAttribution.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            else -> {
                val binding = target as FormsV2ListBinding
                binding.ivGoogleAttribution.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            }
        }
    }
}
