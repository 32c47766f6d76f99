package app.support;

import storage.Database;

/** Inserts rows of the table that [kind] names (12: a message) into [database]. */
public final class EntityInsertAdapter {
    public final Database database;
    public final int kind;

    public EntityInsertAdapter(Database database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
