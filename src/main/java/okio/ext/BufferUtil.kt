package okio.ext

import okio.Buffer
import okio.Options
import okio.Segment
import okio.asUtf8ToByteArray
import okio.resolveDefaultParameter

/**
 * Lowercase hex digits as bytes, indexed by digit value.
 */
val hexDigits = "0123456789abcdef".asUtf8ToByteArray()

/**
 * Attaches the cursor in read-write mode. A cursor that is already attached fails with
 * IllegalStateException.
 */
fun Buffer.attachUnsafeCursor(unsafeCursor: Buffer.UnsafeCursor): Buffer.UnsafeCursor {
  val cursor = resolveDefaultParameter(unsafeCursor)
  check(cursor.buffer == null) { "already attached to a buffer" }

  return cursor.apply {
    buffer = this@attachUnsafeCursor
    readWrite = true
  }
}

/**
 * Compares bytes[bytesOffset until bytesLimit] with buffer data starting at segmentPos, following
 * the next links. The segments must hold that many bytes from segmentPos on.
 */
fun rangeEquals(
  segment: Segment,
  segmentPos: Int,
  bytes: ByteArray,
  bytesOffset: Int,
  bytesLimit: Int
): Boolean {
  var seg = segment
  var pos = segmentPos
  var limit = seg.limit
  var data = seg.data

  var i = bytesOffset
  while (i < bytesLimit) {
    // The current segment is used up, so continue at the start of the next segment's readable
    // data.
    if (pos == limit) {
      seg = seg.next!!
      data = seg.data
      pos = seg.pos
      limit = seg.limit
    }

    if (data[pos] != bytes[i]) {
      return false
    }
    pos++
    i++
  }

  return true
}


/**
 * newline is the index of '\n'. The terminator is consumed but not returned. For example, "ab\r\n"
 * with newline 3 returns "ab" and removes 4 bytes.
 */
fun Buffer.readUtf8Line(newline: Long): String {
  // The newline > 0 check keeps the '\r' lookup from reading index -1.
  return if (newline > 0 && this[newline - 1] == '\r'.toByte()) {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = readUtf8(newline - 1)
    skip(2L)
    result
  } else {
    // Read everything until '\n', then skip the '\n'.
    val result = readUtf8(newline)
    skip(1L) // '\n'
    result
  }
}

/**
 * Returns the index of the entry of [options] that prefixes this buffer, or -1 if none does. If the
 * buffer ends before a longer entry could be ruled out, returns -2 when [selectTruncated] is true.
 */
fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
  // An empty buffer cannot match any entry.
  val head = this.head ?: return if (selectTruncated) -2 else -1

  var seg: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var triePos = 0

  // Holds the longest entry matched so far. It is returned when a longer path fails.
  var prefixIndex = -1

  navigateTrie@
  while (true) {
    // Every node starts with its scan/select count, then the index of the option that ends here,
    // or -1.
    val scanOrSelect = trie[triePos++]
    val possiblePrefixIndex = trie[triePos++]
    if (possiblePrefixIndex != -1) {
      prefixIndex = possiblePrefixIndex
    }

    val nextStep: Int

    // A null seg means the buffer has been fully read.
    if (seg == null) {
      break@navigateTrie
    } else if (scanOrSelect < 0) {
      // Scan node: the next -scanOrSelect bytes must all match in order.
      val trieLimit = triePos + -1 * scanOrSelect
      while (true) {
        // Masked to 0..255 because the trie stores bytes as unsigned ints.
        val byte = data[pos++].toInt() and 0xff
        if (byte != trie[triePos++]) {
          return prefixIndex
        }
        val scanComplete = triePos == trieLimit

        // Advance to the next segment; wrapping around to the head means the buffer is exhausted.
        if (pos == limit) {
          seg = seg!!.next!!
          pos = seg.pos
          data = seg.data
          limit = seg.limit
          if (seg === head) {
            // The buffer ended in the middle of a scan, so a longer entry cannot be ruled out.
            if (!scanComplete) break@navigateTrie
            seg = null
          }
        }

        if (scanComplete) {
          nextStep = trie[triePos]
          break
        }
      }
    } else {
      // Select node: the next byte must be one of scanOrSelect choices.
      val byte = data[pos++].toInt() and 0xff
      val selectLimit = triePos + scanOrSelect
      while (true) {
        if (triePos == selectLimit) {
          return prefixIndex
        }
        if (byte == trie[triePos]) {
          // Select nodes list their bytes first and then one step per byte. For example, with 2
          // choices the step for the byte at triePos sits at triePos + 2.
          nextStep = trie[triePos + scanOrSelect]
          break
        }
        triePos++
      }

      if (pos == limit) {
        seg = seg.next!!
        pos = seg.pos
        data = seg.data
        limit = seg.limit
        if (seg === head) {
          seg = null
        }
      }
    }

    // A non-negative step is a result; a negative one is the position of the next trie node.
    if (nextStep >= 0) {
      return nextStep
    }
    triePos = -nextStep
  }

  // Reached only once the buffer is exhausted.
  return if (selectTruncated) -2 else prefixIndex
}
