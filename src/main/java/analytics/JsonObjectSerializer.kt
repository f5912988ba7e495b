package analytics

import org.json.JSONObject
import java.lang.reflect.Type
import v8.JsonElement
import v8.JsonParser
import v8.JsonSerializationContext
import v8.JsonSerializer

/**
 * A special serializer to be able to serialize JSONObject instances with Gson's
 * custom serializer
 */
internal class JsonObjectSerializer : JsonSerializer<JSONObject> {
    override fun serialize(
        src: JSONObject?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Round-trips through JSON text. A null src becomes the text "null", which parses to a
        // JSON null.
        return JsonParser.parseString(src.toString())
    }
}
