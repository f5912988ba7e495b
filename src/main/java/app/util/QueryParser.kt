package app.util

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.TreeMap

/**
 * Parses "b=2&a=1" into a key-sorted TreeMap, so iteration gives a then b. Null input returns an
 * empty map.
 */
object QueryParser {
  fun parseParams(paramsString: String?, decode: Boolean): Map<String, String> {
    val map = TreeMap<String, String>()

    if (paramsString != null) {
      val split = paramsString.split("&")
      for (param in split) {
        val parts = param.split("=", limit = 2)
        when {
          // "a=b=c" splits only at the first '=', giving key "a" and value "b=c".
          parts.size == 2 -> {
            if (decode) {
              // A repeated key keeps the value from its last occurrence.
              map[urlDecode(parts[0])] = urlDecode(parts[1])
            } else {
              map[parts[0]] = parts[1]
            }
          }
          // A bare name like "flag" maps to "". Empty pieces, as in "a=1&&b=2", are skipped.
          parts[0].isNotEmpty() -> {
            if (decode) {
              map[urlDecode(parts[0])] = ""
            } else {
              map[parts[0]] = ""
            }
          }
        }
      }
    }

    return map
  }

  /**
   * Null gives "". Otherwise URLDecoder turns '+' into a space and decodes %XX escapes as UTF-8.
   */
  fun urlDecode(value: String?): String {
    return if (value == null) {
      ""
    } else {
      try {
        URLDecoder.decode(value, "UTF8")
      } catch (e: UnsupportedEncodingException) {
        throw RuntimeException(e.message, e) // UTF8 not supported
      }

    }
  }
}
