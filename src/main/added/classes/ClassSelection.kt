package classes

import selection.SelectableItem
import stream.StreamEvent

/** The user's classes as loaded ([loaded]) become the selectable ones, and [classId] among them the selected class. */
suspend fun ClassSelectionViewModel.selectLoadedClass(loaded: List<SelectableItem>, classId: String) {
    setWardClasses(LOADED_CLASSES, loaded.map { StreamEvent(name = it.name, id = it.id.toString(), roomId = it.id.toString()) })
    getWardClasses(LOADED_CLASSES)
    selectClassById(classId)
}

/** The key the loaded classes are kept under: the server lists the classes of the user and the user's wards together. */
private const val LOADED_CLASSES = ""
