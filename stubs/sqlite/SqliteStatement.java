package sqlite;

/** Stands in for the SQLite statement that Room's generated code binds and runs (over Android's SQLiteStatement). */
public final class SqliteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    public SqliteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void step() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }
}
