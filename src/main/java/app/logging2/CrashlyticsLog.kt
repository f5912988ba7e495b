/*
 * Logs logcat-style lines to Crashlytics: WARN with tag "Net" and msg "timeout" gives "W/Net:
 * timeout", and a null tag omits the slash.
 */
package app.logging2

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun FirebaseCrashlytics.log(priority: Int, tag: String?, msg: String?) {
    log("${when(priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        else -> "?"
    }}${tag?.let { "/$it" }.orEmpty()}: $msg")
}
