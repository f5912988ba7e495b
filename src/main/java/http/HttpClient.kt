/*
 * One shared object that holds a single client built at startup and forwards both request kinds to
 * it. logDebug builds its message only while the private flag is true.
 */
package http

import y2.m_2
import y2.s_2
import y2.u_2

object HttpClient : u_2 {
    private var debugLogging = false
    private val client = m_2.t.a()

    fun logDebug(function: () -> String) {
        if (debugLogging) {
            println(function())
        }
    }

    override fun a(path: String, parameters: List<Pair<String, Any?>>?): s_2 =
        client.a(path, parameters)

    fun postRequest(path: String, parameters: List<Pair<String, Any?>>?): s_2 =
        client.m(path, parameters)
}
