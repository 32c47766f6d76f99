// The continuation of a suspended request, under the name the code gives it (kotlinx.coroutines).
package coroutines

import kotlinx.coroutines.CancellableContinuation

typealias ResumableTask = CancellableContinuation<Unit>
