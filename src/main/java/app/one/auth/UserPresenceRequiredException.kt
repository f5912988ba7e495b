package app.one.auth

/**
 * An exception to indicate user presence is required
 */
class UserPresenceRequiredException(cause: Throwable?) :
    ConfigurationException("User presence is required to proceed with the operation", cause)
