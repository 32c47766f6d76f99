package app.classwork.ui

import app.forms.details.FormV2ViewModel

/** The e-mail verified for a form's e-signature becomes the form's latest e-mail, and the answers are sent. */
fun FormV2ViewModel.submitVerifiedEmail(email: String) {
    mostRecentEmail = email
    submitAnswers()
}
