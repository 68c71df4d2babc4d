/*
 * Wraps a LinkedHashMap in access order, so get and put move an entry to the end and entries()
 * iterates from least to most recently used. It has no size limit of its own; entries leave only
 * through remove or the entry set.
 */
package collection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LruMap<K, V> {

    public final LinkedHashMap<K, V> map;

    public LruMap(int initialCapacity, float loadFactor) {
        // true: entries are ordered by access
        this.map = new LinkedHashMap<>(initialCapacity, loadFactor, true);
    }

    public final V get(K key) {
        return this.map.get(key);
    }

    public final Set<Map.Entry<K, V>> entries() {
        return this.map.entrySet();
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final V put(K key, V value) {
        return this.map.put(key, value);
    }

    public final V remove(K key) {
        return this.map.remove(key);
    }
}
