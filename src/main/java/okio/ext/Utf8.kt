/*
 * Converts a code-point index in UTF-8 bytes into a UTF-16 char index, and parses hex digits. The
 * private decoder walks one sequence at a time, adding the chars each code point needs. It stops
 * at the requested code point, at a forbidden control character, or at a malformed sequence, and a
 * malformed sequence sitting exactly at the requested index still counts as reached.
 */
package okio.ext

import okio.Buffer
import okio.ext.ByteString

val hexDigitChars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Returns the number of UTF-16 chars in the first [i] code points of [bs], or -1 if a control
 * character other than '\n' and '\r' or a malformed sequence comes first.
 */
internal fun utf8ToCharIndex(bs: ByteArray, i: Int): Int {
    return utf8CodePointsToChars(bs, i)
}

/** Returns the value of the hex digit [c]. */
fun hexDigitValue(c: Char): Int {
    return hexDigitToInt(c)
}

/**
 * For bytes 61, C3 A9, F0 9F 98 80, a count of 2 returns 2 and a count of 3 returns 4, since
 * U+1F600 needs a surrogate pair. If the bytes run out first, the full char count is returned.
 */
private fun utf8CodePointsToChars(s: ByteArray, codePointCount: Int): Int {
    val length = s.size
    var i = 0
    var u16 = 0
    var codePointIndex = 0

    while (i < length) {
        val b0 = s[i].toInt()
        // Non-negative bytes are ASCII, and the inner loop consumes a run of them without going
        // back to the lead-byte dispatch.
        if (b0 >= 0) {
            // A single-byte code point, followed by any further single-byte code points.
            if (codePointIndex++ == codePointCount) {
                return u16
            }
            // Control characters other than '\n' and '\r', and U+FFFD, give -1.
            if (b0 != 0xa && b0 != 0xd && (b0 in 0..0x1f || b0 in 0x7f..0x9f) || b0 == 0xfffd) {
                return -1
            }
            u16 += if (b0 < 0x10000) 1 else 2
            i++
            while (i < length && s[i] >= 0) {
                val c = s[i++].toInt()
                if (codePointIndex++ == codePointCount) {
                    return u16
                }
                if (c != 0xa && c != 0xd && (c in 0..0x1f || c in 0x7f..0x9f) || c == 0xfffd) {
                    return -1
                }
                u16 += if (c < 0x10000) 1 else 2
            }
        } else if (b0 shr 5 == -2) {
            if (length <= i + 1) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            val b1 = s[i + 1].toInt()
            // Continuation bytes must match 10xxxxxx; a wrong or missing one ends the scan, giving
            // u16 only if this sequence is the requested one.
            if ((b1 and 0xc0) != 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            // The xor constant cancels the sign-extended marker bits: for C3 A9, (b0 shl 6) is
            // 0xFFFFF0C0 and b1 is 0xFFFFFFA9, so the result is 0xE9.
            val codePoint = b1 xor 0xf80 xor (b0 shl 6)
            // Values below 0x80 would be overlong encodings of ASCII and are treated as malformed.
            if (codePoint < 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            if (codePointIndex++ == codePointCount) {
                return u16
            }
            if (codePoint != 0xa && codePoint != 0xd && (codePoint in 0..0x1f || codePoint in 0x7f..0x9f) || codePoint == 0xfffd) {
                return -1
            }
            u16 += if (codePoint < 0x10000) 1 else 2
            i += 2
        } else if (b0 shr 4 == -2) {
            if (length <= i + 2) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            val b1 = s[i + 1].toInt()
            if ((b1 and 0xc0) != 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }
            val b2 = s[i + 2].toInt()
            if ((b2 and 0xc0) != 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            val codePoint = b2 xor 0xfffe1f80.toInt() xor (b1 shl 6) xor (b0 shl 12)
            if (codePoint < 0x800) {
                return if (codePointIndex == codePointCount) u16 else -1
            }
            if (codePoint in 0xd800..0xdfff) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            if (codePointIndex++ == codePointCount) {
                return u16
            }
            if (codePoint != 0xa && codePoint != 0xd && (codePoint in 0..0x1f || codePoint in 0x7f..0x9f) || codePoint == 0xfffd) {
                return -1
            }
            u16 += if (codePoint < 0x10000) 1 else 2
            i += 3
        } else if (b0 shr 3 == -2) {
            if (length <= i + 3) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            val b1 = s[i + 1].toInt()
            if ((b1 and 0xc0) != 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }
            val b2 = s[i + 2].toInt()
            if ((b2 and 0xc0) != 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }
            val b3 = s[i + 3].toInt()
            if ((b3 and 0xc0) != 0x80) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            val codePoint = b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12) xor (b0 shl 18)
            // Four-byte values must lie in 0x10000..0x10FFFF outside the surrogates; anything else
            // is malformed.
            if (codePoint > 0x10ffff) {
                return if (codePointIndex == codePointCount) u16 else -1
            }
            if (codePoint in 0xd800..0xdfff) {
                return if (codePointIndex == codePointCount) u16 else -1
            }
            if (codePoint < 0x10000) {
                return if (codePointIndex == codePointCount) u16 else -1
            }

            if (codePointIndex++ == codePointCount) {
                return u16
            }
            if (codePoint != 0xa && codePoint != 0xd && (codePoint in 0..0x1f || codePoint in 0x7f..0x9f) || codePoint == 0xfffd) {
                return -1
            }
            // Every accepted four-byte code point is at least 0x10000, so it always adds two
            // chars.
            u16 += if (codePoint < 0x10000) 1 else 2
            i += 4
        } else {
            // Any other lead byte, such as a stray continuation byte, is malformed.
            return if (codePointIndex == codePointCount) u16 else -1
        }
    }

    return u16
}

/**
 * Accepts upper- and lowercase digits, so 'B' gives 11; any other character throws
 * IllegalArgumentException.
 */
private fun hexDigitToInt(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

/**
 * Hands the array from k(), with offset and byteCount, straight to Buffer.write.
 */
fun ByteString.writeTo(buffer: Buffer, offset: Int, byteCount: Int) {
    buffer.write(k(), offset, byteCount)
}
