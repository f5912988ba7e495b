/*
 * Builds a request token with HmacUtil.sign from two inputs: the UTF-8 bytes of the secret key and
 * salt joined by a comma, and a string joining secret key, salt, user agent, boot time and clock
 * skew with underscores. The secret key and a base time are stored AES-encrypted and are decrypted
 * on every call, using a key derived with PBKDF2. Clock skew is the caller's current time in
 * seconds minus that base time. generateSalt produces the random salt that callers pass back into
 * createToken.
 */
package auth.token

import android.util.Base64
import api.repository.HmacUtil
import hirondelle.date4j.DateTime
import config.AnonymousConstants
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object TokenGenerator {

    /**
     * Both operands are in seconds. For example, 1000 minus a base of 400 gives 600, and a current
     * time earlier than the base gives a negative skew.
     */
    private fun clockSkew(currentTimeMillisInSec: Long): Long {
        return (currentTimeMillisInSec
                - baseTime() //Sec
                )
    }

    private fun baseTime(): Long {
        val decryptedBaseTime: String =
            String(
                decrypt(
                    AnonymousConstants.ANONYMOUS_BASE_TIME,
                    AnonymousConstants.ANONYMOUS_PASS_PHRASE,
                    AnonymousConstants.ANONYMOUS_BASE_TIME_SALT,
                    AnonymousConstants.ANONYMOUS_BASE_TIME_IV,
                    500
                )
            )

        // The base time string is read in Japan time, the zone the request's device time is sent
        // in, so the result is the same on every device.
        return DateTime(decryptedBaseTime).getMilliseconds(TimeZone.getTimeZone("GMT+09:00")) / 1000
    }

    private fun decryptKey(): String {
        return String(
            decrypt(
                AnonymousConstants.ANONYMOUS_KEY,
                AnonymousConstants.ANONYMOUS_PASS_PHRASE,
                AnonymousConstants.ANONYMOUS_SALT,
                AnonymousConstants.ANONYMOUS_IV,
                500
            )
        )
    }

    private fun decrypt(
        sec: ByteArray,
        pw: CharArray,
        salt: ByteArray,
        iv: ByteArray,
        count: Int
    ): ByteArray {
        // Derives a 256-bit AES key from the passphrase and salt. Both secrets share the
        // passphrase and the count of 500 but use separate salts and IVs.
        val k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
            PBEKeySpec(
                pw,
                salt,
                count,
                256
            )
        )
        val key = SecretKeySpec(k.encoded, "AES")

        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // If the key or IV is wrong, or the ciphertext is corrupt, doFinal throws. The exception
        // is not caught here, so it propagates out of createToken.
        c.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))

        return c.doFinal(sec)
    }

    @JvmStatic
    fun generateSalt(): String {
        // Uses 8 random bytes. Base64.DEFAULT appends a trailing newline, and that newline stays
        // in the salt string and so ends up in both the hash key and the signed sequence.
        val temp = ByteArray(8)
        val sr = SecureRandom()
        sr.nextBytes(temp)

        return Base64.encodeToString(temp, Base64.DEFAULT)
    }

    @JvmStatic
    fun createToken(saltKey: String, bootTime: Long, userAgent: String, currentTimeMillisInSec: Long): String {

        // Nothing is cached, so every token costs two key derivations and two decryptions.
        val secretKey = decryptKey()
        val clockSkew = clockSkew(
            currentTimeMillisInSec
        )

        //order of the following fields matters
        val hashKey: String = listOf(
            secretKey,
            saltKey,
            userAgent,
            bootTime.toString(),
            clockSkew.toString()
        ).joinToString("_")

        //secret key and salt, comma separated
        val sequence: String = listOf(secretKey, saltKey).joinToString(",")

        //don't shorten by Base64.encodeToString(sequence.toByteArray(), Base64.DEFAULT), the result is not same
        val sequenceBase64 = sequence.toByteArray(Charset.forName("UTF-8"))

        return HmacUtil.sign(
            sequenceBase64,
            hashKey
        )
    }
}
