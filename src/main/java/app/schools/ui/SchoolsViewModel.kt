package app.schools.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.media.BaseViewModel
import schooldomain.GetCurrentSchoolUseCase
import flowadapter.FlowAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import preferences.PreferenceStore
import organization.SetCurrentSchoolUseCase
import schooldomain.SetSchoolFavouriteUseCase
import schoollist.UseCase
import app.schools.model.School
import schools.MenuUiState

class SchoolsViewModel(
    val sharedPreferencesManager: PreferenceStore,
    getSchoolsUseCase: UseCase,
    getCurrentSchoolUseCase: GetCurrentSchoolUseCase,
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

    val currentSchool = getCurrentSchoolUseCase.execute(
    ).map { school -> school?.id }.asLiveData()

    /**
     * Schools whose favourite state still has to be saved. FavouriteUpdateCoroutine empties it
     * after each pass.
     */
    val schoolsToUpdate = arrayListOf<School>()
    val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading

    init {
        // The mediator only forwards while it is observed. Each refreshTrigger value then flushes
        // the queued favourite changes on IO.
        mediator.addSource(
            refreshTrigger.map {
            },
            Observer {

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

    // The schools menu (SchoolsMenuBottomSheetDialog): its state, the search and the tutorial flag.
    // The view model is shared with the activity, so isRefreshRequired outlives the dialog.

    val preferences: PreferenceStore
        get() = sharedPreferencesManager

    val uiState = MutableLiveData<MenuUiState?>()

    /** Set when the user is done with the menu; the main screen reloads the current school. */
    val isRefreshRequired = MutableLiveData<Boolean>()

    val searchSchoolText = MutableLiveData<String>()

    val isDataLoading = MutableLiveData(false)

    /** The schools offered for subscribing (the organization's schools, favourites flagged). */
    val mockSchools: LiveData<List<School>>
        get() = schools

    init {
        // The list the menu shows (mediator): all schools, or the search result while searching.
        mediator.addSource(schools) { list ->
            if (uiState.value != MenuUiState.SEARCH_SCHOOL || searchSchoolText.value.isNullOrEmpty()) {
                mediator.value = list
            }
        }
        // Done in the menu saves the favourites marked in the subscribe list.
        mediator.addSource(isRefreshRequired) { required ->
            if (required == true) refreshTrigger.value = true
        }
    }

    /** Lists the schools whose name or code contains the typed text. */
    fun getSearchedOrNearBySchools() {
        val query = searchSchoolText.value.orEmpty().trim()
        isDataLoading.value = true
        val all = schools.value.orEmpty()
        mediator.value = if (query.isEmpty()) all else all.filter {
            it.name.contains(query, ignoreCase = true) || it.info.code.contains(query, ignoreCase = true)
        }
        isDataLoading.value = false
    }

    fun setTutorialSeen(seen: Boolean) {
        preferences.sharedPreferences.edit().putBoolean(KEY_TUTORIAL_SEEN, seen).apply()
    }

    companion object {
        const val KEY_TUTORIAL_SEEN = "select_your_schools_seen"
    }
}
