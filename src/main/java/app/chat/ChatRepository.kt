package app.chat

import app.branelor.support.AppDataBridge
import kotlinx.coroutines.sync.Mutex
import local.ChatLocalDataSource
import model.ChatUrls
import result.DataResult
import result.Failure
import result.MissingDataError
import result.Success
import extensions.isSuccess

/**
 * Chat data repository backed by a local data source and a remote data source.
 */
class ChatRepository(
    val localDataSource: ChatLocalDataSource,
    val remoteDataSource: AppDataBridge,
) {
    /**
     * These are two separate mutexes, so code holding one never blocks code that holds only the
     * other.
     */
    val localLock = Mutex()
    val remoteLock = Mutex()

    /**
     * Fetches the chat URLs remotely and stores them locally. If the fetch fails, the stored URLs
     * are returned, or a failure when any of them is empty.
     */
    suspend fun loadChatUrls(deploymentUrl: String): DataResult<ChatUrls> {
        // Any non-success remote result falls through to the stored preferences. A fetched value
        // is saved before it is returned.
        val remote = remoteDataSource.fetchDnsSettings(deploymentUrl)
        if (remote.isSuccess()) {
            val lazyValue = remote.lazyValue
            localDataSource.saveChatUrls(lazyValue.value)
            return Success(lazyValue.value)
        }

        val cached = localDataSource.config.preferences
        val chatUrl = cached.getString("chat_url")
        val badgesUrl = cached.getString("badges_url")
        val wsChatUrl = cached.getString("ws_chat_url")
        val wsBadgesUrl = cached.getString("ws_badges_url")
        val graphqlUrl = cached.getString("graphql_websockets_url")
        val urls = ChatUrls(
            badges = badgesUrl,
            wsBadges = wsBadgesUrl,
            chat = chatUrl,
            wsChat = wsChatUrl,
            graphqlWebsockets = graphqlUrl
        )

        // All five URLs must be non-empty. One missing stored value fails the whole load instead
        // of returning a partial ChatUrls.
        if (badgesUrl.isEmpty() || wsBadgesUrl.isEmpty() || chatUrl.isEmpty() || wsChatUrl.isEmpty() || graphqlUrl.isEmpty()) {
            return Failure(MissingDataError)
        }
        return Success(urls)
    }
}
