/*
 * Gives callers one static method that throws IncompatibleClassChangeError instead of returning
 * it.
 */
package com.torviria.widget.vlinearmenu;

/**
 * 功能：抛出不兼容类变更错误
 */
public final class IncompatibleErrors {
    public static IncompatibleClassChangeError newIncompatibleError() {
        throw new IncompatibleClassChangeError();
    }
}
