/*
 * Holds the shared per-thread date formatter and JSON helpers: catchingNotFound turns missing-key
 * failures into null, and the decode helpers parse leniently, ignoring unknown keys unless strict
 * is true.
 */
package app.crypto

import java.util.NoSuchElementException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal val dateFormat = DateFormatThreadLocal()

// Parsing helpers
internal fun <T> JsonObject.catchingNotFound(block: JsonObject.() -> T): T? =
    try {
        block()
    } catch (e: Exception) {
        // Only NoSuchElementException and NullPointerException become null; every other exception
        // is rethrown unchanged.
        when (e) {
            is NoSuchElementException, is NullPointerException -> null
            else -> throw e
        }
    }

internal fun <T> DeserializationStrategy<T>.decodeLenient(e: JsonElement, strict: Boolean = false): T =
    Json { isLenient = true; ignoreUnknownKeys = !strict }.decodeFromJsonElement(this, e)

internal fun <T> DeserializationStrategy<T>.decodeStringLenient(s: String, strict: Boolean = false): T =
    Json { isLenient = true; ignoreUnknownKeys = !strict }.decodeFromString(this, s)
