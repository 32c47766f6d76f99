/*
 * Wraps three different actions behind one Callable, chosen by the kind field. Kinds 0 and 1 take
 * a pooled update statement from the message DAO, bind the flag as 0 or 1 plus a string, step it
 * in a transaction and release the statement. The third constructor fixes kind at 2; when its flag
 * is set, it schedules a dispatch task on the holder's executor. The owner and argument fields are
 * typed Object and cast per kind, so the constructor used has to match the kind.
 */
package app.chat.local;

import sqlite.SqliteStatement;

import classwork.ClassworkListBinding;

import tasks.CompletionToken;

import executors.ExecutorTask;

import runnables.DispatchTask;

import kotlin.Unit;

import dispatch.DispatcherHolder;
import dispatch.DispatcherPool;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import storage.Database;

public final class SettingsCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final boolean flag;
    public final Object argument;

    /**
     * Pass 0 or 1 as kind here; the default branch casts owner and argument to the types only the
     * other constructor stores.
     */
    public SettingsCallable(MessagesThreadDao_Impl messagesThreadDao_Impl, boolean flag, String str, int kind) {
        this.kind = kind;
        this.owner = messagesThreadDao_Impl;
        this.flag = flag;
        this.argument = str;
    }

    public SettingsCallable(boolean flag, DispatcherHolder dispatcherHolder, ClassworkListBinding binding) {
        this.kind = 2;
        this.flag = flag;
        this.argument = dispatcherHolder;
        this.owner = binding;
    }

    @Override
    public final Object call() {
        // The flag is turned into an integer because the statements bind it with bindLong; true
        // binds 1 to parameter 1, false binds 0.
        int flagValue = this.flag ? 1 : 0;
        switch (this.kind) {
            case 0:
                MessagesThreadDao_Impl messagesThreadDao_Impl = (MessagesThreadDao_Impl) this.owner;
                SqliteStatement releaseCallback = messagesThreadDao_Impl.__preparedStmtOfUpdateMessageAppOffline.acquire();
                releaseCallback.bindLong(1, flagValue);
                bindString(releaseCallback, 2, (String) this.argument);
                Database __db = messagesThreadDao_Impl.__db;
                __db.beginTransaction();
                try {
                    releaseCallback.step();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // The release sits in the finally after endTransaction, so the pooled
                    // statement goes back even when step throws.
                    messagesThreadDao_Impl.__preparedStmtOfUpdateMessageAppOffline.release(releaseCallback);
                }
            case 1:
                MessagesThreadDao_Impl messagesThreadDao_Impl2 = (MessagesThreadDao_Impl) this.owner;
                SqliteStatement releaseCallback2 = messagesThreadDao_Impl2.__preparedStmtOfUpdateBrandingValue.acquire();
                releaseCallback2.bindLong(1, flagValue);
                bindString(releaseCallback2, 2, (String) this.argument);
                Database __db2 = messagesThreadDao_Impl2.__db;
                __db2.beginTransaction();
                try {
                    releaseCallback2.step();
                    __db2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db2.endTransaction();
                    messagesThreadDao_Impl2.__preparedStmtOfUpdateBrandingValue.release(releaseCallback2);
                }
            default:
                // With kind 2 and a false flag nothing is scheduled; either way this branch
                // returns null, unlike the Unit returned by the update branches.
                if (flagValue != 0) {
                    DispatcherHolder dispatcherHolder = (DispatcherHolder) this.argument;
                    ClassworkListBinding binding = (ClassworkListBinding) this.owner;
                    DispatchTask task = new DispatchTask(6, dispatcherHolder, binding);
                    ExecutorService executorService = DispatcherPool.executorService;
                    CompletionToken token = new CompletionToken();
                    Executor executor = dispatcherHolder.executor;
                    // The task is wrapped with the holder's executor and a new completion token,
                    // then run on that same executor.
                    executor.execute(new ExecutorTask(task, executor, token, 6));
                }
                return null;
        }
    }

    /**
     * A null value goes through bindNull instead of bindString. Indices are 1-based, as the calls
     * with 1 and 2 show.
     */
    private static void bindString(SqliteStatement _statement, int _index, String value) {
        if (value == null) {
            _statement.bindNull(_index);
        } else {
            _statement.bindString(_index, value);
        }
    }
}
