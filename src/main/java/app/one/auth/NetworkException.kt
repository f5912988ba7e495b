/*
 * An AuthFailureException whose message is the given cause string.
 */
package app.one.auth

public class NetworkException(cause: String) : AuthFailureException(cause)
