package hashing

import java.security.MessageDigest

/** Hex digests of text. */
object Hasher {
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
