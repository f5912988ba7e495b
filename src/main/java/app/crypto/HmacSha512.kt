/*
 * Computes an HMAC-SHA512 tag with a fixed key, creating and initialising a new Mac on each call.
 */
package app.crypto

import java.security.Key
import javax.crypto.Mac

data class HmacSha512(private val key: Key) {

    fun hmac(message: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA512").also { it.init(key) }.doFinal(message)
}
