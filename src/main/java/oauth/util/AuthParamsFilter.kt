package oauth.util

import android.net.Uri
import net.openid.appauth.Preconditions
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

internal object AuthParamsFilter {

    /**
     * Filters an arbitrary map of parameters to be suitable for append in an
     * application-supplied query parameter map. The inputted parameters must
     * not match any of those managed via the request builder, as indicated
     * in [builtInParams].
     * @param inAdditionalParameters unfiltered parameters
     * @param builtInParams parameters managed via the request builder
     */
    fun filterAdditionalParams(
        inAdditionalParameters: Map<String?, String?>?, builtInParams: Set<String?>
    ): Map<String?, String?> {
        // A null map yields an empty map, not null.
        if (inAdditionalParameters == null) {
            return emptyMap()
        }
        val outParams: MutableMap<String?, String?> = LinkedHashMap()
        for ((key, value) in inAdditionalParameters) {
            // Any built-in key fails the whole call, so no partial map is returned.
            Preconditions.checkArgument(!builtInParams.contains(key), "Parameter %s is directly supported via the authorization request builder, use the builder method instead", key)
            outParams[key] = value
        }
        // Read-only view in the caller's iteration order.
        return Collections.unmodifiableMap(outParams)
    }

    /**
     * Parses the URL query parameters from a URI, excluding any built in
     * parameters.
     *
     * @param uri uri to parse
     * @param builtInParams parameters to ignore
     */
    fun parseUriParams(uri: Uri, builtInParams: Set<String?>): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        for (key: String? in uri.queryParameterNames) {
            // Keys with a null value are skipped; for a repeated key only the first value is kept.
            if (!builtInParams.contains(key) && uri.getQueryParameter(key) != null) {
                params[key!!] = uri.getQueryParameter(key)!!
            }
        }
        return params
    }

    /**
     * Parses parameters from a JSONObject, excluding any built in parameters.
     * All values are coerced to strings. Nested fields will be retained unless
     * they are one of the [builtInParams].
     */
    @Throws(JSONException::class)
    fun parseJsonParams(
        json: JSONObject,
        builtInParams: Set<String?>
    ): Map<String?, String?> {
        val params: MutableMap<String?, String?> = LinkedHashMap()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key: String = keys.next()
            if (!builtInParams.contains(key)) {
                // Values become text: 1 gives "1", a nested object gives its JSON text, and JSON
                // null gives "null".
                params[key] = json[key].toString()
            }
        }
        return params
    }
}
