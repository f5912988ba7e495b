package okio

import okio.ext.c_2
import java.security.MessageDigest

/**
 * An immutable byte string composed of segments of byte arrays.
 *
 * It is implemented as an array of segments, plus a directory in two halves that describes how
 * the segments compose this byte string.
 * The first half of the directory is the cumulative byte count of each segment. The second half of
 * the directory is the offset of each segment within its backing byte array. For example, the
 * following segments have these cumulative counts and offsets: <table border="1"> <tr> <th>Segment</th>
 * <th>Size</th> <th>Cumulative Count</th> <th>Segment Offset</th> </tr> <tr> <td>{@code [_____abcd_]}</td>
 * <td>4</td> <td>4</td> <td>5</td> </tr> <tr> <td>{@code [_________________xx_________]}</td> <td>2</td>
 * <td>6</td> <td>17</td> </tr> <tr> <td>{@code [hello]}</td> <td>5</td> <td>11</td> <td>0</td> </tr> <tr>
 * <td>{@code [___123__]}</td> <td>3</td> <td>14</td> <td>3</td> </tr> </table>
 *
 * Use the offsets to translate indices and ranges between segment layouts and the logical byte
 * string: <table border="1"> <tr> <th>ByteString</th> <th>Segment</th> <th>Segment Index</th> </tr> <tr>
 * <td>0</td> <td>0</td> <td>5</td> </tr> <tr> <td>1</td> <td>0</td> <td>6</td> </tr> <tr> <td>2</td> <td>0</td>
 * <td>7</td> </tr> <tr> <td>3</td> <td>0</td> <td>8</td> </tr> <tr> <td>4</td> <td>1</td> <td>17</td> </tr>
 * <tr> <td>5</td> <td>1</td> <td>18</td> </tr> <tr> <td>6</td> <td>2</td> <td>0</td> </tr> <tr> <td>7</td>
 * <td>2</td> <td>1</td> </tr> <tr> <td>8</td> <td>2</td> <td>2</td> </tr> <tr> <td>9</td> <td>2</td> <td>3</td> </tr>
 * <tr> <td>10</td> <td>3</td> <td>3</td> </tr> </table>
 */
internal class SegmentedByteString internal constructor(
  @Transient internal val segments: Array<ByteArray>,
  @Transient internal val directory: IntArray
) : ByteString(EMPTY.k()) {
  private fun toByteString() = ByteString(toByteArray())

  override fun internalArray() = toByteArray()

  /**
   * A(), d() and o() first flatten every segment into one contiguous ByteString and then delegate
   * to it.
   */
  override fun A() = toByteString().A()

  override fun d() = toByteString().d()

  override fun o() = toByteString().o()

  override fun getByte(pos: Int): Byte {
    // Rejects any pos outside 0 until the total byte count (the last cumulative count) before
    // indexing a segment.
    checkOffsetAndCount((directory[segments.size - 1]).toLong(), pos.toLong(), 1L)
    val segment = c_2.b(this, pos)
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    // Example with the table above: pos 5 lands in segment 1, where segmentOffset is 4 and
    // segmentPos is 17, so it reads index 5 - 4 + 17 = 18.
    return segments[segment][pos - segmentOffset + segmentPos]
  }

  /**
   * The last cumulative count in the directory's first half is the total byte count.
   */
  override fun m() = directory[segments.size - 1]

  override fun toByteArray(): ByteArray {
    val result = ByteArray(size)
    var segmentOffset = 0
    var segmentCount = 0
    for (s in segments.indices) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - segmentOffset
      // Only the live slice of each backing array is copied, starting at its offset from the
      // directory's second half.
      segments[s].copyInto(result, segmentCount, segmentPos, segmentPos + segmentSize)
      segmentOffset = nextSegmentOffset
      segmentCount += segmentSize
    }
    return result
  }

  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    var pos = offset
    val limit = pos + byteCount
    var s = c_2.b(this, pos)
    while (pos < limit) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]
      // A part ends at whichever comes first: the requested limit or the end of the current
      // segment.
      val partLimit = minOf(limit, segmentOffset + segmentSize)
      val partSize = partLimit - pos
      val partPos = segmentPos + (pos - segmentOffset)
      // The new segment wraps the range of the existing array rather than copying those bytes.
      val segment = Segment(segments[s], partPos, partPos + partSize, true, false)
      val head = buffer.head
      // On an empty buffer the single segment links to itself, forming a circular list of one.
      if (head == null) {
        segment.prev = segment
        segment.next = segment
        buffer.head = segment
      } else {
        // head.prev is the tail, so each part is appended in order at the end.
        head.prev!!.push(segment)
      }
      pos += partSize
      s++
    }
    // The buffer size is updated once, by the full byteCount, after all parts are linked.
    buffer.size += byteCount
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    var _offset = offset
    var _byteCount = byteCount
    var _otherOffset = otherOffset
    // Only this string's range is checked here; the range in other is checked by each of its own
    // rangeEquals calls.
    if (_offset < 0 || _offset > size - _byteCount) return false
    val limit = _offset + _byteCount
    var s = c_2.b(this, _offset)
    // Example with the table: offset 3 and byteCount 4 compare 1 byte at segment 0 index 8, then 2
    // bytes at segment 1 index 17, then 1 byte at segment 2 index 0.
    while (_offset < limit) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]
      val partLimit = minOf(limit, segmentOffset + segmentSize)
      val partSize = partLimit - _offset
      val partPos = segmentPos + (_offset - segmentOffset)
      if (!other.rangeEquals(_otherOffset, segments[s], partPos, partSize)) {
        return false
      }
      _offset += partSize
      _otherOffset += partSize
      s++
    }
    return true
  }

  override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
    var _offset = offset
    var _byteCount = byteCount
    var _otherOffset = otherOffset
    // Both ranges must lie fully inside their arrays, or the result is false without comparing any
    // bytes.
    if (_offset < 0 || _offset > size - _byteCount ||
        _otherOffset < 0 || _otherOffset > other.size - _byteCount) {
      return false
    }
    val limit = _offset + _byteCount
    var s = c_2.b(this, _offset)
    while (_offset < limit) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]
      val partLimit = minOf(limit, segmentOffset + segmentSize)
      val partSize = partLimit - _offset
      val partPos = segmentPos + (_offset - segmentOffset)
      if (!arrayRangeEquals(segments[s], partPos, other, _otherOffset, partSize)) {
        return false
      }
      _offset += partSize
      _otherOffset += partSize
      s++
    }
    return true
  }

  override fun digest(algorithm: String): ByteString {
    val messageDigest = MessageDigest.getInstance(algorithm)
    var segmentOffset = 0
    for (s in segments.indices) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      // Each slice is fed in order, so no flattened copy is needed.
      messageDigest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
      segmentOffset = nextSegmentOffset
    }
    return ByteString(messageDigest.digest())
  }

  override fun equals(other: Any?) = when {
    other === this -> true
    // Any ByteString with the same size and bytes is equal, whether it is segmented or not.
    other is ByteString && other.size == size && rangeEquals(0, other, 0, size) -> true
    else -> false
  }

  override fun hashCode(): Int {
    var result = hashCode
    // A zero is treated as not yet computed, so a string whose hash really is 0 is rehashed on
    // every call.
    if (result != 0) return result

    result = 1
    var segmentOffset = 0
    for (s in segments.indices) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val e = segmentPos + nextSegmentOffset - segmentOffset
      var i = segmentPos
      while (i < e) {
        // This gives the same result as Arrays.hashCode over the logical bytes.
        result = 31 * result + segment[i]
        i++
      }
      segmentOffset = nextSegmentOffset
    }
    hashCode = result
    return result
  }

  override fun toString() = toByteString().toString()
}
