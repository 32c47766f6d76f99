package app.chat.messages

import classes.ClassSelectionViewModel
import common.BaseUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import stream.StreamEvent

/** The selected class as it is now: a [BaseUi.Value], or [BaseUi.None] while no class is selected. */
val ClassSelectionViewModel.selectedClassId: StateFlow<BaseUi<StreamEvent>>
    get() = MutableStateFlow(classState.value.value.let { if (it.id.isEmpty()) BaseUi.None else BaseUi.Value(it) })
