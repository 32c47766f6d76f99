// Stands in for androidx.collection's MutableScatterMap at the slot level (its metadata, key and
// value arrays and slot calls, which the library hides from Kotlin callers): a map from keys to values.
package app.collection;

import androidx.collection.MutableScatterMap;

public final class ScatterMapStore {
    private final MutableScatterMap<Object, Object> map = new MutableScatterMap<>(6);

    public long[] getMetadata() {
        return map.metadata;
    }

    public Object[] getKeys() {
        return map.keys;
    }

    public Object[] getValues() {
        return map.values;
    }

    /** The slot of key; for a new key the inverted slot made for it. */
    public int findInsertIndex(Object key) {
        return map.findInsertIndex(key);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public Object removeValueAt(int index) {
        return map.removeValueAt(index);
    }
}
