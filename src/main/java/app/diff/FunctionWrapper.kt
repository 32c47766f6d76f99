/*
 * Builds androidx Observers from UI callback functions so that they can be compared by the
 * callback they carry. Each secondary constructor fixes a kind code from the type of its marker
 * parameter, and the marker's value is ignored. onChanged forwards every value to the function.
 * getFunctionDelegate exposes that function to equals and hashCode on both sides of a comparison.
 */
package app.diff

import androidx.lifecycle.Observer
import app.classwork.ui.LambdaDispatcher
import app.classwork.ui.UiActionHandler
import app.schools.ui.SchoolsViewModelObserver
import app.source.SourceFunction
import app.forms.ui.ViewModelCallback
import kotlin.jvm.internal.FunctionAdapter

// Adapts a one-argument function to an Observer; equality and hashing follow the wrapped function.
class FunctionWrapper(private val kind: Int, private val function: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {
  /**
   * Only the marker's type picks the kind. For example, (dispatcher, 0.toByte()) gives 12 and
   * (dispatcher, 'x') gives 15.
   */
  constructor(function: LambdaDispatcher) : this(2, function)

  constructor(function: LambdaDispatcher, marker: Byte) : this(12, function)

  constructor(function: LambdaDispatcher, marker: Byte, flag: Boolean) : this(28, function)

  constructor(function: LambdaDispatcher, marker: Char) : this(15, function)

  constructor(function: LambdaDispatcher, marker: Int) : this(19, function)

  constructor(function: LambdaDispatcher, marker: Short) : this(26, function)

  constructor(function: UiActionHandler) : this(1, function)

  constructor(function: UiActionHandler, marker: Byte) : this(4, function)

  constructor(function: UiActionHandler, marker: Char) : this(7, function)

  constructor(function: UiActionHandler, marker: Int) : this(9, function)

  constructor(function: SourceFunction) : this(24, function)

  constructor(function: ViewModelCallback) : this(6, function)

  constructor(function: SchoolsViewModelObserver) : this(23, function)

  override fun onChanged(value: Any?) {
    // The function's return value is dropped; an Observer returns nothing.
    function.invoke(value)
  }

  override fun equals(other: Any?): Boolean {
    when (kind) {
      // Any Observer that is also a FunctionAdapter and wraps an equal function counts as equal,
      // whatever its own kind or class.
      14, 24 -> {
        if (other is Observer<*> && other is FunctionAdapter) {
          return function == other.functionDelegate
        }
        return false
      }
      else -> {
        // functionDelegate returns the same function, so this branch compares the same values as
        // the one above.
        return other is Observer<*> &&
          other is FunctionAdapter &&
          functionDelegate == other.functionDelegate
      }
    }
  }

  override fun hashCode(): Int {
    when (kind) {
      14, 24 -> {
        // Hashing the same function that equals compares keeps equal wrappers at equal hash codes.
        return function.hashCode()
      }
      else -> {
        return functionDelegate.hashCode()
      }
    }
  }

  override fun getFunctionDelegate(): Function<*> = function
}
