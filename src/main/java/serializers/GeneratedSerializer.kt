package serializers

import kotlinx.serialization.KSerializer

/**
 * Interface for additional operations supported by serializers.
 */
interface GeneratedSerializer<T> : KSerializer<T> {
    /**
     * Returns an array with the child serializers.
     */
    fun childSerializers(): Array<KSerializer<*>>

    /**
     * Returns an array with the type parameter serializers.
     */
    fun typeParametersSerializers(): Array<KSerializer<*>> = EmptySerializers
}
