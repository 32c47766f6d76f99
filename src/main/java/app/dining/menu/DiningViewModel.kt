package app.dining.menu

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.media.BaseViewModel
import app.branelor.support.DiningDataSourceFactory
import app.ui.support.NotificationUtils
import app.language.GetCurrentLocaleUseCase
import app.language.GetDefaultLocaleUseCase
import usecases.GetCurrentSectionUseCase
import app.disclaimer.GetDisclaimerUseCase
import app.dining.list.MenuListItem
import app.dining.model.DiningMenu
import app.dining.model.MenuRequest
import com.google.android.gms.internal.measurement.J1_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

class DiningViewModel(
    val diningDataSourceFactory: DiningDataSourceFactory,
    val mapper: NotificationUtils,
    getCurrentSchoolUseCase: J1_2,
    getCurrentSectionUseCase: GetCurrentSectionUseCase,
    val getDisclaimerUseCase: GetDisclaimerUseCase,
    getCurrentLocale: GetCurrentLocaleUseCase,
    getDefaultLocaleUseCase: GetDefaultLocaleUseCase,
) : BaseViewModel() {

    val currentSchool = getCurrentSchoolUseCase.e()
    val currentSection = getCurrentSectionUseCase.invoke()

    val selectedMenuState = MutableStateFlow<DiningMenu?>(null)
    val selectedMenu: StateFlow<DiningMenu?> = selectedMenuState.asStateFlow()

    /**
     * With no replay, a selection emitted while nothing collects is lost.
     */
    val menuEvents = MutableSharedFlow<MenuListItem?>()
    val menuEventFlow: SharedFlow<MenuListItem?> = menuEvents.asSharedFlow()

    /**
     * A replay of one lets SelectedItemEmitter find items in the latest list.
     */
    val listEvents = MutableSharedFlow<List<MenuListItem>>(replay = 1)

    /**
     * The first load fetches 50 items and later pages fetch 20 each. The next page is requested
     * within 20 items of the end.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 20,
        prefetchDistance = 20,
        initialLoadSize = 50,
    )
    /**
     * cachedIn keeps loaded pages for the lifetime of viewModelScope and shares them among
     * collectors.
     */
    val pagingData = Pager(
        config = pagingConfig,
        pagingSourceFactory = { diningDataSourceFactory.create() },
    ).flow.cachedIn(viewModelScope)

    /**
     * This is a cold flow, so the locale comparison reruns for each collector.
     */
    val localeFlow: Flow<Boolean> = flow {
        LocaleSelectionCollector(
            getCurrentLocale = getCurrentLocale,
            getDefaultLocaleUseCase = getDefaultLocaleUseCase,
        ).collect(this)
    }

    /**
     * Shared eagerly with a replay of one, the request starts at construction, and a collector
     * subscribing after the emission still receives the latest request.
     */
    val dataFlow: SharedFlow<MenuRequest> = flow {
        SelectedMenuCollector(this@DiningViewModel).collect(this)
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /** The menus' paging sources (the menu filter sets their selection). */
    val dataSourceFactory: DiningDataSourceFactory get() = diningDataSourceFactory

    /** The dining section shown: its title names the screen, its entries are the menus to filter by. */
    val groupFlow get() = currentSection

    /** The days' menus, a page at a time. */
    val menuFlow get() = pagingData

    /** The current school, named under the title. */
    val schoolFlow get() = currentSchool

    /** The menu picked in the filter (null: all); another one loads the list again. */
    val allowNewDataLoadFlow get() = menuEventFlow

    /** The menus the filter offers and its pick (the last one replayed). */
    val mealOptionsState get() = listEvents
    val selectedEventTypeState = MenuSelection(menuEvents.shareIn(viewModelScope, SharingStarted.Eagerly, 1))

    /** Shows [menu]'s meals. */
    suspend fun selectMenu(menu: DiningMenu) = MenuEmitter(this, menu).emit()

    /** Picks the menu of id [menuId] in the filter. */
    suspend fun selectDate(menuId: Long) = SelectedItemEmitter(this, menuId).emit()
}
