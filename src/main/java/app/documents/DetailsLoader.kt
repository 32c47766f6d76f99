/*
 * Starts loading one document's details by reading its id from the fragment's navigation arguments
 * and running the load in the view model's scope.
 */
package app.documents

import androidx.lifecycle.viewModelScope
import com.branelor.materials.documents.ui.DocumentDetailsFragment
import kotlinx.coroutines.launch

fun DocumentDetailsFragment.DetailsLoader() {
    val detailsViewModel = viewModel
    val documentId = navArgs.documentId
    // The load runs in the view model's scope on its dispatcher, not the fragment's.
    detailsViewModel.viewModelScope.launch(detailsViewModel.dispatcher) {
        DocumentDetailLoadCoroutine(detailsViewModel, documentId)()
    }
}
