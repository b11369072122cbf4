package com.vivo.mirafen.mine;

import com.vivo.mirafen.news.info.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the mine page's comment-tab response: one page of the user's comments and
 * replies (parsed by Gson, key "list"). A missing list reads as empty.
 */
public class CommentTabBean {
    private List<CommentInfo> list;

    public List<CommentInfo> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<CommentInfo> list) {
        this.list = list;
    }
}
