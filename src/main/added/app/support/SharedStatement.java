/*
 * Hands out one cached compiled statement to a single caller at a time: acquire compiles it on
 * first use, and release frees it for the next caller.
 */
package app.support;

import sqlite.SqliteStatement;
import storage.Database;

/** A statement of [database] that is compiled once and reused: acquired, bound, run, released. */
public class SharedStatement {
    public final Database database;
    private final String sql;
    private SqliteStatement statement;
    private boolean inUse;

    public SharedStatement(Database database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    public synchronized SqliteStatement acquire() {
        // While the cached statement is taken, each caller gets a newly compiled one, and release
        // ignores it, so inUse stays set.
        if (inUse) return new SqliteStatement(database.sqlite.compileStatement(sql));
        inUse = true;
        if (statement == null) statement = new SqliteStatement(database.sqlite.compileStatement(sql));
        return statement;
    }

    public synchronized void release(SqliteStatement statement) {
        if (statement == this.statement) inUse = false;
    }
}
