/*
 * Contract for parsers that pass the string pieces they extract from JSON input to a callback.
 */
package json

import org.json.JSONException

interface JsonStreamParser {

    /**
     * 解析[jsonStr]，结果通过[emitter]输出。
     *
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun parse(jsonStr: String, emitter: (jsonStr: String) -> Unit)
}
