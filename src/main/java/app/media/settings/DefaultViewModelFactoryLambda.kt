/*
 * Supplies a ViewModelProvider.Factory when invoked: it uses the owner's default factory when the
 * owner provides one and otherwise falls back to the fragment's default factory.
 */
package app.media.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryLambda(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
    private val variant: Int,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Both variants resolve the factory the same way
        return when (variant) {
            0 -> {
                // Reading owner.value resolves the Lazy. If the owner does not implement
                // HasDefaultViewModelProviderFactory, the safe cast gives null and the fragment's
                // factory is returned instead.
                val viewModelStoreOwner = owner.value as? HasDefaultViewModelProviderFactory
                viewModelStoreOwner?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }

            else -> {
                val viewModelStoreOwner = owner.value as? HasDefaultViewModelProviderFactory
                viewModelStoreOwner?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
        }
    }
}
