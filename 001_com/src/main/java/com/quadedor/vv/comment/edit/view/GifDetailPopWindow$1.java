/*
 * Network callback for an emoji collect request that reports the outcome by toast and closes the
 * owning GifPopupWindow's popup. A failure shows only the network-error toast and leaves the popup
 * open. A response without data returns without any toast or dismiss.
 */
package com.quadedor.vv.comment.edit.view;

import com.quadedor.vv.comment.edit.network.output.CommentEditImageCollectOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import emojicollect.EmojiCollectManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import utils.ToastUtils2;

class GifDetailPopWindow$1 implements INetCallback<CommentEditImageCollectOutput> {

    GifPopupWindow owner;

    /**
     * The owner's show() must have created the popup before a successful response arrives, since
     * onSuccess dismisses it through getPopupWindow().
     */
    GifDetailPopWindow$1(GifPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(NetException exception) {
        ToastUtils.showToast(R.string.vv_comment_network_error_and_check);
    }

    @Override
    public void onSuccess(NetResponse<CommentEditImageCollectOutput> response) {
        CommentEditImageCollectOutput result = response.getData();
        if (result == null) {
            return;
        }
        if (result.success) {
            ToastUtils2.showToast(R.string.vv_comment_collect_emoji_success);
            // Marks the collection as changed in the shared EmojiCollectManager instance.
            EmojiCollectManager.getInstance().setCollectChanged(true);
        } else {
            ToastUtils2.showToast(result.errorMsg);
        }
        owner.getPopupWindow().dismiss();
    }
}
