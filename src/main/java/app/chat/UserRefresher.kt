/*
 * Acts as a suspend function from an optional cached user to an optional result. A non-null cached
 * user is wrapped as a success without any fetch.
 */
package app.chat

import kotlinx.coroutines.sync.withLock
import model.ChatUser
import result.DataResult
import result.Success
import resultext.isFailure

class UserRefresher(
    private val repo: ChatRepository,
    private val userId: Int
) : suspend (ChatUser?) -> DataResult<ChatUser>? {
    override suspend fun invoke(cachedUser: ChatUser?): DataResult<ChatUser>? {
        if (cachedUser != null) {
            return Success(cachedUser)
        }
        // The fetch and the cache write run while holding the repository's local lock, so
        // concurrent refreshes through that lock run one at a time.
        return repo.localLock.withLock {
            val result = repo.remoteDataSource.fetchUser(userId)
            if (!result.isFailure()) {
                // A fetched user goes to the local cache; the caller gets null in that case.
                val user = result.lazyValue.value
                repo.localDataSource.chatCache.user.store(user)
                null
            } else {
                result
            }
        }
    }
}
