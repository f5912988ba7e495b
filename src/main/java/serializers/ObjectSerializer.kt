/*
 * Serializes a singleton as an empty OBJECT structure named by serialName. Writing opens and
 * closes the structure, and reading consumes the same empty structure and returns the stored
 * instance rather than building one.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal class ObjectSerializer<T: Any>(serialName: String, private val objectInstance: T): KSerializer<T> {
    private var annotations: List<Annotation> = emptyList()
    /**
     * Built on first access. With PUBLICATION mode, concurrent first readers may each build it,
     * but all see one published value.
     */
    private val descriptorDelegate = lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor(serialName, StructureKind.OBJECT) {
            annotations = this@ObjectSerializer.annotations
        }
    }
    override val descriptor: SerialDescriptor by descriptorDelegate

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): T = objectInstance
        .apply {
            decoder.beginStructure(descriptor).endStructure(descriptor)
        }
}
