package app.one.auth

/**
 * Prompt specifies the type of user consent that should be obtained from the authorization
 * server; [toString] gives the value sent in the request.
 *
 * @suppress
 */
enum class Prompt(private val value: String) {
    LOGIN("login"),
    CONSENT("consent"),
    SELECT_ACCOUNT("select_account"),
    NONE("none");

    override fun toString(): String {
        return value
    }
}
