/*
 * Supplies view model plumbing lazily from a ViewModelStoreOwner, with index choosing what to
 * return. Even indices from 0 to 28 return the owner's viewModelStore. Odd indices up to 27, and
 * any index below 0 or above 28, return the owner's default CreationExtras. When the owner has no
 * default factory, they return CreationExtras.Empty instead. The owner is resolved through
 * lazyState only when invoke runs, so constructing this object does not force it.
 */
package app.documents

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 0 and the Kotlin function type, so it can stand wherever a no-argument
 * function returning Any? is expected.
 */
class StateValueLambda(
    val lazyState: Lazy<ViewModelStoreOwner>,
    val index: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Each call reads lazyState.value, so the first call initializes the owner and later calls
     * reuse it. For example, index 4 yields the store and index 5 the extras.
     */
    override fun invoke(): Any? = when (index) {
        0 -> lazyState.value.viewModelStore
        // The safe cast lets owners without a default factory fall back to Empty instead of
        // throwing.
        1 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        2 -> lazyState.value.viewModelStore
        3 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        4 -> lazyState.value.viewModelStore
        5 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        6 -> lazyState.value.viewModelStore
        7 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        8 -> lazyState.value.viewModelStore
        9 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        10 -> lazyState.value.viewModelStore
        11 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        12 -> lazyState.value.viewModelStore
        13 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        14 -> lazyState.value.viewModelStore
        15 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        16 -> lazyState.value.viewModelStore
        17 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        18 -> lazyState.value.viewModelStore
        19 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        20 -> lazyState.value.viewModelStore
        21 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        22 -> lazyState.value.viewModelStore
        23 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        24 -> lazyState.value.viewModelStore
        25 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        26 -> lazyState.value.viewModelStore
        27 -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        28 -> lazyState.value.viewModelStore
        else -> (lazyState.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
