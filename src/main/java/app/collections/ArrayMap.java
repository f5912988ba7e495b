/*
 * Adds the java.util.Map interface on top of SimpleArrayMap's packed storage. The key, value and
 * entry views all come from one MapCollections instance. Its callbacks read and write this map's
 * arrays directly, so a change made through a view shows up in the map, and the reverse.
 */
package app.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

  MapCollections<K, V> collections;

  /**
   * The helper is created lazily on the first view request and then kept, so repeated keySet,
   * values or entrySet calls share it.
   */
  private MapCollections<K, V> getCollections() {
    if (collections == null) {
      collections = new MapCollections<K, V>() {
        @Override
        protected int colGetSize() {
          return ArrayMap.this.mSize;
        }

        @Override
        protected Object colGetEntry(int index, int offset) {
          // Keys and values sit in alternating slots of mArray, two per entry, so entry 2 with
          // offset 1 reads slot 5.
          return ArrayMap.this.mArray[(index << 1) + offset];
        }

        @Override
        protected int colIndexOfKey(Object key) {
          return ArrayMap.this.indexOfKey(key);
        }

        @Override
        protected int colIndexOfValue(Object value) {
          return ArrayMap.this.indexOfValue(value);
        }

        @Override
        protected Map<K, V> colGetMap() {
          return ArrayMap.this;
        }

        @Override
        protected void colPut(K key, V value) {
          ArrayMap.this.put(key, value);
        }

        @Override
        protected V colSetValue(int index, V value) {
          return ArrayMap.this.setValueAt(index, value);
        }

        @Override
        protected void colRemoveAt(int index) {
          ArrayMap.this.removeAt(index);
        }

        @Override
        protected void colClear() {
          ArrayMap.this.clear();
        }
      };
    }
    return collections;
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    return getCollections().getEntrySet();
  }

  @Override
  public Set<K> keySet() {
    return getCollections().getKeySet();
  }


  public boolean removeAllKeys(Collection<?> collection) {
    // Delegates to the shared MapCollections helper, with this map as the target.
    return MapCollections.removeAllHelper(this, collection);
  }

  public ArrayMap(SimpleArrayMap map) {
    super(map);
  }

  /**
   * Create a new empty {@link ArrayMap}.
   */
  public ArrayMap() {
    super();
  }

  /**
   * Create a new {@link ArrayMap} with a given initial capacity.
   */
  public ArrayMap(int capacity) {
    super(capacity);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> map) {
    int N = map.size();
    // Reserves room for all incoming entries up front so the loop does not grow the arrays again
    // and again. Keys that are already present are overwritten, which leaves that reserved room
    // unused.
    ensureCapacity(mSize + N);
    for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
      put(entry.getKey(), entry.getValue());
    }
  }

  @Override
  public Collection<V> values() {
    return getCollections().getValues();
  }

}
