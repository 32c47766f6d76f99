/*
 * Acts as a suspend function from an optional cached list to an optional result. A non-null cached
 * list is returned as a success with no fetch.
 */
package app.chat

import kotlinx.coroutines.sync.withLock
import result.DataResult
import result.Success
import resultext.isFailure

class WardListRefresher(
    private val repo: ChatRepository,
    private val deploymentUrl: String
) : suspend (List<*>?) -> DataResult<List<*>>? {
    override suspend fun invoke(cachedList: List<*>?): DataResult<List<*>>? {
        if (cachedList != null) {
            return Success(cachedList)
        }
        // Fetching and storing happen while holding the repository's remote lock, so two refreshes
        // through that lock never overlap their fetch and store.
        return repo.remoteLock.withLock {
            val result = repo.remoteDataSource.fetchWardList(deploymentUrl)
            if (!result.isFailure()) {
                // A fetched ward list goes to the local cache; the caller gets null in that case.
                val wardList = result.lazyValue.value
                repo.localDataSource.chatCache.wardList.store(wardList)
                null
            } else {
                result
            }
        }
    }
}
