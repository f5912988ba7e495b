/*
 * Renders a string-array map as query-style text, or returns null for a null map.
 */
package events

/**
 * Example: a to [x, y] and b to [z] gives "a=[x, y]&b=[z]".
 */
fun Map<String, Array<String>>?.toQueryString(): String? = when (this) {
    null -> null
    else -> joinEntries("&") { (key, value) ->
        "$key=[${value.joinToString()}]"
    }
}

private fun Map<String, Array<String>>?.joinEntries(
    separator: CharSequence,
    transform: (Map.Entry<String, Array<String>>) -> CharSequence
): String? =
    this?.entries?.joinToString(separator, transform = transform)
