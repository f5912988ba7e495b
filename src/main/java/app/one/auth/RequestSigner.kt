/*
 * Produces an Ed25519 "Signature" authorization header for a request. A key id is built from the
 * client id, the public key, a random salt and a timestamp. It heads a byte string describing the
 * request, which is hashed with SHA-512, prefixed and signed with the private key.
 */
package app.one.auth

import android.net.Uri
import codec2.decodeBase64
import codec2.encodeBase64
import com.github.kittinunf.fuel.core.Method
import java.security.MessageDigest
import java.security.SecureRandom
import r10.one.auth.internal.Ed25519KeyPair

public object RequestSigner {
    // Fixed 64-byte prefix prepended to the request digest before signing; set to the service's value.
    private val PKCS8_PREFIX: ByteArray = ByteArray(64)

    fun buildSignatureBase(
        contentType: String,
        httpMethod: String,
        body: String,
        aad: ByteArray?,
        signatureHeader: String,
        url: String,
    ): ByteArray {
        val service = Uri.parse(url)

        val path = (service?.path ?: throw NotImplementedError("The service doesn't implement an artifact endpoint"))
            .let { path ->
                val queryString = service.encodedQuery
                // The path always ends with '?': "/token" gives "/token?", and with query a=1
                // gives "/token?a=1".
                return@let if (queryString.isNullOrEmpty()) "$path?" else "$path?${queryString}"
            }
        // Zero bytes separate the text fields. Next come the body and aad lengths as 8-byte
        // little-endian counts, then the raw bytes. A 2-byte body with no aad gives 02 00 00 00 00
        // 00 00 00 followed by eight zero bytes.
        return signatureHeader.toByteArray() + 0x00.toByte() + httpMethod.toByteArray() + 0x00.toByte() +
            path.toByteArray() + 0x00.toByte() +
            contentType.toByteArray() + 0x00.toByte() +
            body.toByteArray().size.toLong().toLittleEndianBytes() +
            (aad?.size ?: 0).toLong().toLittleEndianBytes() +
            body.toByteArray() +
            (aad ?: byteArrayOf())
    }

    fun createAuthorizationHeader(
        clientId: String,
        ed25519KeyPair: Ed25519KeyPair,
        contentType: String,
        httpRequestBody: String,
        url: String,
    ): String {
        val signatureHeader = buildKeyId(clientId, ed25519KeyPair)

        val signatureData = signRequest(ed25519KeyPair, contentType, httpRequestBody, url, signatureHeader)

        return "Signature $signatureHeader.$signatureData"
    }

    internal fun buildKeyId(
        clientId: String,
        ed25519KeyPair: Ed25519KeyPair,
        salt: String = encodeBase64(ByteArray(16).also { SecureRandom().nextBytes(it) }),
        ts: String = String.format("%x", System.currentTimeMillis() / 1000),
    ): String {
        val keyIdVersion = "1a"

        // Five dot-separated parts: version, client id, public key x, Base64 of 16 random salt
        // bytes, and epoch seconds in unpadded lowercase hex (255 seconds gives "ff").
        return "$keyIdVersion.$clientId.${ed25519KeyPair.x}.$salt.$ts"
    }

    internal fun signRequest(
        ed25519KeyPair: Ed25519KeyPair,
        contentType: String,
        httpRequestBody: String,
        url: String,
        signatureHeader: String,
        aad: ByteArray = "".toByteArray(),
    ): String {
        val signatureBase = buildSignatureBase(
            contentType,
            Method.POST.value,
            httpRequestBody,
            aad,
            signatureHeader,
            url
        )

        // Calculate SHA-512 digest
        val messageDigest = MessageDigest.getInstance("SHA-512").digest(signatureBase)

        val data = PKCS8_PREFIX + messageDigest
        val stringSignature = signBytes(data, ed25519KeyPair.d)
        return encodeBase64(stringSignature)
    }

    fun signBytes(messageBody: ByteArray, base64PrivateKey: String): ByteArray {
        // Rebuilds the key pair from the Base64 private key on each call, so callers pass only the
        // encoded d value.
        val ed25519KeyPair = Ed25519KeyPair.fromPrivateKey(decodeBase64(base64PrivateKey))

        val signature = ed25519KeyPair.sign(messageBody)

        return signature
    }


}
