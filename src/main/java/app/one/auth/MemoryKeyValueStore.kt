/*
 * Stores entries in an in-memory HashMap, so nothing persists beyond this instance.
 */
package app.one.auth

import java.util.HashMap

public class MemoryKeyValueStore : KeyValueStore {
    private val map = HashMap<String, String>()
    override fun put(key: String, value: String) {
        map[key] = value
    }

    override val keys: Set<String>
        get() = map.keys.toSet()

    override fun get(key: String): String? = map[key]

    override fun remove(key: String) {
        map.remove(key)
    }
}
