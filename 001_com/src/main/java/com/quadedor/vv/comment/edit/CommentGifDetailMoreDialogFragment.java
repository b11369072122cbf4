/*
 * Shows a small dialog, floated near the bottom of the screen, for one GIF emoji with two actions:
 * add it to the user's collection, or cancel. The emoji comes in through the constructor. The
 * comment id and source are set afterwards and only feed the click reports. onStart positions the
 * window and closes the dialog when there is no emoji, and initObservers wires one click listener
 * to both text views. A collect tap needs login first, then reports the click, sends a collect
 * request with the emoji's fields and dismisses at once, so any result appears only as a toast.
 */
package com.quadedor.vv.comment.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.edit.network.input.CommentEditImageCollectInput;
import com.quadedor.vv.comment.edit.network.output.CommentEditImageCollectOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import utils.ResourceUtils;
import utils.TextViewUtils;
import com.quadedor.news.base.utils.ToastUtils;
import utils.ToastUtils2;

import account.CacheManager;
import theme.ColorUtils2;

import report.CommentEmojiReport;

public class CommentGifDetailMoreDialogFragment extends BaseDialogFragment {

    /**
     * Supplies the id, URL, file type and source for the collect request; when it is null, onStart
     * dismisses the dialog before any window setup.
     */
    private CommentEditImageEmoji mEmoji;

    private String mCommentId;

    private String mSource;

    /**
     * Leaves mEmoji null, so a dialog built this way, for example when the system recreates the
     * fragment, closes itself in onStart.
     */
    public CommentGifDetailMoreDialogFragment() {
    }

    public CommentGifDetailMoreDialogFragment(CommentEditImageEmoji emoji) {
        mEmoji = emoji;
    }

    /**
     * The comment id and source are only passed to CommentEmojiReport on each button click.
     */
    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }

    public void setSource(String source) {
        mSource = source;
    }

    /**
     * Returns false; the bottom placement is applied to the window directly in onStart instead.
     */
    @Override
    protected boolean isGravityBottom() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_comment_gif_detail_more_dialog_layout;
    }

    /**
     * Back press or an outside touch dismisses the fragment, so it is removed along with its
     * dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing can be shown or collected without an emoji, so the dialog closes before the
        // window is touched.
        if (mEmoji == null) {
            dismiss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom edge and lifts it by 28dp. The transparent background
        // means only the layout itself is drawn, without the default window background.
        params.gravity = Gravity.BOTTOM;
        params.y = ResourceUtils.dp2px(28.0f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        TextView cancelView = (TextView) findViewSafe(R.id.vv_comment_cancel);
        cancelView.setTextColor(ColorUtils2.getThemeColor());
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        TextView collectView = (TextView) findViewSafe(R.id.vv_comment_add_to_collect);
        TextView cancelView = (TextView) findViewSafe(R.id.vv_comment_cancel);
        TextViewUtils.setTextWeight(cancelView, 1.05f);

        // A single listener serves both buttons and branches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.vv_comment_cancel) {
                    CommentEmojiReport.reportMoreDialogClick(mCommentId, mEmoji.emojiId, "2", mSource);
                    dismiss();
                } else if (id == R.id.vv_comment_add_to_collect) {
                    // A logged-out user is sent to login and the dialog stays open; nothing is
                    // reported or requested.
                    if (!CacheManager.isLoggedIn()) {
                        if (getActivity() != null) {
                            CacheManager.login(getActivity(), "comment");
                        }
                        return;
                    }

                    // The collect button reports "1" and the cancel button reports "2", both with
                    // the same comment id, emoji id and source.
                    CommentEmojiReport.reportMoreDialogClick(mCommentId, mEmoji.emojiId, "1", mSource);

                    if (mEmoji != null) {
                        EasyNet.startRequest(api.CommentApi.EMOJI_COLLECT,
                            new CommentEditImageCollectInput(mEmoji.emojiId, mEmoji.emojiUrl, mEmoji.fileType, mEmoji.emojiSource),
                            new INetCallback<CommentEditImageCollectOutput>() {

                                @Override
                                public void onSuccess(NetResponse<CommentEditImageCollectOutput> response) {
                                    // A null payload is ignored silently, with no toast.
                                    CommentEditImageCollectOutput output = response.getData();
                                    if (output == null) {
                                        return;
                                    }
                                    if (output.success) {
                                        // On success, also flags the collection tab as stale;
                                        // CommentEditCollectionFragment checks this flag when it
                                        // becomes visible and clears it on its next first-page
                                        // load.
                                        ToastUtils2.showToast(R.string.vv_comment_collect_emoji_success);
                                        // 触发“我的”tab数据更新
                                        collect.CollectionRefreshHelper.getInstance().setNeedRefresh(true);
                                    } else {
                                        // A rejected request shows the error message returned in
                                        // the response.
                                        ToastUtils2.showToast(output.errorMsg);
                                    }
                                }

                                @Override
                                public void onFailure(NetException e) {
                                    ToastUtils.show(R.string.vv_comment_network_error_and_check);
                                }
                            });
                    }
                    // Dismisses without waiting for the response; the callbacks only show toasts
                    // and set the refresh flag, and touch no views of this dialog.
                    dismiss();
                }
            }
        };

        collectView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }
}
