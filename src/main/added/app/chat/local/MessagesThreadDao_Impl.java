package app.chat.local;

import app.support.EntityUpdateAdapter;
import app.support.SharedStatement;
import com.branelor.chat.provider.repository.local.MessagesListDB;
import storage.Database;

/** The messages table's writes: insert, write (insert or replace), update, and the two single-column updates by id. */
public final class MessagesThreadDao_Impl {
    private static final String COLUMNS = " INTO messages (id, chat_thread_id, created_at, status, is_flagged) VALUES (?, ?, ?, ?, ?)";

    public final Database __db;
    public final MessageEntityInsertAdapter __insertAdapterOfMessageEntity;
    public final MessageEntityInsertAdapter __writeAdapterOfMessageEntity;
    public final EntityUpdateAdapter __updateAdapterOfMessageEntity;
    /** Marks the message of the id as kept offline (not yet sent), or not. */
    public final SharedStatement __preparedStmtOfUpdateMessageAppOffline;
    /** Marks the message of the id as flagged, or not. */
    public final SharedStatement __preparedStmtOfUpdateBrandingValue;

    public MessagesThreadDao_Impl(MessagesListDB database) {
        this.__db = database;
        this.__insertAdapterOfMessageEntity = new MessageEntityInsertAdapter(database, "INSERT OR ABORT" + COLUMNS);
        this.__writeAdapterOfMessageEntity = new MessageEntityInsertAdapter(database, "INSERT OR REPLACE" + COLUMNS);
        this.__updateAdapterOfMessageEntity = new EntityUpdateAdapter(database);
        this.__preparedStmtOfUpdateMessageAppOffline = new SharedStatement(database, "UPDATE messages SET is_offline = ? WHERE id = ?");
        this.__preparedStmtOfUpdateBrandingValue = new SharedStatement(database, "UPDATE messages SET is_flagged = ? WHERE id = ?");
    }
}
