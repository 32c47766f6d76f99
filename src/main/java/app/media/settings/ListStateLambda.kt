/*
 * Zero-argument function object that reads a lazily supplied ViewModelStoreOwner and returns
 * either its ViewModelStore or its default CreationExtras, the two inputs a view model provider
 * takes.
 */
package app.media.settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ListStateLambda(
    val lazyState: Lazy<*>,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    // Even indices supply the owner's view model store, odd ones its default creation extras.
    override fun invoke(): Any? {
        // Negative indices and any above 4 fall to the else branch and return creation extras.
        when (index) {
            // Reading lazyState.value runs the lazy initializer on first use, and the cast throws
            // ClassCastException if the value is not a ViewModelStoreOwner.
            0 -> return (lazyState.value as ViewModelStoreOwner).viewModelStore
            // An owner that does not implement HasDefaultViewModelProviderFactory yields
            // CreationExtras.Empty instead of null.
            1 -> return ((lazyState.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            2 -> return (lazyState.value as ViewModelStoreOwner).viewModelStore
            3 -> return ((lazyState.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            4 -> return (lazyState.value as ViewModelStoreOwner).viewModelStore
            else -> return ((lazyState.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
