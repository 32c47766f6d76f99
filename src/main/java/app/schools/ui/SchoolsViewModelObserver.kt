/*
 * Action 0 returns a LiveData that maps the view model's schools, and any other action pushes the
 * received school list into the mediator.
 */
package app.schools.ui

import androidx.lifecycle.map
import app.events.ui.EventsMappingLambda
import app.schools.model.School

class SchoolsViewModelObserver(val viewModel: SchoolsViewModel, private val action: Int) :
    (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (action) {
            0 -> {
                return viewModel.schools.map(EventsMappingLambda(21))
            }
            else -> {
                viewModel.mediator.setValue(p1 as List<School>)
            }
        }
        return Unit
    }

}
