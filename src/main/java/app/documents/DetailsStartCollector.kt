/*
 * Starts a fresh details load each time the fragment reaches STARTED.
 */
package app.documents

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.materials.documents.ui.DocumentDetailsFragment

suspend fun DocumentDetailsFragment.DetailsStartCollector() =
    repeatOnLifecycle(Lifecycle.State.STARTED) { DetailsLoader() }
