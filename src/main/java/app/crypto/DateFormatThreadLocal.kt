/*
 * Gives each thread its own SimpleDateFormat for UTC timestamps ending in a literal Z, since one
 * SimpleDateFormat must not be shared across threads.
 */
package app.crypto

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal class DateFormatThreadLocal : ThreadLocal<DateFormat>() {

    override fun initialValue(): DateFormat =
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.forLanguageTag("en-US-x-lvariant-POSIX")
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
