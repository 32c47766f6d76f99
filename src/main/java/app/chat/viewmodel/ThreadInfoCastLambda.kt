/*
 * Adapts a `() -> Any?` supplier into a `ViewModelStoreOwner` supplier by casting its result.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ThreadInfoCastLambda(
    private val delegate: () -> Any?,
    private val kind: Int,
) : () -> ViewModelStoreOwner {
    /**
     * A result that is null or not a `ViewModelStoreOwner` makes this cast throw.
     */
    override fun invoke(): ViewModelStoreOwner = delegate() as ViewModelStoreOwner
}
