/*
 * Sets the request method of an HttpURLConnection. For PATCH it writes the method field by
 * reflection, because setRequestMethod rejects that value. A wrapping connection's delegate field
 * is followed first, so the inner connection gets the value before the outer one.
 */
package httpmethod

import java.net.HttpURLConnection
import http.HttpMethod

fun forceMethod(
    connection: HttpURLConnection,
    method: HttpMethod
) {
    when (method) {
        // PATCH is set reflectively on the connection and on any wrapped delegate
        HttpMethod.PATCH -> {
            try {
                // getDeclaredField sees only the runtime class's own fields, so a delegate
                // declared in a superclass is not found.
                val delegateFieldHandle = connection::class.java.getDeclaredField("delegate")
                delegateFieldHandle.isAccessible = true
                (delegateFieldHandle.get(connection) as HttpURLConnection?)?.let {
                    forceMethod(it, method)
                }
            } catch (ignore: NoSuchFieldException) {
                // No delegate connection to update
            }
            setMethodReflectively(connection, connection::class.java, method)
        }
        else -> connection.requestMethod = method.value
    }
}

private fun setMethodReflectively(
    connection: HttpURLConnection,
    clazz: Class<out HttpURLConnection>,
    method: HttpMethod
) {
    try {
        // Walks up the class chain until a class declares method; HttpURLConnection itself
        // declares it, so the search ends there at the latest.
        val methodFieldHandle = clazz.getDeclaredField("method")
        methodFieldHandle.isAccessible = true
        methodFieldHandle.set(connection, method.value)
    } catch (ignore: NoSuchFieldException) {
        // Look for the field in the superclass
        if (HttpURLConnection::class.java.isAssignableFrom(clazz.superclass)) {
            setMethodReflectively(
                connection,
                clazz.superclass as Class<out HttpURLConnection>,
                method
            )
        }
    }
}
