package storage;

/** Stands in for Room's database as the chat's generated DAO code uses it: its transactions, over an SQLite database. */
public class Database {
    public final android.database.sqlite.SQLiteDatabase sqlite;

    public Database(android.database.sqlite.SQLiteDatabase sqlite) {
        this.sqlite = sqlite;
    }

    public void beginTransaction() {
        sqlite.beginTransaction();
    }

    public void setTransactionSuccessful() {
        sqlite.setTransactionSuccessful();
    }

    public void endTransaction() {
        sqlite.endTransaction();
    }
}
