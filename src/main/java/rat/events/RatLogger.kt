package rat.events

import android.util.Log
import app.log2.TaggedLogger

/** The RAT tracker's log: warnings and errors at or above its minimum level. */
internal class RatLogger {
    private val log = TaggedLogger("RAT")
    private var minLogLevel = Log.VERBOSE

    init {
        log.setDebugEnabled(debug)
    }

    fun setLoggingEnabled(enabled: Boolean) = log.setDebugEnabled(enabled)

    fun setMinLogLevel(level: Int) {
        minLogLevel = level
    }

    fun warn(message: String) {
        if (minLogLevel <= Log.WARN) log.warn(message)
    }

    fun error(cause: Throwable?, message: String, vararg args: Any?) {
        if (minLogLevel <= Log.ERROR) log.errorWithCause(cause, message, *args)
    }

    companion object {
        private var debug = false

        /** Debug output for the loggers made from now on. */
        fun setDebug(enabled: Boolean) {
            debug = enabled
        }
    }
}
