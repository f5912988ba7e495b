/*
 * Two optional name sets, for claims and for factors; either may be null.
 */
package app.one.auth

import kotlinx.serialization.Serializable

@Serializable
class Require(val claims: Set<String>? = null, val factors: Set<String>? = null)
