/*
 * Three card display states, in ordinal order INVISIBLE, VISIBLE, HIDE.
 */
package com.vivo.mirafen.ui;

public enum CardState {
    INVISIBLE, VISIBLE, HIDE
}
