/*
 * Holds one static method whose body is empty and does nothing.
 */
package com.vivo.mirafen.news.widget;

public final class WidgetNoOpHelper {

    /**
     * 空实现
     */
    public static void doNothing() {
    }
}
