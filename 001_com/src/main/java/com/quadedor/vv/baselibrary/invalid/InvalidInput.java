/*
 * Offers a setter that accepts a string and discards it, keeping no state.
 */
package com.quadedor.vv.baselibrary.invalid;

import androidx.annotation.Keep;

@Keep
public class InvalidInput {

    // 忽略传入的值
    public void setInputStr(String inputStr) {
    }
}
