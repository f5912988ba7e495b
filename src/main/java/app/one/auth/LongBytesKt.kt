/*
 * Encodes a Long as eight bytes, least significant first; 2L gives 02 00 00 00 00 00 00 00.
 */
package app.one.auth

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal fun Long.toLittleEndianBytes(): ByteArray {
    val buffer = ByteBuffer.allocate(java.lang.Long.BYTES)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.putLong(this)
    return buffer.array()
}
