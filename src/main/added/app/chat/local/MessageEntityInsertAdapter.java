/*
 * Binds each message to one shared prepared statement and runs it, borrowing the statement from
 * SharedStatement and handing it back afterwards.
 */
package app.chat.local;

import app.support.SharedStatement;
import entities.MessageEntity;
import java.util.List;
import sqlite.SqliteStatement;
import storage.Database;

/** Writes messages into the messages table: [sql] says whether a stored one is kept (insert) or replaced (write). */
public final class MessageEntityInsertAdapter extends SharedStatement {
    public MessageEntityInsertAdapter(Database database, String sql) {
        super(database, sql);
    }

    /**
     * Indexes 1 to 5 follow the column order in MessagesThreadDao_Impl's SQL, and the flag is
     * stored as 1 or 0.
     */
    public void bind(SqliteStatement statement, MessageEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getChatThreadId());
        statement.bindString(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getStatus());
        statement.bindLong(5, entity.isFlagged() ? 1 : 0);
    }

    public void writeAll(List<?> messages) {
        SqliteStatement statement = acquire();
        try {
            for (Object message : messages) {
                bind(statement, (MessageEntity) message);
                statement.executeInsert();
            }
        } finally {
            // Runs in finally, so the statement is returned even when an insert throws partway
            // through the list.
            release(statement);
        }
    }
}
