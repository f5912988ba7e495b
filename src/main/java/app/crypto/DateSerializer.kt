/*
 * Turns a Date into one UTC string of the form yyyy-MM-dd'T'HH:mm:ss'Z' and back, using the
 * calling thread's formatter from dateFormat.
 */
package app.crypto

import java.text.DateFormat
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {

    /**
     * Read on every call rather than cached, so each thread uses only its own formatter instance.
     */
    private val formatter: DateFormat get() = dateFormat.get() ?: error("Cannot acquire date formatter")

    /**
     * A primitive STRING kind, so encoders write the date as a single string value.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date {
        // DateFormat.parse reads from the start of the string and throws ParseException when it
        // cannot parse it.
        return formatter.parse(decoder.decodeString()) ?: throw SerializationException(
            "Date format not recognized: [${decoder.decodeString()}]"
        )
    }

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(formatter.format(value))
    }
}
