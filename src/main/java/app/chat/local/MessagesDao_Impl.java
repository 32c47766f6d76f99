/*
 * Holds a database handle together with an insert adapter and a delete adapter for message
 * entities, all three built from the one database passed to the constructor.
 */
package app.chat.local;

import app.support.EntityDeleteAdapter;
import app.support.EntityInsertAdapter;

import com.branelor.chat.provider.repository.local.MessagesListDB;

import storage.Database;

public final class MessagesDao_Impl {
    public final Database __db;
    public final EntityInsertAdapter __insertAdapterOfMessageEntity;
    public final EntityDeleteAdapter __deleteAdapterOfMessageEntity;

    /**
     * The list database is stored directly as __db, so it has to be a Database subtype for this to
     * compile.
     */
    public MessagesDao_Impl(MessagesListDB database) {
        this.__db = database;
        this.__insertAdapterOfMessageEntity = new EntityInsertAdapter(database, 12);
        this.__deleteAdapterOfMessageEntity = new EntityDeleteAdapter(database, 25);
    }
}
