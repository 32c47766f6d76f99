package app.dining.menu

import actions.LocaleSaveAction
import androidx.lifecycle.MutableLiveData
import app.media.BaseViewModel
import auth.GetCurrentLocaleUseCase

/** What a [LocaleSaveAction] is made of; the last one made is published in [eventSink]. */
class LocaleSaveActionFactory(val api: Any?, val getCurrentLocale: GetCurrentLocaleUseCase, val userId: String) {
    val eventSink = MutableLiveData<LocaleSaveAction>()
}

/** A view model that saves the user's language through its [actionFactory]. */
class StudentNotesViewModel(val actionFactory: LocaleSaveActionFactory) : BaseViewModel()
