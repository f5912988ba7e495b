package crypto

import org.bouncycastle.math.ec.rfc8032.Ed25519 as Rfc8032

/**
 * Ed25519 signatures over raw key bytes, on the served Bouncy Castle implementation.
 */
object Ed25519 {

    /** The 32-byte public key of a 32-byte private key (seed). */
    fun publicKey(privateKey: ByteArray): ByteArray =
        ByteArray(Rfc8032.PUBLIC_KEY_SIZE).also { Rfc8032.generatePublicKey(privateKey, 0, it, 0) }

    /** Signs with the 32 private bytes followed by the 32 public bytes. */
    fun sign(keyPair: ByteArray, message: ByteArray): ByteArray =
        ByteArray(Rfc8032.SIGNATURE_SIZE).also {
            Rfc8032.sign(keyPair, 0, keyPair, Rfc8032.SECRET_KEY_SIZE, message, 0, message.size, it, 0)
        }
}
