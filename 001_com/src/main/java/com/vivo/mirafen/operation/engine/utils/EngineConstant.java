/*
 * Constants for the operation view engine, holding only the TYPE enum of three content kinds.
 */
package com.vivo.mirafen.operation.engine.utils;

public class EngineConstant {

    // 运营卡片内容的类型
    public enum TYPE {
        TEXT, IMAGE, LAYOUT
    }
}
