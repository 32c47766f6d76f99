/*
 * Writes a single message entity inside a transaction on the DAO's database. Kind 0 inserts it and
 * every other kind updates it. Each path acquires a statement from its adapter, binds the entity,
 * executes the statement and releases it in an inner finally before the transaction is marked
 * successful. The insert returns the row id from executeInsert, and the update returns Unit.
 */
package app.chat.local;

import sqlite.SqliteStatement;

import app.support.EntityUpdateAdapter;

import kotlin.Unit;

import entities.MessageEntity;

import storage.Database;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final int kind;
    public final MessagesThreadDao_Impl dao;
    public final MessageEntity entity;

    public TransactionCallable(MessagesThreadDao_Impl messagesThreadDao_Impl, MessageEntity messageEntity, int kind) {
        this.kind = kind;
        this.dao = messagesThreadDao_Impl;
        this.entity = messageEntity;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                MessagesThreadDao_Impl messagesThreadDao_Impl = this.dao;
                Database __db = messagesThreadDao_Impl.__db;
                __db.beginTransaction();
                try {
                    MessageEntityInsertAdapter entityInsertAdapter = messagesThreadDao_Impl.__insertAdapterOfMessageEntity;
                    SqliteStatement statement = entityInsertAdapter.acquire();
                    long insertedRowId;
                    // Because this try is nested inside the transaction's try, a throw from bind
                    // or executeInsert still releases the statement. The outer finally then ends
                    // the transaction without its having been marked successful.
                    try {
                        entityInsertAdapter.bind(statement, this.entity);
                        insertedRowId = statement.executeInsert();
                    } finally {
                        entityInsertAdapter.release(statement);
                    }
                    __db.setTransactionSuccessful();
                    // The long row id is autoboxed to Long, since call returns Object.
                    return insertedRowId;
                } finally {
                    __db.endTransaction();
                }
            default:
                MessagesThreadDao_Impl messagesThreadDao_Impl2 = this.dao;
                Database __db2 = messagesThreadDao_Impl2.__db;
                __db2.beginTransaction();
                try {
                    EntityUpdateAdapter entityUpdateAdapter = messagesThreadDao_Impl2.__updateAdapterOfMessageEntity;
                    SqliteStatement statement2 = entityUpdateAdapter.acquire();
                    try {
                        entityUpdateAdapter.bind(statement2, this.entity);
                        statement2.step();
                    } finally {
                        entityUpdateAdapter.release(statement2);
                    }
                    __db2.setTransactionSuccessful();
                } finally {
                    __db2.endTransaction();
                }
                // This return is reached only after the transaction has ended normally. It yields
                // Unit and not any result of step.
                return Unit.INSTANCE;
        }
    }
}
