package com.branelor.submit.assignment

import app.submit.assignment.AssignmentViewModel
import app.ui.binding.ToolbarLayoutBinding
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.StateFlow

/** The toolbar of the toolbar-over-list layout. */
val ToolbarLayoutBinding.toolbar: Toolbar get() = contentWrapper

/** The list of the toolbar-over-list layout. */
val ToolbarLayoutBinding.recyclerView: RecyclerView get() = contentContainer

/** The assignment the view model holds (empty until loaded). */
val AssignmentViewModel.state: StateFlow<AssignmentUI> get() = assignmentState
