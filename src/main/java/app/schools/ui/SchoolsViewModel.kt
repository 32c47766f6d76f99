package app.schools.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.diff.FunctionWrapper
import app.media.BaseViewModel
import com.google.android.gms.internal.measurement.J1_2
import flowadapter.FlowAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import preferences.PreferenceStore
import schooldomain.SetCurrentSchoolUseCase
import schooldomain.SetSchoolFavouriteUseCase
import schoollist.UseCase
import app.schools.model.School

class SchoolsViewModel(
    val sharedPreferencesManager: PreferenceStore,
    getSchoolsUseCase: UseCase,
    getCurrentSchoolUseCase: J1_2,
    val setSchoolFavourite: SetSchoolFavouriteUseCase,
    val setCurrentSchool: SetCurrentSchoolUseCase,

    ) : BaseViewModel() {
    val schools = FlowAdapter.adapt(getSchoolsUseCase.execute())
        .asLiveData()

    val mediator = MediatorLiveData<Any>()

    /**
     * Starts as true so the mapped source emits once as soon as the mediator gains an active
     * observer.
     */
    val refreshTrigger = MutableLiveData<Boolean>().apply {
        value = true
    }

    val currentSchool = getCurrentSchoolUseCase.e(
    ).map { school -> school?.id }.asLiveData()

    /**
     * Schools whose favourite state still has to be saved. FavouriteUpdateCoroutine empties it
     * after each pass.
     */
    val schoolsToUpdate = arrayListOf<School>()
    private val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading

    init {
        // The mediator only forwards while it is observed. Each refreshTrigger value then flushes
        // the queued favourite changes on IO.
        mediator.addSource(
            refreshTrigger.map {
            },
            FunctionWrapper {

                executeInIo {
                    updateFavourites()
                }


            })


    }

    suspend fun updateFavourites() {
        FavouriteUpdateCoroutine(this).invokeSuspend()
    }

    fun selectSchool(school: School) = executeInIo {
        SelectSchoolCoroutine(this@SchoolsViewModel, school).invokeSuspend()
    }


}
