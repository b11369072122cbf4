/*
 * Paging and filter parameters for the emoji search and collection queries.
 * CommentImageNetDataSource sends a clone and copies query into the result's searchWord.
 */
package com.quadedor.vv.comment.edit.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import log.Logger;

@Keep
public class CommentImageQueryInput implements Cloneable {
    public String query;

    public int pageNo;

    public int pageSize;

    public String topCategory;

    public String subCategory;

    public String videoId;

    public String searchType;

    /**
     * Field-by-field copy from Object.clone. The class is Cloneable, so the catch does not run in
     * practice; its fallback would return this same instance.
     */
    @NonNull
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
            o = this;
        }
        return o;
    }
}
