/*
 * Holds key strings as getters; decodedKey and decodedBaseKey run seedKey and baseKey through
 * StringCodec again on every read.
 */
package com.telsalia.secret

import codec.StringCodec

object SecretKeys {

    val decodedKey: String
        get() = StringCodec.decrypt("", seedKey)

    val baseKey: String
        get() = ""

    val seedKey: String
        get() = ""

    val decodedBaseKey: String
        get() = StringCodec.decode(baseKey)

    val fallbackKey: String
        get() = ""
}
