package app.submit.assignment

/** The preview's submit button turns the response in. */
fun AssignmentViewModel.onSubmitClicked() = submitAssignment()
