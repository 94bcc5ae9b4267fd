/*
 * Wraps a HashMap in Collections.synchronizedMap and locks on that map for put and remove, each
 * returning the previous value or null.
 */
package com.quararen.ut.safe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SafeMap<K, V> {

    public Map<K, V> mMap;

    public SafeMap() {
        mMap = Collections.synchronizedMap(new HashMap<K, V>());
    }

    public V put(K key, V value) {
        synchronized (mMap) {
            return mMap.put(key, value);
        }
    }

    public V remove(K key) {
        synchronized (mMap) {
            return mMap.remove(key);
        }
    }
}
