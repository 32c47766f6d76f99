/*
 * Stand-ins for Glide's engine internals (package-private there), under the names the code uses: a
 * load job with its executors, listeners and pool, the listener told when a job ends, and the
 * listener told when a resource is released.
 */
package app.support

import executor.TaskExecutor
import pools.InstancePool

interface LoadJobListener

interface ResourceListener

class LoadJob(
    val executor: TaskExecutor?, val secondExecutor: TaskExecutor?, val thirdExecutor: TaskExecutor?,
    val fourthExecutor: TaskExecutor?, val listener: LoadJobListener?, val resourceListener: ResourceListener?,
    val pool: InstancePool?,
)
