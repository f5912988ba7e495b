/*
 * Tells whether a date string, parsed with a given pattern and time zone, lies after the current
 * instant, or at or before it. Input that does not parse makes both checks return false.
 */
package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateChecker {

    fun isFutureDate(
        dateStr: String,
        dateFormat: String,
        timeZone: String
    ): Boolean {
        // A new formatter is created on each call, so none is shared between threads; an unknown
        // time zone ID makes getTimeZone return GMT.
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZone)

        return try {
            val date = simpleDateFormat.parse(dateStr)
            if (date == null) false
            else date.after(Date())
        } catch (parseException: ParseException) {
            false
        }
    }

    fun isPastOrNowDate(
        dateStr: String,
        dateFormat: String,
        timeZone: String
    ): Boolean {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZone)

        return try {
            val date = simpleDateFormat.parse(dateStr)
            if (date == null) false 
            else {
                val currentDate = Date()
                // Both tests compare against one captured instant, so equality and before check
                // the same moment.
                date == currentDate || date.before(currentDate)
            }
        } catch (parseException: ParseException) {
            false
        }
    }

}
