/*
 * Stand-in for a performance SDK's frame store: sample reads a source's frames, query lists the
 * frames since a time, retry sends what failed since a time.
 */
package app.pipeline

import sampling.SampleSource

class FrameRepository {
    suspend fun query(sinceNanos: Long): List<Any> = emptyList()

    suspend fun retry(sinceNanos: Long) {
    }

    companion object {
        @JvmStatic
        suspend fun sample(repository: FrameRepository, source: SampleSource?) {
        }
    }
}
