package app.forms.ui

import app.branelor.support.ComponentHolder
import app.schools.ui.SchoolsViewModel

/** The schools the schools menu lists. */
val SchoolsViewModel.schoolsState get() = schools

/** A school row's check box (the row's second view, as SchoolListAdapter binds it). */
val ComponentHolder.checkBox: Any? get() = slotB
