package com.branelor.chat.provider.repository.local;

/** The chat's messages database: the threads' messages (the table `messages`), over an SQLite database. */
public class MessagesListDB extends storage.Database {
    public MessagesListDB(android.database.sqlite.SQLiteDatabase sqlite) {
        super(sqlite);
        sqlite.execSQL("CREATE TABLE IF NOT EXISTS messages (id TEXT PRIMARY KEY NOT NULL, chat_thread_id TEXT NOT NULL, "
                + "created_at TEXT NOT NULL, status INTEGER NOT NULL, is_flagged INTEGER NOT NULL, is_offline INTEGER NOT NULL DEFAULT 0)");
    }
}
