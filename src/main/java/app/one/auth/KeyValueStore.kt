/*
 * Defines a string-to-string store contract: put, get, remove and a key set.
 */
package app.one.auth

public interface KeyValueStore {
    public fun put(key: String, value: String)
    public val keys: Set<String>
    public operator fun get(key: String): String?
    public fun remove(key: String)

    public companion object
}
