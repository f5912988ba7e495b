/*
 * Writes tagged messages, with an optional throwable stack trace, to android.util.Log. Every
 * logging method goes through the synchronized writeLog. Debug-level output is dropped until
 * setDebugEnabled(true) is called, and when written it is prefixed with the caller's class, method
 * and line.
 */
package app.log2

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.math.min

/**
 * Wrapper on android.util.Log with debug messages
 */
internal open class TaggedLogger(private val tag: String) {

	private var debugEnabled = false
	private var stackFramePosition = 5

	private fun callerLocation(): String {
		val trace = Thread.currentThread().stackTrace

		// The position is clamped to the trace bounds and stored back, so later calls start from
		// the clamped value.
		stackFramePosition = if (stackFramePosition >= trace.size) {
			trace.size - 1
		} else if (stackFramePosition < 0) {
			0
		} else {
			stackFramePosition
		}
		var from = min(stackFramePosition, trace.size)
		val to = trace.size

		// skip the frames of the logger itself
		do {
			// Frames whose class is this logger's runtime class are stepped over, so the first
			// frame after them is reported as the caller.
			if (from < to && trace[from].className == javaClass.name) from++ else break
		} while (true)
		val traceElement = if (from in 0 until to) trace[from] else null

		return if (traceElement != null) {
			traceElement.className + "#" + traceElement.methodName + ":" + traceElement.lineNumber + " "
		} else ""
	}

	@Synchronized
	private fun writeLog(logLevel: Int, throwable: Throwable?, message: String?, vararg args: Any?) {
		// VERBOSE also falls under this check, since it is numerically below DEBUG.
		if (logLevel <= Log.DEBUG && !debugEnabled) {
			return
		}
		val builder = StringWriter(256) // use our own builder not Log
		if (logLevel <= Log.DEBUG) {
			builder.append(callerLocation())
		}
		// Formatting runs only with a non-empty message and at least one argument, so a message
		// without arguments is logged verbatim, percent signs included.
		val formattedMessage = if (message.isNullOrEmpty() || args.isNullOrEmpty()) message else String.format(message, *args)

		builder.append(formattedMessage)
		if (throwable != null) {
			builder.append("\nCaused by: ")
			val printer = PrintWriter(builder, false)
			throwable.printStackTrace(printer)
			printer.flush()
		}
		val report = builder.toString()
		// Reports of 4000 or more characters are split at newlines, and each line is cut into
		// 4000-character chunks; for example, a 9000-character line goes out as 4000, 4000 and
		// 1000.
		if (report.length < 4000 && logLevel == Log.ASSERT) {
			Log.wtf(tag, report)
		} else if (report.length < 4000) {
			Log.println(logLevel, tag, report)
		} else {
			val lines = report.split("\n")
			lines.forEach {
				for (chunk in it.chunked(4000)) {
					if (logLevel == Log.ASSERT) {
						Log.wtf(tag, chunk)
					} else {
						Log.println(logLevel, tag, chunk)
					}
				}
			}
		}
	}

	fun debug(message: String?, vararg args: Any?) {
		writeLog(Log.DEBUG, null, message, *args)
	}

	fun debugWithCause(cause: Throwable?, message: String?, vararg args: Any?) {
		writeLog(Log.DEBUG, cause, message, *args)
	}

	fun errorWithCause(cause: Throwable?, message: String?, vararg args: Any?) {
		writeLog(Log.ERROR, cause, message, *args)
	}

	fun setDebugEnabled(enabled: Boolean) {
		debugEnabled = enabled
	}

	fun setStackFramePosition(position: Int) {
		stackFramePosition = position
	}

	fun warn(message: String?, vararg args: Any?) {
		writeLog(Log.WARN, null, message, *args)
	}

	fun warnWithCause(cause: Throwable?, message: String?, vararg args: Any?) {
		writeLog(Log.WARN, cause, message, *args)
	}

	companion object

}
