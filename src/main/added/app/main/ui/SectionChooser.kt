package app.main.ui

import app.main.data.NotificationGroupDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import result.Result
import results.DataResult
import results.SuccessResult

/** A section of the section chooser: a notification group; [SelectableItem.isSelected] marks a subscribed one. */
typealias SelectionItem = selection.SelectableItem

/** An outcome the main screen handles: [SelectionSuccess] with its data, [SelectionFailure] with its error. */
typealias SelectionResult = result.Result<*>
typealias SelectionSuccess = result.Result.Success<*>
typealias SelectionFailure = result.Result.Error

/** The data of a success (null otherwise). */
fun SelectionResult.value(): Any? = (this as? SelectionSuccess)?.data

/** Each value of this flow as a successful [DataResult]. */
fun <T> Flow<T>.toDataFlow(): Flow<DataResult<T>> = map { DataResult.Success(it) }

/**
 * Kind 0: the sections the user can choose from. For each successful value of [source] (the ids of
 * the schools of the user's classes) it emits the user's notification groups in those schools (all
 * of them while no school is known), each with whether the user is subscribed.
 */
class SectionListFlow(
    private val source: Flow<DataResult<List<Long>>>,
    private val viewModel: MainViewModel,
    @Suppress("unused") private val kind: Int,
) : Flow<List<NotificationGroupDTO>> {
    override suspend fun collect(collector: FlowCollector<List<NotificationGroupDTO>>) {
        source.collect { result ->
            if (result !is SuccessResult<*>) return@collect
            val schools = result.value as List<*>
            val groups = viewModel.getSubscriptions()
            if (groups is Result.Success) {
                collector.emit(groups.value.filter { schools.isEmpty() || it.schoolId in schools })
            }
        }
    }
}

/** The chooser's items for [groups]: the subscribed ones start selected. */
fun MainViewModel.toSelectionItems(groups: List<NotificationGroupDTO>): List<SelectionItem> =
    groups.map { group ->
        SelectionItem(group.name.orEmpty(), group.id, group.schoolId).also { it.isSelected = group.subscribed }
    }
