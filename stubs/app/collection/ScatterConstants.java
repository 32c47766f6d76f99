// Stands in for androidx.collection's internal constants: the metadata of an empty table.
package app.collection;

public final class ScatterConstants {
    public static final long[] EMPTY_GROUP = androidx.collection.ScatterMapKt.EmptyGroup;
}
