/*
 * Keeps one RemoteKeys per thread id in memory; a second insert for a thread replaces the first,
 * and an unknown thread reads as null.
 */
package dao

import database.RemoteKeys

/** The page keys of each thread's loaded messages. */
class RemoteKeysDao {
    private val keys = java.util.concurrent.ConcurrentHashMap<String, RemoteKeys>()

    fun insertRemoteKeys(remoteKeys: RemoteKeys) {
        keys[remoteKeys.chatThreadId] = remoteKeys
    }

    fun getRemoteKeys(chatThreadId: String): RemoteKeys? = keys[chatThreadId]

    fun deleteRemoteKeys(chatThreadId: String) {
        keys.remove(chatThreadId)
    }
}
