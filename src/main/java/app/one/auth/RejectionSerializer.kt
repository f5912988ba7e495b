/*
 * Reads and writes a Rejection as a JSON object whose only allowed member is require, a list of
 * objects that each hold a claims array. Decoding walks the raw JSON tree instead of the
 * descriptor, so it accepts only JSON decoders and refuses an empty object or any other member.
 * Encoding goes through the descriptor and writes the requires list.
 */
package app.one.auth

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

public object RejectionSerializer : KSerializer<Rejection> {
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("Rejection") {
            element("require", ListSerializer(Require.serializer()).nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): Rejection {
        // Any decoder that is not a JSON decoder fails here with a SerializationException.
        return ((decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON"))
                .decodeJsonElement() as JsonObject)
                .let { json: JsonObject ->
                    val keys = json.keys
                    // An empty object such as {} is refused rather than read as a rejection with
                    // no requirements.
                    if (keys.isEmpty()) {
                        throw SerializationException("Rejection body is empty")
                    } else {
                        val requires: MutableList<Require> = mutableListOf()
                        // A body with require and any other key fails as a whole, because each key
                        // is checked in turn.
                        keys
                                .forEach { key: String ->
                                    if (key == "require") {
                                        // Each array element becomes one Require; claims
                                        // ["email","email"] give a single claim, email, because
                                        // the claims are collected into a set.
                                        json[key]!!
                                                .jsonArray
                                                .forEach { requiresJsonElement: JsonElement ->
                                                    val claims =
                                                            requiresJsonElement.jsonObject["claims"]
                                                                    ?.jsonArray
                                                                    ?.map { it.jsonPrimitive.content }
                                                                    ?.toSet()
                                                                    ?: throw SerializationException("Element ${key} is not expected")
                                                    requires += Require(claims)
                                                }
                                    } else {
                                        throw SerializationException("Element ${key} is not expected")
                                    }
                                }
                        Rejection(requires)
                    }
                }
    }

    override fun serialize(encoder: Encoder, value: Rejection) {
        encoder.encodeStructure(descriptor) {
            // A null list is written only when the format asks for default values to be encoded;
            // otherwise the element is left out.
            if (shouldEncodeElementDefault(descriptor, 0) || value.requires != null) {
                encodeNullableSerializableElement(descriptor, 0, ListSerializer(Require.serializer()), value.requires)
            }
        }
    }
}
