@file:JvmName("GsonKt")
package com.vivo.mirafen.ktx

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * One shared Gson instance is used for every conversion.
 */
private val gson = Gson()
/**
 * Null input yields null despite the non-null return type; malformed JSON makes Gson throw.
 */
fun <T> String?.fromJson(classOfT: Class<T>):T{
    return gson.fromJson(this,classOfT)
}

fun <T> String?.fromJsonType(typeOfT: Type):T{
    return gson.fromJson(this,typeOfT)
}

fun Any?.toJson(): String {
    return gson.toJson(this)
}

/** The same conversion as [toJson], called with the object as argument (Java callers and top-level uses). */
fun toJson2(obj: Any?): String {
    return gson.toJson(obj)
}
