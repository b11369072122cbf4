/*
 * Request for quick comment suggestions, selected by top category, sub-category and strategyType.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import logging.Logger;

@Keep
public class QuickCommentInput implements Cloneable {
    /**
     * 顶级分类
     */
    public String topCategory;

    /**
     * 二级分类
     */
    public String subCategory;

    public int strategyType;

    @NonNull
    @Override
    public Object clone() {
        // Cloneable is implemented, so this yields a shallow copy; returning this is only the
        // logged fallback.
        try {
            return (QuickCommentInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
            return this;
        }
    }
}
