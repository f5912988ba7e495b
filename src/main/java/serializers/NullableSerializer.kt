/*
 * Wraps a serializer of non-null values so it also handles null. A not-null mark precedes each
 * present value, and decoding reads that mark to choose between the wrapped serializer and
 * decodeNull. Its descriptor wraps the inner one in NullableDescriptor.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal class NullableSerializer<T: Any>(private val serializer: KSerializer<T>) : KSerializer<T?> {
    override val descriptor: SerialDescriptor = NullableDescriptor(serializer.descriptor)
    override fun serialize(encoder: Encoder, value: T?) {
        if (value != null) {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer, value)
        } else encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): T? =
        if (decoder.decodeNotNullMark()) { decoder.decodeSerializableValue(serializer) } else { decoder.decodeNull() }

    override fun hashCode(): Int = serializer.hashCode()

    /**
     * Two wrappers are equal when they share a class and wrap equal inner serializers, which
     * matches hashCode, since that uses only the inner one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as NullableSerializer<*>

        if (serializer != other.serializer) return false

        return true
    }
}
