/*
 * Turns any value, including null, into a JSON string with one shared Gson instance.
 */
@file:JvmName("JsonWriter")

package app.common2

import com.google.gson.Gson

private var gson = Gson()

/**
 *  <p>
 *  json工具类
 *
 *  </p>
 *
 */
fun Any?.toJson5(): String {
    return gson.toJson(this)
}
