/*
 * Binds a message's columns into the UPDATE statement that SharedStatement compiles and reuses;
 * callers acquire it, call bind, run it and release it.
 */
package app.support;

import entities.MessageEntity;
import sqlite.SqliteStatement;
import storage.Database;

/** Updates a stored message by its id with the message's columns. */
public final class EntityUpdateAdapter extends SharedStatement {
    public EntityUpdateAdapter(Database database) {
        super(database, "UPDATE messages SET id = ?, chat_thread_id = ?, created_at = ?, status = ?, is_flagged = ? WHERE id = ?");
    }

    public void bind(SqliteStatement statement, MessageEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getChatThreadId());
        statement.bindString(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getStatus());
        statement.bindLong(5, entity.isFlagged() ? 1 : 0);
        // The WHERE placeholder gets the same id as column 1, so the row is matched by its current
        // id and its id stays unchanged.
        statement.bindString(6, entity.getId());
    }
}
