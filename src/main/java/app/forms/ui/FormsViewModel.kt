package app.forms.ui

import Y1.T_2
import Y1.U_2
import Y1.t0_2
import app.diff.FunctionWrapper
import app.media.BaseViewModel
import formsdata.FormsRepository
import usecases.GetCurrentSectionUseCase

class FormsViewModel(
    val repository: FormsRepository,
    getCurrentSectionUseCase: GetCurrentSectionUseCase
) : BaseViewModel() {

    val currentSection = getCurrentSectionUseCase.invoke()
    val statusData = U_2()
    /**
     * Each public field is the same object as its backing field, not a copy.
     */
    val statusLiveData: U_2 = statusData
    val urlData = U_2()
    val urlLiveData: U_2 = urlData
    val errorData = U_2()
    val errorLiveData: U_2 = errorData
    val refreshTrigger = U_2()
    val formUrl = T_2()
    val formUrlLiveData: T_2 = formUrl

    init {
        // Each url pushed into refreshTrigger goes to ViewModelCallback kind 0, which builds a
        // FormStatusQuery. Statuses from that query reach kind 1, which stores successful data in
        // formUrl.
        val switched = t0_2.c(refreshTrigger, ViewModelCallback(this, 0))
        val callback = ViewModelCallback(this, 1)
        formUrlLiveData.l(switched, FunctionWrapper(callback))
    }
}
