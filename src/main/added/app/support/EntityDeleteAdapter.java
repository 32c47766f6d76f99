package app.support;

import storage.Database;

/** Deletes rows of the table that [kind] names (25: a message) from [database]. */
public final class EntityDeleteAdapter {
    public final Database database;
    public final int kind;

    public EntityDeleteAdapter(Database database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
