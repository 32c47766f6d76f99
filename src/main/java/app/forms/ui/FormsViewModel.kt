/*
 * Holds the form screen's LiveData and wires the URL lookup. A URL posted to refreshTrigger
 * becomes a repository status query through ViewModelCallback kind 0, and kind 1 copies a
 * successful result's data into formUrl.
 */
package app.forms.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.diff.FunctionWrapper
import app.media.BaseViewModel
import formsdata.FormsRepository
import usecases.GetCurrentSectionUseCase

class FormsViewModel(
    val repository: FormsRepository,
    getCurrentSectionUseCase: GetCurrentSectionUseCase
) : BaseViewModel() {

    val currentSection = getCurrentSectionUseCase.invoke()
    val statusData = MutableLiveData<Boolean>()
    val statusLiveData: MutableLiveData<Boolean> = statusData
    val urlData = MutableLiveData<Any?>()
    val urlLiveData: MutableLiveData<Any?> = urlData
    val errorData = MutableLiveData<Any?>()
    val errorLiveData: MutableLiveData<Any?> = errorData
    val refreshTrigger = MutableLiveData<Any?>()
    val formUrl = MediatorLiveData<Any?>()
    val formUrlLiveData: MediatorLiveData<Any?> = formUrl

    init {
        // switchMap drops the previous query's LiveData each time refreshTrigger changes, so only
        // the latest URL's result reaches formUrl.
        val switched = refreshTrigger.switchMap { ViewModelCallback(this, 0)(it) as LiveData<Any?> }
        val callback = ViewModelCallback(this, 1)
        // The mediator observes switched only while formUrlLiveData has an active observer, so no
        // query runs without one.
        formUrlLiveData.addSource(switched, FunctionWrapper(callback))
    }
}
