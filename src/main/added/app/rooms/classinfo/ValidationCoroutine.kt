package app.rooms.classinfo

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the selected class's info into the view model; a failed load leaves the last info shown. */
class ValidationCoroutine(private val viewModel: ClassInfoViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val classId = viewModel.classSelection.classState.value.value.text
        runCatching { viewModel.api().getClassInfo(classId) }.onSuccess { info ->
            viewModel.title.value = info.className
            viewModel.teachers.value = info.teacherList
            viewModel.content.value = info.content
            viewModel.state.value = info.translated.isNotEmpty()
        }
        viewModel.loading.value = false
    }
}
