/*
 * Encodes and decodes URL-safe Base64 without padding or line breaks, using one flag set for both
 * directions.
 */
@file:JvmName("Base64Utils")

package codec2

import android.util.Base64

fun encodeBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, BASE64_FLAGS)

fun decodeBase64(string: String): ByteArray = Base64.decode(string, BASE64_FLAGS)

private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
