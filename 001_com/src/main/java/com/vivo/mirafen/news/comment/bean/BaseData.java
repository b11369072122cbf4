/*
 * Base data type, kept from code shrinking, with one public hasExpanded flag, initially false.
 */
package com.vivo.mirafen.news.comment.bean;

import androidx.annotation.Keep;

@Keep
public class BaseData {
    public boolean hasExpanded = false;
}
