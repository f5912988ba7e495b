package oauth.util

import net.openid.appauth.Preconditions

/**
 * Helper class for joining / splitting OAuth scopes.
 */
internal object ScopeUtils {
    /**
     * Joins scope tokens into a single space-separated string suitable for use
     * in a request.
     *
     * @param scopes tokens to join; may be null or empty. Individual tokens may
     * not be empty.
     * @return the scopes joined with spaces, or null if there are none
     */
    fun joinScopes(scopes: Iterable<String>?): String? {
        if (scopes != null) {
            for (scope in scopes) {
                Preconditions.checkArgument(
                    scope.length > 0,
                    "individual scopes cannot be null or empty"
                )
            }
        }
        // Duplicates are dropped in first-seen order: ["a", "b", "a"] joins to "a b".
        val scopeSet: Set<String>? = scopes?.toSet()
        return if (scopeSet != null && scopeSet.isNotEmpty()) scopeSet.joinToString(" ") else null
    }

    /**
     * Splits a space-delimited scope string into a set of scopes.
     *
     * @param spaceDelimitedStr string to split
     */
    fun splitScopes(spaceDelimitedStr: String?): Set<String?>? {
        // Splits on single spaces only, so "a  b" yields "a", "" and "b"; null input returns null.
        return spaceDelimitedStr?.split(" ")?.toSet()
    }
}
