/*
 * Feeds every locale value from the view model into a BindingCollector built on the list binding.
 * The call stays suspended for as long as the flow keeps emitting.
 */
package app.documents

import collectors.BindingCollector
import kotlinx.coroutines.CoroutineScope

class LoadingStateLauncher(
    private val binding: databinding.ClassworkListBinding,
    private val fragment: com.branelor.materials.documents.ui.DocumentsFragment,
) {
    suspend operator fun invoke(viewState: CoroutineScope) {
        fragment.viewModel.localeFlow.collect(
            BindingCollector(
                8,
                binding
            )
        )
    }
}
