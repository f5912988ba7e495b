/*
 * Encodes ULong as an inline kotlin.ULong value over Long with the same bits. ULong.MAX_VALUE is
 * written as -1, and toULong restores it when read.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalUnsignedTypes
@PublishedApi
internal object ULongSerializer : KSerializer<ULong> {
    override val descriptor: SerialDescriptor =
        InlineDescriptor.create("kotlin.ULong", Long.serializer())

    override fun serialize(encoder: Encoder, value: ULong) =
        encoder.encodeInline(descriptor).encodeLong(value.toLong())

    override fun deserialize(decoder: Decoder): ULong =
        decoder.decodeInline(descriptor).decodeLong().toULong()
}
