package local

import model.ChatUrls
import model.ChatUser
import preferences.SharedPreferencesManager

/** What the chat keeps on the phone: the chat service's addresses (stored settings), and the chat user and ward list last fetched. */
class ChatLocalDataSource(settings: SharedPreferencesManager) {
    val config = Config(StoredSettings(settings))
    val chatCache = ChatCache()

    /** Stores [urls] under the settings the chat reads them from. */
    fun saveChatUrls(urls: ChatUrls) {
        val settings = config.preferences
        settings.put("chat_url", urls.chat)
        settings.put("badges_url", urls.badges)
        settings.put("ws_chat_url", urls.wsChat)
        settings.put("ws_badges_url", urls.wsBadges)
        settings.put("graphql_websockets_url", urls.graphqlWebsockets)
    }

    class Config(val preferences: StoredSettings)

    /** The stored settings; a missing one reads as "". */
    class StoredSettings(private val settings: SharedPreferencesManager) {
        fun getString(key: String): String = settings.getString(key, "")
        fun put(key: String, value: String) = settings.putString(key, value)
    }

    class ChatCache {
        val user = Stored<ChatUser>()
        val wardList = Stored<List<*>>()
    }

    /** A value kept in memory once fetched. */
    class Stored<T> {
        var value: T? = null
            private set

        fun store(value: T) {
            this.value = value
        }
    }
}
