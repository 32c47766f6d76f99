/*
 * Reads one cached chat-thread row from Room with a hand-built query, maps the columns into a
 * ChatThreadEntity and writes it back marked as read. The DAO supplies both the database and the
 * converters used for the wards column. The row is read outside any transaction and the cursor and
 * statement are freed before the update, which runs in its own transaction. When no row matches,
 * nothing is written.
 */
package app.chat.messages

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import entities.ChatThreadEntity

internal class ChatThreadCacheLoader(
    private val repository: ThreadViewModelImpl,
    private val chatThreadId: String?
) {
    // Loads the cached thread and marks it as read.
    suspend operator fun invoke() {
        val dao = repository.repository.chatDao
        // The query has one bind slot, filled just below; the statement comes from Room's pool and
        // must be released in the finally block.
        val statement = RoomSQLiteQuery.acquire("select * from chats where chatThreadId = ?", 1)
        // A null id binds SQL NULL, and `chatThreadId = NULL` is never true in SQL, so no row is
        // found and the method ends without writing.
        if (chatThreadId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, chatThreadId)
        }
        val database = dao.database
        // The cursor read below runs directly on the calling thread, so Room's check that no
        // suspending transaction is active on it comes first.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        val cacheThread = try {
            // All indexes are looked up before the first row is read; a missing column throws
            // here, and the finally block still closes the cursor and releases the statement.
            val chatThreadIdIndex = getColumnIndexOrThrow(cursor, "chatThreadId")
            val termIdIndex = getColumnIndexOrThrow(cursor, "term_id")
            val classIdIndex = getColumnIndexOrThrow(cursor, "class_id")
            val channelIndex = getColumnIndexOrThrow(cursor, "channel")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val attachmentCountIndex = getColumnIndexOrThrow(cursor, "attachment_count")
            val lastMessageContentIndex = getColumnIndexOrThrow(cursor, "last_message_content")
            val lastMessageSendAtIndex = getColumnIndexOrThrow(cursor, "last_message_send_at")
            val unreadMessagesIndex = getColumnIndexOrThrow(cursor, "unread_messages")
            val unreadMessagesCountIndex = getColumnIndexOrThrow(cursor, "unread_messages_count")
            val totalParticipantsIndex = getColumnIndexOrThrow(cursor, "total_participants")
            val flaggedMessageIndex = getColumnIndexOrThrow(cursor, "flagged_message")
            val flaggedIndex = getColumnIndexOrThrow(cursor, "flagged")
            val wardsIndex = getColumnIndexOrThrow(cursor, "wards")
            val sentByIndex = getColumnIndexOrThrow(cursor, "sent_by")
            val threadTypeIndex = getColumnIndexOrThrow(cursor, "thread_type")
            val lastMessageReadAtIndex = getColumnIndexOrThrow(cursor, "last_message_read_at")
            val showTranslateBannerIndex = getColumnIndexOrThrow(cursor, "show_translate_banner")
            val flagStatusIndex = getColumnIndexOrThrow(cursor, "flag_status")
            val resolutionTypeIndex = getColumnIndexOrThrow(cursor, "resolution_type")
            val visibilityIndex = getColumnIndexOrThrow(cursor, "visibility")
            // Only the first row is used; any further rows with the same id are ignored, and an
            // empty result yields null.
            if (cursor.moveToFirst()) {
                // The arguments are positional and must follow the ChatThreadEntity constructor's
                // order; integer columns holding flags become booleans when nonzero, so 1 gives
                // true and 0 gives false.
                ChatThreadEntity(
                    if (cursor.isNull(chatThreadIdIndex)) null else cursor.getString(chatThreadIdIndex),
                    if (cursor.isNull(termIdIndex)) null else cursor.getString(termIdIndex),
                    if (cursor.isNull(classIdIndex)) null else cursor.getString(classIdIndex),
                    if (cursor.isNull(channelIndex)) null else cursor.getString(channelIndex),
                    if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex),
                    cursor.getInt(attachmentCountIndex),
                    if (cursor.isNull(lastMessageContentIndex)) null else cursor.getString(lastMessageContentIndex),
                    if (cursor.isNull(lastMessageSendAtIndex)) null else cursor.getString(lastMessageSendAtIndex),
                    cursor.getInt(unreadMessagesIndex) != 0,
                    cursor.getInt(unreadMessagesCountIndex),
                    cursor.getInt(totalParticipantsIndex),
                    cursor.getInt(flaggedMessageIndex),
                    cursor.getInt(flaggedIndex) != 0,
                    dao.converters.toWards(
                        if (cursor.isNull(wardsIndex)) null else cursor.getString(wardsIndex),
                    ),
                    if (cursor.isNull(sentByIndex)) null else cursor.getString(sentByIndex),
                    if (cursor.isNull(threadTypeIndex)) null else cursor.getString(threadTypeIndex),
                    cursor.getLong(lastMessageReadAtIndex),
                    cursor.getInt(showTranslateBannerIndex) != 0,
                    if (cursor.isNull(flagStatusIndex)) null else cursor.getString(flagStatusIndex),
                    if (cursor.isNull(resolutionTypeIndex)) null else cursor.getString(resolutionTypeIndex),
                    if (cursor.isNull(visibilityIndex)) null else cursor.getString(visibilityIndex),
                )
            } else {
                null
            }
        } finally {
            cursor.close()
            statement.release()
        }
        if (cacheThread != null) {
            // Clearing the unread flag and setting the count to zero is what marks the thread read
            // before it is written back.
            cacheThread.unreadMessages = false
            cacheThread.unreadMessagesCount = 0
            database.withTransaction { dao.update(cacheThread) }
        }
    }
}
