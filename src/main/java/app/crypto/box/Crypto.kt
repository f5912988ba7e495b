package app.crypto.box

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.math.ec.rfc7748.X25519

/** Public keys of the 32-byte box secret keys (Curve25519). */
object Ed25519Keys {
    fun derivePublicKey(secretKey: ByteArray): ByteArray =
        ByteArray(X25519.POINT_SIZE).also { X25519.scalarMultBase(secretKey, 0, it, 0) }
}

object Crypto {

    /**
     * Anonymous sealed boxes: a fresh key pair is agreed with the recipient's public key, and the
     * message is encrypted under a key drawn from that secret. The output is the ephemeral public
     * key, the nonce, then the ciphertext; only the recipient's secret key opens it.
     */
    object Box {
        private const val NONCE_SIZE = 12

        fun seal(publicKey: ByteArray, message: ByteArray, random: SecureRandom): ByteArray {
            val ephemeralSecret = ByteArray(X25519.SCALAR_SIZE).also { random.nextBytes(it) }
            val ephemeralPublic = Ed25519Keys.derivePublicKey(ephemeralSecret)
            val nonce = ByteArray(NONCE_SIZE).also { random.nextBytes(it) }
            val cipher = cipher(Cipher.ENCRYPT_MODE, ephemeralSecret, publicKey, ephemeralPublic, publicKey, nonce)
            return ephemeralPublic + nonce + cipher.doFinal(message)
        }

        /** Opens with the 32 secret bytes followed by the 32 public bytes. */
        fun open(keyPair: ByteArray, sealed: ByteArray): ByteArray {
            val ephemeralPublic = sealed.copyOfRange(0, X25519.POINT_SIZE)
            val nonce = sealed.copyOfRange(X25519.POINT_SIZE, X25519.POINT_SIZE + NONCE_SIZE)
            val secret = keyPair.copyOfRange(0, X25519.SCALAR_SIZE)
            val publicKey = keyPair.copyOfRange(X25519.SCALAR_SIZE, keyPair.size)
            val cipher = cipher(Cipher.DECRYPT_MODE, secret, ephemeralPublic, ephemeralPublic, publicKey, nonce)
            return cipher.doFinal(sealed, X25519.POINT_SIZE + NONCE_SIZE, sealed.size - X25519.POINT_SIZE - NONCE_SIZE)
        }

        private fun cipher(
            mode: Int, secret: ByteArray, otherPublic: ByteArray,
            ephemeralPublic: ByteArray, recipientPublic: ByteArray, nonce: ByteArray
        ): Cipher {
            val shared = ByteArray(X25519.POINT_SIZE)
            X25519.scalarMult(secret, 0, otherPublic, 0, shared, 0)
            val key = MessageDigest.getInstance("SHA-256").digest(shared + ephemeralPublic + recipientPublic)
            return Cipher.getInstance("AES/GCM/NoPadding").apply {
                init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            }
        }
    }
}
