/*
 * Plain holder pairing a search tab's id with its display title, both set once by the constructor.
 */
package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

@Keep
public class SearchTabConfig {
    public String id;
    public String title;

    public SearchTabConfig(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
