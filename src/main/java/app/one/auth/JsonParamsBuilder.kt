/*
 * Collects named JSON values and merges them into one JsonObject. Each put encodes a
 * specification's configuration and files it under its identifier, either as a lone value or
 * appended to a list when siblings are allowed. build joins both maps.
 */
package app.one.auth

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * A helper class for building JSON parameters
 */
class JsonParamsBuilder {
    val listValues: MutableMap<String, MutableList<JsonElement>> = LinkedHashMap()
    private val singleValues: MutableMap<String, JsonElement> = LinkedHashMap()

    fun <T : Any> put(serializer: SerializationStrategy<in T>, specification: ArtifactSpecification<T>) {
        val value = Json {
            this.isLenient = false
            this.ignoreUnknownKeys = true
        }.encodeToJsonElement(serializer, specification.configuration)
        if (specification.allowSiblings) {
            listValues.getOrPut(specification.identifier) { ArrayList() }
                .add(value)
        } else {
            singleValues[specification.identifier] = value
        }
    }

    fun build(): JsonObject {
        var singleMap: Map<String, JsonElement> = singleValues
        val listedMap = listValues.mapValues {
            JsonArray(it.value)
        }
        // A key present in both maps keeps the list, because the right operand of + wins;
        // otherwise entries keep the insertion order of the two LinkedHashMaps.
        singleMap = singleMap + listedMap
        return JsonObject(singleMap)
    }
}
