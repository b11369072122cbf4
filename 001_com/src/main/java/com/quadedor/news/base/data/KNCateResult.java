/*
 * Holds two category lists, top and sub, where each item carries only a name.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KNCateResult {

    public List<KNCateResultItem> topCategory;
    public List<KNCateResultItem> subCategory;

    @Keep
    public static class KNCateResultItem {
        public String name;
    }
}
