package calendar2

class EventsFlattener(
    private val viewModel: CalendarViewModel,
) {
    // Merges the event dates of all loaded months into one list.
    fun flatten(mapResult: Map<Int, List<String>>) {

        // Month lists are appended in the map's iteration order, and duplicate dates are kept.
        val selectedDay: ArrayList<String> = ArrayList<String>()

        mapResult.forEach { map ->
            selectedDay.addAll(map.value)
        }

        // The whole list is replaced each time, never merged.
        viewModel.selectionDayState.value = selectedDay

    }
}
