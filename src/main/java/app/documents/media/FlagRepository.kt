/*
 * Fetches flags from the remote source for a checksum and copies them into the local source's
 * flags map.
 */
package app.documents.media

import localflags.LocalFlagsDataSource

import remoteflags.RemoteFlagsDataSource

import results.DataResult
import results.ErrorResult
import results.SuccessResult

class FlagRepository(
    val localDataSource: LocalFlagsDataSource,
    val remoteDataSource: RemoteFlagsDataSource
) {
    /**
     * An ErrorResult is returned unchanged and writes nothing. On success the caller gets
     * SuccessResult(Unit), not the fetched data.
     */
    suspend fun fetchAndCache(checksum: Int): DataResult<*> {
        return when (val result = remoteDataSource.fetchFlags(checksum)) {
            is ErrorResult -> result
            is SuccessResult -> {
                // Fetched keys overwrite existing entries, and local keys the fetch lacks are
                // kept.
                result.data.forEach { (key, value) ->
                    localDataSource.flags[key] = value
                }
                SuccessResult(Unit)
            }
        }
    }
}
