package app.one.auth

/**
 * An exception indicating that the requested resource requires additional info from end user.
 */
class UserInfoRequiredException(val requiredUserInfo: Set<String>) :
    ConfigurationException(
        "The requested resource requires the end user registers additional information: "
                + requiredUserInfo.joinToString(", ") + "."
    )
