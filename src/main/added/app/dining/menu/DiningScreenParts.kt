package app.dining.menu

import android.view.View
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DiningMenuItemBinding
import app.dining.list.MenuListItem
import app.dining.model.DiningMenu
import app.dining.model.MenuRequest
import app.forms.rooms.ClickDispatcher
import app.school.Section
import app.schools.model.School
import com.branelor.media.dining.ui.DiningFragment
import databinding.MessageItemBinding
import kotlinx.coroutines.CoroutineScope
import pagination.ItemsState

/** A day's row of the menus list; [binding] is set by the adapter that makes it. */
class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: DiningMenuItemBinding
}

/** Shows [menu]'s meals (the first menu loaded is shown until another is picked). */
class MenuDetailsEmitter(private val viewModel: DiningViewModel, private val menu: DiningMenu) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = MenuEmitter(viewModel, menu).emit()
}

/** Names the current school under the screen's title. */
class SchoolOrderComparator(private val binding: MessageItemBinding) : suspend (School?) -> Unit {
    override suspend fun invoke(school: School?) {
        binding.toolbar.subtitle = school?.name
    }
}

/** Shows the dining disclaimer's link; a tap opens the statement in the web page screen. */
class MenuRequestBinder(private val binding: MessageItemBinding, private val fragment: DiningFragment) {
    fun bind(request: MenuRequest) {
        binding.tvDiningDisclaimer.text = request.title
        binding.tvDiningDisclaimer.setOnClickListener(ClickDispatcher(9, fragment, request))
    }
}

/** The refresh state of the list. */
val ItemsState.state: LoadState get() = refresh

/** The menus of a dining section: its entries, for the menu filter. */
val Section.area: List<MenuListItem> get() = items.map { MenuListItem(it.id, it.title) }

/** The menu filter's pick; [flow] replays the last one. */
class MenuSelection(val flow: kotlinx.coroutines.flow.SharedFlow<MenuListItem?>)

fun DiningMenuAdapter.itemCount(): Int = itemCount

fun DiningMenuAdapter.items(): List<DiningMenu> = snapshot().items

suspend fun DiningMenuAdapter.submit(data: PagingData<DiningMenu>) = submitData(data)
