package claims

/** Names of the ID token claims, as they stand in the token payload. */
enum class ClaimName(private val claim: String) {
    ISSUER("iss"),
    SUBJECT("sub"),
    AUDIENCE("aud"),
    DISPLAY_NAME("name"),
    GIVEN_NAMES("given_name"),
    FAMILY_NAMES("family_name"),
    MIDDLE_NAMES("middle_name"),
    EMAIL("email"),
    EMAIL_VERIFIED("email_verified"),
    BIRTH_DATE("birthdate"),
    PHONE_NUMBER("phone_number"),
    PHONE_NUMBER_VERIFIED("phone_number_verified");

    override fun toString(): String = claim
}
