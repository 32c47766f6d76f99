package dao

import com.branelor.db.BlackHatDb
import entities.ChatThreadEntity

/** The cached chat threads: the `chats` table of [database]. */
class ChatsDao(val database: BlackHatDb) {
    val converters = WardsConverter

    /** Writes back the read state of [thread]'s row. */
    fun update(thread: ChatThreadEntity) {
        database.openHelper.writableDatabase.execSQL(
            "UPDATE chats SET unread_messages = ?, unread_messages_count = ? WHERE chatThreadId = ?",
            arrayOf(if (thread.unreadMessages) 1 else 0, thread.unreadMessagesCount, thread.chatThreadId),
        )
    }
}

/** The `wards` column: the ward names joined by commas. */
object WardsConverter {
    fun toWards(value: String?): List<String>? = value?.split(',')?.filter { it.isNotEmpty() }
}
