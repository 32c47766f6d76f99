/*
 * Wraps a function as a LiveData Observer that also exposes that function as its delegate, so two
 * adapters around the same function compare and hash as equal.
 */
package app.feed.ui

import androidx.lifecycle.Observer
import app.classwork.ui.UiActionHandler
import kotlin.jvm.internal.FunctionAdapter

class CallbackAdapter(
    val kind: Int,
    val function: (Any?) -> Any?,
) : Observer<Any?>, FunctionAdapter {
    // The extra parameter only tells the overloads apart; each overload fixes its own kind
    constructor(function: UiActionHandler) : this(2, function)
    constructor(function: UiActionHandler, variant: Byte) : this(5, function)
    constructor(function: UiActionHandler, variant: Char) : this(6, function)
    constructor(function: UiActionHandler, variant: Int) : this(10, function)

    /**
     * Passes the observed value straight to the wrapped function and discards its result.
     */
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality ignores kind, so adapters built with kind 2 and kind 5 around the same handler are
     * equal, because any Observer that is a FunctionAdapter with an equal delegate matches.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()

    /**
     * Hashes only the delegate, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
