package com.branelor.classwork.ui

import android.net.Uri
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.classwork.ui.ClassworkStartedCollector
import classworkbinding.ClassworkListBinding
import com.branelor.app.R
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.classwork.ui.ClassworkAdapter
import app.classwork.ui.ClassworkFragmentCallbacks
import app.classwork.ui.ClassworkNavigation
import app.classwork.ui.ClassworkViewModel
import classwork.ClassworkPageAction
import kotlinx.coroutines.launch

/**
 * Loads the list for each new view (so work turned in meanwhile leaves Outstanding) and follows,
 * while [owner] (the list's view) lives, where the classwork list's view model leads:
 * a file opens in the attachment viewer through ClassworkFragmentCallbacks (kind 0), an
 * assignment through the submit deep link while it is outstanding, else the view one (as the
 * stream's assignment action does), or where a card's directions lead. While the list is
 * started its cards take the paging data and its progress, badge, list and empty text follow the
 * loads (ClassworkStartedCollector, over this screen's views).
 */
fun ClassworkListFragment.startClasswork(owner: LifecycleOwner) {
    val viewModel = ViewModelProvider(this)[ClassworkViewModel::class.java]
    viewModel.onAction(ClassworkPageAction.RefreshClicked)
    val root = requireView() as CoordinatorLayout
    val cards = ClassworkListBinding(
        root, root.findViewById(R.id.badgePill), root.findViewById(R.id.emptyImage),
        root.findViewById(R.id.tvClasswork), root.findViewById(R.id.recyclerView), root.findViewById(R.id.progress),
    )
    owner.lifecycleScope.launch { ClassworkStartedCollector(this@startClasswork, cards).collect() }
    owner.lifecycleScope.launch {
        viewModel.navigation.collect { target ->
            when (target) {
                is ClassworkNavigation.OpenAttachment ->
                    ClassworkFragmentCallbacks(0, this@startClasswork).invoke(target.attachments, target.position)
                is ClassworkNavigation.Directions -> findNavController().navigate(target.directions)
                is ClassworkNavigation.OpenAssignment -> {
                    val mode = if (target.submitted) "view" else "submit"
                    findNavController().navigate(Uri.parse("school-app://rooms/assignment/$mode?assignmentId=" + target.assignmentId))
                }
            }
        }
    }
}

/** The list's sections changed: the cards load again from the view model's work. */
@Suppress("UNUSED_PARAMETER")
fun ClassworkAdapter.updateList(items: List<Any>) = refresh()
