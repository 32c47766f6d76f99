/*
 * Lazily supplies either an owner's view-model store or its creation extras, the pair a view-model
 * lookup needs.
 */
package app.rooms.classinfo

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ClassInfoStateLambda(private val lazyOwner: Lazy<ViewModelStoreOwner?>, private val case: Int) : Function0<Any?> {
    // Even cases supply the owner's view model store, all others its creation extras.
    override fun invoke(): Any? {
        return when (case) {
            // Throws if the lazy owner resolves to null; even numbers outside this list, such as
            // 30, take the extras branch.
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 -> lazyOwner.value!!.viewModelStore
            else -> {
                val value = lazyOwner.value
                val factoryOwner = value as? HasDefaultViewModelProviderFactory
                // A null owner or one without a default factory yields CreationExtras.Empty.
                factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
    }
}
