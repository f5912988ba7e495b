package analytics

import org.json.JSONObject
import java.lang.reflect.Type
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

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
