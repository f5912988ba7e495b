/*
 * Holds an Ed25519 key as JWK members with base64 text values. It builds that key from raw private
 * key bytes, and signs by decoding those members back to bytes.
 */
package r10.one.auth.internal

import codec2.decodeBase64
import codec2.encodeBase64
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.security.MessageDigest
import crypto.Ed25519

@Serializable
data class Ed25519KeyPair(
    @SerialName("kty") val kty: String,
    @SerialName("crv") val crv: String,
    @SerialName("x") val x: String,
    @SerialName("d") val d: String = "",
    @SerialName("use") val use: String,
    @SerialName("kid") val kid: String
) {
    // "1a" tag, a zero byte, then the raw public key bytes, encoded
    val thumbprint: String
        get() = encodeBase64(
            "1a".toByteArray().plus(0x0.toByte()).plus(
                decodeBase64(
                    x
                )
            )
        )

    /**
     * Passes the decoded d bytes followed by the decoded x bytes to the signer as one key.
     */
    fun sign(message: ByteArray): ByteArray =
        Ed25519.sign(decodeBase64(d) + decodeBase64(x), message)

    companion object {
        // SHA-256 over the canonical JWK members of the public key
        private fun computeThumbprint(x: String): String {
            // Members appear in sorted name order with no whitespace, so the same x always yields
            // the same digest.
            val canonicalJson = """{"crv":"Ed25519","kty":"OKP","x":"$x"}"""
            return encodeBase64(MessageDigest.getInstance("SHA-256").digest(canonicalJson.toByteArray()))
        }
        // Derives the public key from the private bytes, then sets kid from the encoded public
        // key, so kid follows the private key.
        fun fromPrivateKey(bytes: ByteArray): Ed25519KeyPair {
            val publicKey = encodeBase64(Ed25519.publicKey(bytes))
            val kid = computeThumbprint(publicKey)
            val privateKey = encodeBase64(bytes)
            return Ed25519KeyPair("OKP", "Ed25519", publicKey, privateKey, "sig", kid)
        }
    }
}
