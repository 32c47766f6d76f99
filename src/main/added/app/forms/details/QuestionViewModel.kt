package app.forms.details

/** Asks the form screen to open the privacy policy at [url] under [title]. */
data class QuestionViewModel(val url: String?, val title: String?)
