/*
 * Holds the paged forms stream, the pending and completed counters for the rooms forms screen, and
 * a state mapped from the current ward's info.
 */
package app.forms.rooms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.media.BaseViewModel
import flowutils.toWardFlow
import forms.FormsFilterState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ward.GetCurrentWardUseCase

class RoomsFormsViewModel(
    getCurrentWardUseCase: GetCurrentWardUseCase,
    val formsDataSourceFactory: FormsFilterState
) : BaseViewModel() {

    /**
     * maxSize 50 equals pageSize plus twice prefetchDistance (20 + 2×15), the smallest value
     * Paging accepts; cachedIn lets later collectors reuse loaded pages while viewModelScope
     * lives.
     */
    val formsFlow = Pager(PagingConfig(pageSize = 20, prefetchDistance = 15, initialLoadSize = 20, maxSize = 50)) {
        formsDataSourceFactory.invoke()
    }.flow.cachedIn(viewModelScope)

    val pendingCount: MutableLiveData<Int> = MutableLiveData(0)
    val pendingCountState: LiveData<Int> = pendingCount

    /**
     * A plain field, overwritten on each load-state update without notifying anyone.
     */
    var completedCount: Int = 0

    /**
     * Eagerly starts collecting the ward flow at once, before any observer subscribes.
     */
    val wardFormsState = getCurrentWardUseCase().toWardFlow().map {
        mapUIWardInfoToFormsCount(it, this@RoomsFormsViewModel)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")
}
