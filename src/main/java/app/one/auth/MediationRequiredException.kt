package app.one.auth

/**
 * Thrown when the authorization server cannot proceed without user interaction.
 * @suppress
 */
class MediationRequiredException(error: String? = null) : ConfigurationException(error ?: "Mediation required.")
