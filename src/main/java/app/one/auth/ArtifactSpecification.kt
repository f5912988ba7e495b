package app.one.auth

import kotlinx.serialization.SerializationStrategy

/**
 * Base description of an artifact that can be requested.
 */
public data class ArtifactSpecification<T : Any>(
        val identifier: String,
        val configuration: T,
        val serializer: SerializationStrategy<in T>? = null,
        val allowSiblings: Boolean = false
)
