/*
 * Wraps a 32-byte public key, taken as bytes or derived from a SecretKey, that seals messages with
 * Crypto.Box using a new SecureRandom. Equality and hashing compare the bytes, and toString gives
 * Base64.
 */
package app.crypto

import app.crypto.box.Crypto
import app.crypto.box.Ed25519Keys
import codec2.encodeBase64
import java.security.SecureRandom

class PublicKey(val bytes: ByteArray) {

    constructor(sk: SecretKey) : this(Ed25519Keys.derivePublicKey(sk.bytes))

    init {
        require(bytes.size == 32) { "Invalid key size" }
    }

    fun seal(message: ByteArray): ByteArray = Crypto.Box.seal(bytes, message, SecureRandom())

    override fun equals(other: Any?): Boolean =
        this === other || other is PublicKey && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun toString(): String = encodeBase64(bytes)
}
