package classwork

/** What the user did on the classwork list. */
sealed class ClassworkPageAction {
    object OutstandingClicked : ClassworkPageAction()
    object CompleteClicked : ClassworkPageAction()
    object RefreshClicked : ClassworkPageAction()
    object SubjectFilterDeleteClicked : ClassworkPageAction()
    data class SubjectClicked(val subject: String) : ClassworkPageAction()
}

/** What the classwork list's view model asks of the screen. */
sealed class ViewModelEvent {
    class AskDownloadPermission(val permissions: Array<String>) : ViewModelEvent()
    data class Error(val message: String) : ViewModelEvent()
}
