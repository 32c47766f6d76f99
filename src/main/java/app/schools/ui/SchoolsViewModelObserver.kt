package app.schools.ui

import app.events.ui.EventsMappingLambda
import app.schools.model.School

/**
 * Action 0 maps the schools source; other actions pass a school list to the mediator.
 */
class SchoolsViewModelObserver(val viewModel: SchoolsViewModel, private val action: Int) :
    (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (action) {
            0 -> {
                return Y1.t0_2.b(viewModel.schools, EventsMappingLambda(21))
            }
            else -> {
                viewModel.mediator.i(p1 as List<School>)
            }
        }
        return Unit
    }

}
