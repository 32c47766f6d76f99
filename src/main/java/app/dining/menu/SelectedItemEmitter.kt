package app.dining.menu

class SelectedItemEmitter(
    private val viewModel: DiningViewModel,
    private val menuId: Long?,
) {

    suspend fun emit() {
        // the item with menuId in the most recently emitted list, if any
        val items = viewModel.listEvents.replayCache.lastOrNull().orEmpty()
        // A null menuId or no replayed list emits null.
        val selected = items.firstOrNull { candidate ->
            menuId != null && menuId == candidate.id
        }
        viewModel.menuEvents.emit(selected)
    }
}
