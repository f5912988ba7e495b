/*
 * Wraps a 32-byte secret key whose public key is derived once at construction. The init check runs
 * before the publicKey initializer, so derivation only ever sees 32 bytes. The open method passes
 * the secret bytes followed by the public bytes to Crypto.Box.open.
 */
package app.crypto

import app.crypto.box.Crypto
import codec2.encodeBase64

class SecretKey(val bytes: ByteArray) {

    init {
        require(bytes.size == 32) { "Invalid key size" }
    }

    constructor() : this(ByteArray(32).randomBytes())

    val publicKey: PublicKey = PublicKey(this)

    fun open(message: ByteArray): ByteArray = Crypto.Box.open(bytes + publicKey.bytes, message)

    override fun equals(other: Any?): Boolean =
        this === other || other is SecretKey && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    override fun toString(): String = encodeBase64(bytes)
}
