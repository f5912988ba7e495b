/*
 * Fills the array in place from SecureRandom and returns it for chaining.
 */
package app.crypto

import java.security.SecureRandom

fun ByteArray.randomBytes(): ByteArray {
    SecureRandom().nextBytes(this)
    return this
}
