/*
 * Shares one ServiceStorage across the process; it needs init before it stores anything.
 */
package app.one.auth

object StorageHolder {
    val storage = ServiceStorage()
}
