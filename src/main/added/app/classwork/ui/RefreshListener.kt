package app.classwork.ui

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.behavior.notes.ViewStateLoader
import com.branelor.pbis.behavior.StudentOverviewFragment
import kotlinx.coroutines.launch

/** The pull-to-refresh of a screen, by [kind]: 25, the behaviour overview, loads the student's points and rewards and the notes again. */
class RefreshListener(val kind: Int, val target: Any) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val fragment = target as StudentOverviewFragment
        fragment.viewModel.loadNotes()
        fragment.viewLifecycleOwner.lifecycleScope.launch { ViewStateLoader(fragment.viewModel) }
    }
}
