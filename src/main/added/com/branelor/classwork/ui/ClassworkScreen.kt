package com.branelor.classwork.ui

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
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
 * stream's assignment action does).
 */
fun ClassworkListFragment.startClasswork(owner: LifecycleOwner) {
    val viewModel = ViewModelProvider(this)[ClassworkViewModel::class.java]
    viewModel.onAction(ClassworkPageAction.RefreshClicked)
    owner.lifecycleScope.launch {
        viewModel.navigation.collect { target ->
            when (target) {
                is ClassworkNavigation.OpenAttachment ->
                    ClassworkFragmentCallbacks(0, this@startClasswork).invoke(target.attachments, target.position)
                is ClassworkNavigation.OpenAssignment -> {
                    val mode = if (target.submitted) "view" else "submit"
                    findNavController().navigate(Uri.parse("school-app://rooms/assignment/$mode?assignmentId=" + target.assignmentId))
                }
            }
        }
    }
}
