/*
 * Wraps an optional list of Require entries, serialized through RejectionSerializer.
 */
package app.one.auth

import kotlinx.serialization.Serializable

@Serializable(with = RejectionSerializer::class)
class Rejection(require: List<Require>? = null) {
    val requires = require
}
