package shared

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Hands each query typed in the search view to [onQuery] (as typed and when submitted), while
 * [lifecycle] lasts; the listener is removed when it is destroyed.
 */
fun SearchView.addSearchListener(lifecycle: Lifecycle, onQuery: (String) -> Unit) {
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            onQuery(query.orEmpty())
            clearFocus()
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            onQuery(newText.orEmpty())
            return true
        }
    })
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) setOnQueryTextListener(null)
    })
}
