package translator

import kotlin.reflect.jvm.internal.impl.types.v0_2

/**
 * 持有一组翻译器。
 */
class TranslatorHolder (
    val translators: List<v0_2>,
)
