/*
 * Runs a batch write of a list of messages inside one transaction on the DAO's database, and the
 * integer selector chooses which of two adapters performs it. The constructor only captures the
 * DAO, the list and the selector, and call() does all the work, returning Kotlin's Unit singleton
 * once the batch is written.
 */
package app.chat.local;

import kotlin.Unit;

import storage.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListWriteCallable implements Callable {
    public final int kind;
    public final MessagesThreadDao_Impl dao;
    public final List messages;

    public ListWriteCallable(MessagesThreadDao_Impl messagesThreadDao_Impl, ArrayList arrayList, int kind) {
        this.kind = kind;
        this.dao = messagesThreadDao_Impl;
        this.messages = arrayList;
    }

    @Override
    public final Object call() {
        // Only selector 0 reaches the insert adapter; 1 and every other value fall to the default
        // branch and its write adapter.
        switch (this.kind) {
            case 0:
                MessagesThreadDao_Impl messagesThreadDao_Impl = this.dao;
                Database __db = messagesThreadDao_Impl.__db;
                __db.beginTransaction();
                try {
                    messagesThreadDao_Impl.__insertAdapterOfMessageEntity.writeAll(this.messages);
                    // The transaction is marked successful only after writeAll returns, so if
                    // writeAll throws, endTransaction in the finally runs on an unmarked
                    // transaction.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            default:
                MessagesThreadDao_Impl messagesThreadDao_Impl2 = this.dao;
                Database __db2 = messagesThreadDao_Impl2.__db;
                __db2.beginTransaction();
                try {
                    messagesThreadDao_Impl2.__writeAdapterOfMessageEntity.writeAll(this.messages);
                    __db2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db2.endTransaction();
                }
        }
    }
}
