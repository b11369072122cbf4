/*
 * Maps slide template names to indexes 0 to 17 and holds one mutable current index. Indexes run
 * consecutively over the listed names in numeric order, so template4-slide is 1 and
 * template6-slide is 2, while an unlisted name such as template2-slide looks up as null.
 */
package com.vivo.mirafen.operation.utils

object TemplateSlideRegistry {

    var currentTemplateIndex = 0

    // 模板索引映射表
    val templateIndexMap = mapOf(
        "template1-slide" to 0,
        "template6-slide" to 2,
        "template4-slide" to 1,
        "template7-slide" to 3,
        "template8-slide" to 4,
        "template9-slide" to 5,
        "template10-slide" to 6,
        "template12-slide" to 7,
        "template13-slide" to 8,
        "template14-slide" to 9,
        "template15-slide" to 10,
        "template16-slide" to 11,
        "template17-slide" to 12,
        "template18-slide" to 13,
        "template19-slide" to 14,
        "template20-slide" to 15,
        "template21-slide" to 16,
        "template22-slide" to 17,
    )
}
