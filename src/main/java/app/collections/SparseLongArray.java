/*
 * Maps long keys to values in two parallel arrays that are kept sorted by key and searched by
 * binary search. A removal only marks its slot with the shared DELETED marker and sets gcNeeded;
 * compact later packs the live entries together. size, indexOfKey, keyAt and valueAt compact
 * first, so the positions they take or return refer to the packed arrays.
 */
package app.collections;

public class SparseLongArray<E> implements Cloneable {

  /**
   * Marker stored in values for a removed slot. Its key stays in place, so the key array remains
   * sorted for searching.
   */
  private static final Object DELETED = new Object();
  /**
   * True while at least one slot holds DELETED, which means the raw size field may still count
   * removed slots.
   */
  private boolean gcNeeded = false;
  private long[] keys;
  private Object[] values;
  private int size;

  public SparseLongArray() {
    this(10);
  }

  // Drops the slots marked DELETED and packs the remaining entries to the front.
  private void compact() {
    final int n = size;
    final long[] keys = this.keys;
    final Object[] values = this.values;

    int out = 0;
    for (int i = 0; i < n; i++) {
      final Object value = values[i];
      if (value != DELETED) {
        if (i != out) {
          keys[out] = keys[i];
          values[out] = value;
          values[i] = null;
        }
        out++;
      }
    }
    gcNeeded = false;
    size = out;
  }

  public void clear() {
    final int n = size;
    final Object[] values = this.values;
    for (int i = 0; i < n; i++) {
      values[i] = null;
    }
    size = 0;
    gcNeeded = false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public SparseLongArray<E> clone() {
    SparseLongArray<E> clone = null;
    try {
      clone = (SparseLongArray<E>) super.clone();
      // Both arrays are copied, so the clone can change without affecting this map, but the value
      // objects themselves are shared.
      clone.keys = keys.clone();
      final Object[] values = this.values;
      Object[] aa = new Object[values.length];
      System.arraycopy(values, 0, aa, 0, values.length);
      clone.values = aa;
    } catch (CloneNotSupportedException cnse) {
      throw new AssertionError(cnse);
    }
    return clone;
  }

  public boolean containsKey(long key) {
    return indexOfKey(key) >= 0;
  }

  public E get(long key) {
    return getOrDefault(key, null);
  }

  public E getOrDefault(long key, E valueIfKeyNotFound) {
    // Searches without compacting, so a key whose slot is marked DELETED is still found and must
    // be treated as absent.
    final int i = ContainerUtils.binarySearch(keys, size, key);

    @SuppressWarnings("unchecked") final E value = (i < 0 || values[i] == DELETED) ? valueIfKeyNotFound : (E) values[i];
    return value;
  }

  public int indexOfKey(long key) {
    if (gcNeeded) compact();
    return ContainerUtils.binarySearch(keys, size, key);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  public long keyAt(int index) {
    if (gcNeeded) compact();
    return keys[index];
  }

  public void put(long key, E value) {
    int i = ContainerUtils.binarySearch(keys, size, key);
    if (i >= 0) {
      values[i] = value;
    } else {
      i = ~i;
      // The insertion point can land on a removed slot. Reusing it keeps the keys in order,
      // because the new key is greater than the key before it and smaller than the removed key.
      // For keys [1, 3, 5] with 3 deleted, put(2) gets ~1, and slot 1 becomes key 2.
      if (i < size && values[i] == DELETED) {
        keys[i] = key;
        values[i] = value;
        return;
      }

      // Compacts only when the arrays are full, since freeing removed slots may make growth
      // unnecessary.
      if (gcNeeded && size >= keys.length) {
        compact();
        // Search again because indices may have changed.
        i = ~ContainerUtils.binarySearch(keys, size, key);
      }

      if (size >= keys.length) {
        // The new length comes from ContainerUtils.idealArraySize for one more entry than the
        // current size.
        final int n = ContainerUtils.idealArraySize(size + 1);
        final long[] nkeys = new long[n];
        final Object[] nvalues = new Object[n];

        System.arraycopy(keys, 0, nkeys, 0, keys.length);
        System.arraycopy(values, 0, nvalues, 0, values.length);

        keys = nkeys;
        values = nvalues;
      }

      // Shifts the entries from the insertion point one step right to open slot i. For example,
      // inserting at 1 with size 3 moves 2 entries.
      if (size - i != 0) {
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
      }

      keys[i] = key;
      values[i] = value;
      size++;
    }
  }

  public void delete(long key) {
    // Deletion is lazy: the slot keeps its key, and deleting a missing or already deleted key does
    // nothing.
    final int i = ContainerUtils.binarySearch(keys, size, key);
    if (i >= 0) {
      if (values[i] != DELETED) {
        values[i] = DELETED;
        gcNeeded = true;
      }
    }
  }

  /**
   * Uses the raw slot position as it stands, without compacting first.
   */
  public void removeAt(int index) {
    if (values[index] != DELETED) {
      values[index] = DELETED;
      gcNeeded = true;
    }
  }

  public int size() {
    if (gcNeeded) compact();
    return size;
  }

  @SuppressWarnings("unchecked")
  public E valueAt(int index) {
    if (gcNeeded) compact();
    return (E) values[index];
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    // size() compacts first, so the loop below walks only live entries.
    if (size() <= 0) {
      return "{}";
    }

    StringBuilder buffer = new StringBuilder(size * 28);
    buffer.append('{');
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      long key = keyAt(i);
      buffer.append(key);
      buffer.append('=');
      Object value = valueAt(i);
      // A value that is this map itself prints as "(this Map)", which keeps toString from
      // recursing forever.
      if (value != SparseLongArray.this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }

  public SparseLongArray(int initialCapacity) {
    // A capacity of zero uses the shared empty arrays from ContainerUtils, and the first put then
    // allocates real arrays.
    if (initialCapacity == 0) {
      keys = ContainerUtils.EMPTY_LONGS;
      values = ContainerUtils.EMPTY_OBJECTS;
    } else {
      initialCapacity = ContainerUtils.idealArraySize(initialCapacity);
      keys = new long[initialCapacity];
      values = new Object[initialCapacity];
    }
  }
}
