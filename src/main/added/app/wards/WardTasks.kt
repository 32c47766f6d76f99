package app.wards

import app.velvorio.DashboardViewModel
import kotlinx.coroutines.CoroutineScope

/** The ward [DashboardViewModel.currentWardId] names is selected again. */
class ReloadWardTask(
    private val viewModel: DashboardViewModel,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.reloadWard()
}

/** The ward's cached data is shown while it loads. */
class UpdateDynamicDataTask(
    private val viewModel: DashboardViewModel,
    private val fields: List<Any>,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dynamicData.value = fields
    }
}

/** The ward's cached data fields are shown while it loads. */
class UpdateDynamicFieldsTask(
    private val viewModel: DashboardViewModel,
    private val fields: List<Any>,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dynamicFields.value = fields
    }
}
