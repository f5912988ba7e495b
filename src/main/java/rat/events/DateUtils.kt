package rat.events

import java.util.Date
import java.util.concurrent.TimeUnit

internal object DateUtils {
    /** Whole days from [from] to [now]; 0 when there is no date. */
    fun daysSince(from: Date?, now: Date): Long =
        if (from == null) 0 else TimeUnit.MILLISECONDS.toDays(now.time - from.time)
}
