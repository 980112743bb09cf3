package json

import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

// ========== Conversions Kotlin --> Json --> Kotlin ==========

/**
 * Returns a json value.
 * Applies nested conversions to [value] when necessary:
 *    - kotlin map --> json object
 *    - kotlin list --> json array
 */
private fun wrapValue(value: Any?): Any? {
    return when (value) {
        is Map<*, *> -> mapToJsonObject(value)
        is List<*> -> listToJsonArray(value)
        else -> value
    }
}

/**
 * Returns a kotlin value.
 * Applies nested conversions to [value] when necessary:
 *    - json object --> kotlin map
 *    - json array --> kotlin list
 *    - big decimal --> double
 *    - JSONObject.NULL --> null
 */
private fun unwrapValue(value: Any?): Any? {
    return when (value) {
        is JSONObject -> value.toMap()
        is JSONArray -> value.toList()
        is BigDecimal -> value.toDouble()
        // JSONObject.NULL is the library's marker for a json null, so it becomes a Kotlin null
        // here.
        JSONObject.NULL -> null
        else -> value
    }
}

fun listToJsonArray(list: List<*>?): JSONArray? {
    if (list == null) return null
    val array = JSONArray()
    // Nested maps and lists are converted recursively, so a nested list becomes a nested
    // JSONArray.
    list.forEach { array.put(wrapValue(it)) }
    return array
}

fun mapToJsonObject(map: Map<*, *>?): JSONObject? {
    if (map == null) return null
    return JSONObject().apply {
        map.forEach { (key, value) ->
            if (key as? String != null) put(key, wrapValue(value)) } }
}

/**
 * Applies nested conversions to the elements of this array when necessary:
 *    - json object --> kotlin map
 *    - json array --> kotlin list
 *
 * see [unwrapValue] for more information
 */
fun JSONArray.toList(): List<Any?> = (0 until length()).map { unwrapValue(this[it]) }

/**
 * Applies nested conversions to the elements of this object when necessary:
 *    - json object --> kotlin map
 *    - json array --> kotlin list
 *
 * see [unwrapValue] for more information
 */
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().map { it to unwrapValue(this[it]) }.toMap()

/**
 * Maps every key whose value is a json object to that object converted to a map;
 * every other value becomes an empty map.
 */
fun JSONObject.toNestedMap(): Map<String, Map<String, Any?>> {
    // Arrays, nulls and scalars all map to an empty map, so every key is kept whatever its value.
    return keys().asSequence().map { it to when (val value = this[it]) {
        is JSONObject -> value.toMap()
        is JSONArray -> emptyMap()
        JSONObject.NULL -> emptyMap()
        else -> emptyMap()
}   }.toMap() }
