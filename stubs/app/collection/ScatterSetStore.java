// Stands in for androidx.collection's MutableScatterSet at the slot level (its metadata and element
// arrays, which the library hides from Kotlin callers): a set of values.
package app.collection;

import androidx.collection.MutableScatterSet;

public final class ScatterSetStore {
    private final MutableScatterSet<Object> set = new MutableScatterSet<>(6);

    public long[] getMetadata() {
        return set.metadata;
    }

    public Object[] getElements() {
        return set.elements;
    }

    public int getCapacity() {
        return set.getCapacity();
    }

    public boolean add(Object element) {
        return set.add(element);
    }

    public void removeElementAt(int index) {
        set.removeElementAt(index);
    }

    public boolean isEmpty() {
        return set.isEmpty();
    }
}
