package staff

import com.branelor.media.staff.ui.StaffViewModel
import kotlinx.coroutines.CoroutineScope

/** The staff directory is searched for [query] ("" lists everyone). */
class StaffSearchCoroutine(
    private val viewModel: StaffViewModel,
    private val query: String,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.query.value = query
    }
}
