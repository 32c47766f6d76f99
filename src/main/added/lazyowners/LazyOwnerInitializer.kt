package lazyowners

import androidx.lifecycle.ViewModelStoreOwner

/** Makes the owner at its first use ([kind] 1: from [producer]). */
class LazyOwnerInitializer(private val producer: () -> ViewModelStoreOwner, private val kind: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
