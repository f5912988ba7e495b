/*
 * Locates which segment of a SegmentedByteString holds a given byte.
 */
package okio.ext

import okio.SegmentedByteString

fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
  var lo = fromIndex
  var hi = toIndex - 1

  while (lo <= hi) {
    val mid = (lo + hi).ushr(1)
    val midVal = get(mid)

    if (midVal < value) {
      lo = mid + 1
    } else if (midVal > value) {
      hi = mid - 1
    } else {
      return mid // Key found.
    }
  }

  return -(lo + 1)
}

/** Returns the index of the segment containing byte `pos`. */
fun SegmentedByteString.segmentIndexForPos(pos: Int): Int {
  // This searches for pos + 1 among the cumulative segment ends: with ends 3 and 8, pos 3 searches
  // 4, gets -2, and inv gives segment 1.
  val index = directory.binarySearch(pos + 1, 0, segments.size)
  return if (index < 0) index.inv() else index
}
