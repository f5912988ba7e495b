/*
 * Configuration exception whose fixed message says the browser is missing or disabled.
 */
package app.one.auth

public class BrowserRequiredException : ConfigurationException(
    message = "Browser required to request a session is either not installed or disabled"
)
