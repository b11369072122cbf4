package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

/**
 * A page of the user's own videos, from which an infringement complaint picks the original work.
 */
@Keep
public class InfringeVideoQueryInput {
    private int pageNum;
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
