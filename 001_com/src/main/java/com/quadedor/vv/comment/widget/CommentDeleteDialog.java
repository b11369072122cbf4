/*
 * Reuses the pink-style base dialog to confirm deleting a short-video comment, supplying only the
 * delete prompt string as its title.
 */
package com.quadedor.vv.comment.widget;

import com.quadedor.vv.baselibrary.ui.dialog.VideoPinkStyleDialog;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;

/**
 * 功能：短视频评论删除提示弹框
 */

public class CommentDeleteDialog extends VideoPinkStyleDialog {

    @Override
    protected String getTitleText() {
        return ResourceUtils.getString(R.string.vv_comment_detail_delete_content);
    }
}
