/*
 * Shows a floating preview of one image emoji above its cell, with buttons to use, delete or
 * collect it, and sends the matching request when one is pressed. show() inflates the layout,
 * stores its views in fields, picks which button group to reveal from displayType, wires the click
 * handlers, then places the popup from the cell's position index. Each action hides the preview
 * behind a loading view and calls EasyNet. On success it reports back through EmojiActionListener
 * or a toast before dismissing the popup; on failure it restores the preview and shows a
 * network-error toast. Every handler and request method relies on fields that show() fills in, so
 * show() must run first.
 */
package com.quadedor.vv.comment.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.edit.network.input.CommentEditImageCollectInput;
import com.quadedor.vv.comment.edit.network.input.CommentEditOperateImageInput;
import com.quadedor.vv.comment.edit.network.output.CommentEditImageCollectOutput;
import com.quadedor.vv.comment.edit.network.output.CommentEditOperateImageOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import account.CacheManager;
import api.CommentApi;

import com.vivo.mirafen.basemodules.util.ToastUtils;
import utils.ViewUtils;
import utils.ToastUtils2;
import utils.ResourceUtils;
import utils.ViewUtils2;

import emojicollect.EmojiCollectManager;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import emoji.EmojiActionListener;

import listener.OnViewClickListener;

import report.EmojiReporter;

public class GifPopupWindow {
    private Context context;

    private CommentEditImageEmoji emojiItem;
    /**
     * Index of the emoji's cell. It picks the popup placement in show() and is passed to the
     * listener and to EmojiReporter.
     */
    private int position;
    /**
     * 1 reveals collectImageView and 2 reveals collectButtonArea; any other value makes show()
     * return before the popup is created.
     */
    private int displayType;
    private EmojiActionListener callback;

    /**
     * The preview image inside the popup, not the anchor cell passed to show(), even though that
     * parameter has the same name.
     */
    private ImageView gifView;

    private RelativeLayout rootView;

    private View buttonArea;
    private TextView topView;
    private TextView deleteView;

    private View collectButtonArea;
    private TextView deleteConfirmView;
    private TextView collectImageView;

    /**
     * Shown in place of gifView while a request is running.
     */
    private View loadingView;

    /**
     * Null until show() gets past the displayType check; the request callbacks dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Both option sets cache in memory and on disk, and use one drawable as both placeholder and
     * error image. show() picks the night set when night mode is on.
     */
    private final ImageOptions dayOptions = new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).placeholder(R.drawable.vv_comment_shape_bg_edit_emoji).errorImage(R.drawable.vv_comment_shape_bg_edit_emoji).scaleType(ImageView.ScaleType.CENTER_CROP).build();
    private final ImageOptions nightOptions = new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).placeholder(R.drawable.vv_comment_shape_bg_edit_emoji_night).errorImage(R.drawable.vv_comment_shape_bg_edit_emoji_night).scaleType(ImageView.ScaleType.CENTER_CROP).build();

    public GifPopupWindow(Context context, CommentEditImageEmoji item, int position, int displayType, EmojiActionListener callback) {
        this.context = context;
        this.emojiItem = item;
        this.position = position;
        this.displayType = displayType;
        this.callback = callback;
    }

    /**
     * Package-private so GifDetailPopWindow$1 can dismiss the popup.
     */
    PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Sends EMOJI_OPERATE with type 2. On failure the preview comes back along with a toast. On
     * success the listener gets the item and its position and the popup closes, so the preview is
     * not restored.
     */
    private void deleteEmoji() {
        ViewUtils2.setVisibility(loadingView, View.VISIBLE);
        ViewUtils2.setVisibility(gifView, View.GONE);

        EasyNet.startRequest(CommentApi.EMOJI_OPERATE,
                new CommentEditOperateImageInput(emojiItem.emojiId, 2), new INetCallback<CommentEditOperateImageOutput>() {
            @Override
            public void onFailure(NetException e1) {
                ViewUtils2.setVisibility(loadingView, View.GONE);
                ViewUtils2.setVisibility(gifView, View.VISIBLE);
                ToastUtils.showToast(R.string.vv_comment_network_error_and_check);
            }

            @Override
            public void onSuccess(NetResponse<CommentEditOperateImageOutput> response) {
                ViewUtils2.setVisibility(loadingView, View.GONE);
                callback.onEmojiDeleted(emojiItem, position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends the item's id, url, file type and source to EMOJI_COLLECT. A response without data
     * returns before any toast or dismiss, with the loading view already hidden.
     */
    private void collectEmoji() {
        ViewUtils2.setVisibility(loadingView, View.VISIBLE);
        ViewUtils2.setVisibility(gifView, View.GONE);

        EasyNet.startRequest(CommentApi.EMOJI_COLLECT,
                new CommentEditImageCollectInput(emojiItem.emojiId, emojiItem.emojiUrl, emojiItem.fileType, emojiItem.emojiSource),
                new INetCallback<CommentEditImageCollectOutput>() {
                    @Override
                    public void onFailure(NetException e1) {
                        ViewUtils2.setVisibility(loadingView, View.GONE);
                        ViewUtils2.setVisibility(gifView, View.VISIBLE);
                        ToastUtils.showToast(R.string.vv_comment_network_error_and_check);
                    }

                    @Override
                    public void onSuccess(NetResponse<CommentEditImageCollectOutput> response) {
                        ViewUtils2.setVisibility(loadingView, View.GONE);
                        CommentEditImageCollectOutput result = response.getData();
                        if (result == null) {
                            return;
                        }
                        if (result.success) {
                            ToastUtils2.showToast(R.string.vv_comment_collect_emoji_success);
                            EmojiCollectManager.getInstance().setCollectChanged(true);
                        } else {
                            ToastUtils2.showToast(result.errorMsg);
                        }
                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * Needs the views found in show(); calling it earlier would dereference null fields. Delete
     * takes two taps: deleteView only swaps collectButtonArea for deleteConfirmView, and
     * deleteConfirmView sends the request.
     */
    private void bindClickListeners() {
        topView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                useEmoji();
                // "1" marks the use button and "2" marks the delete button in the click report.
                EmojiReporter.reportButtonClick(emojiItem.emojiId, position, "1");
            }
        });

        deleteView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                ViewUtils2.setVisibility(collectButtonArea, View.GONE);
                ViewUtils2.setVisibility(deleteConfirmView, View.VISIBLE);
                EmojiReporter.reportButtonClick(emojiItem.emojiId, position, "2");
            }
        });

        deleteConfirmView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                deleteEmoji();
                EmojiReporter.reportDeleteConfirm(emojiItem.emojiId, position);
            }
        });

        collectImageView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                // A logged-out user gets the login flow when context is an Activity, and nothing
                // otherwise. No request is sent either way, so collecting needs another tap after
                // login.
                if (!CacheManager.isLoggedIn()) {
                    if (context instanceof Activity) {
                        CacheManager.login((Activity) context, "comment");
                    }
                    return;
                }

                collectEmoji();
                EmojiReporter.reportCollectClick(emojiItem.emojiId, position);
            }
        });
    }

    /**
     * Same flow as deleteEmoji, but with operate type 1 and ending in onEmojiUsed.
     */
    private void useEmoji() {
        ViewUtils2.setVisibility(loadingView, View.VISIBLE);
        ViewUtils2.setVisibility(gifView, View.GONE);

        EasyNet.startRequest(CommentApi.EMOJI_OPERATE, new CommentEditOperateImageInput(emojiItem.emojiId, 1), new INetCallback<CommentEditOperateImageOutput>() {
            @Override
            public void onFailure(NetException e1) {
                ViewUtils2.setVisibility(loadingView, View.GONE);
                ViewUtils2.setVisibility(gifView, View.VISIBLE);
                ToastUtils.showToast(R.string.vv_comment_network_error_and_check);
            }

            @Override
            public void onSuccess(NetResponse<CommentEditOperateImageOutput> response) {
                ViewUtils2.setVisibility(loadingView, View.GONE);
                callback.onEmojiUsed(emojiItem, position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The gifView parameter is the tapped cell, used as the anchor; this.gifView is the preview
     * inside the popup. The views must be found before the handlers are bound. The popup must
     * exist before its width and height feed the placement math.
     */
    public void show(View gifView) {
        RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vv_comment_gif_float_view, null);
        this.gifView = popupView.findViewById(R.id.gif_view);
        this.rootView = popupView.findViewById(R.id.root_view);
        this.buttonArea = popupView.findViewById(R.id.button_area);
        this.topView = popupView.findViewById(R.id.top_view);
        this.deleteView = popupView.findViewById(R.id.delete_view);
        this.collectButtonArea = popupView.findViewById(R.id.collect_button_area);
        this.deleteConfirmView = popupView.findViewById(R.id.delete_confirm);
        this.collectImageView = popupView.findViewById(R.id.collect_image_view);
        this.loadingView = popupView.findViewById(R.id.loading_view);

        // Rounds the preview's corners to 4 dp; setClipToOutline below makes the drawn image
        // follow that outline.
        this.gifView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(4.0f));
            }
        });
        this.gifView.setClipToOutline(true);

        switch (this.displayType) {
            case 1: {
                ViewUtils2.setVisibility(this.collectImageView, View.VISIBLE);
                break;
            }
            case 2:
                ViewUtils2.setVisibility(this.collectButtonArea, View.VISIBLE);
                break;
            default:
                // An unknown display type leaves popupWindow null and shows nothing.
                return;
        }
        bindClickListeners();
        // 164.4 by 214 dp, converted to pixels; getWidth() and getHeight() below return these
        // sizes.
        popupWindow = new PopupWindow(popupView, ResourceUtils.dp2px(164.4f), ResourceUtils.dp2px(214.0f));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ImageOptions options = (ViewUtils.isNightMode()) ? nightOptions : dayOptions;
        // The URL loads into the preview inside the popup, not into the anchor cell.
        ImageLoadManager.getInstance().loadImage(context, this.emojiItem.emojiUrl, this.gifView, options);

        int[] location = new int[2];
        // Fills location with the anchor's x and y in its window.
        gifView.getLocationInWindow(location);
        // 横向偏移的距离
        int xOffset = (gifView.getWidth() - popupWindow.getWidth()) / 2;
        // With a 120 px cell and a 200 px popup, xOffset is -40. The centered cases put x 40 px
        // left of the cell, and case 0 puts it 80 px left, so both right edges line up.
        int x = 0;
        int iconId = 0;
        // (position + 1) % 4 picks the placement. 1 uses cell x, 2 and 3 use x + xOffset, and 0
        // right-aligns with the cell. With offset -32 these are x, x - 32 and x - 64. A negative position,
        // for example -2 giving -1, hits default and nothing is shown.
        switch ((position + 1) % 4) {
            // Positions 3, 7, 11 and so on land here, with the right-pointing background.
            case 0: {
                x = location[0] + gifView.getWidth() - popupWindow.getWidth();
                iconId = R.drawable.vv_comment_gif_pop_up_window_right_icon;
                break;
            }
            // Positions 0, 4, 8 and so on land here; the popup's left edge matches the cell's.
            case 1:
                x = location[0];
                iconId = R.drawable.vv_comment_gif_pop_up_window_left_icon;
                break;
            case 2:
            // Positions 1, 2, 5, 6 and so on land here, centered over the cell.
            case 3: {
                x = location[0] + xOffset;
                iconId = R.drawable.vv_comment_gif_pop_up_window_center_icon;
                break;
            }
            default:
                return;
        }

        // Night mode swaps in the night drawable for the same remainder: right by default, then
        // left for 1 and center for 2 or 3.
        if (ViewUtils.isNightMode()) {
            iconId = R.drawable.vv_comment_gif_pop_up_window_right_icon_night;
            if ((position + 1) % 4 == 1) {
                iconId = R.drawable.vv_comment_gif_pop_up_window_left_icon_night;
            } else if ((position + 1) % 4 == 2 || (position + 1) % 4 == 3) {
                iconId = R.drawable.vv_comment_gif_pop_up_window_center_icon_night;
            }
        }
        rootView.setBackground(ResourceUtils.getDrawable(iconId));

        // y puts the popup's bottom 24 px above the anchor's top; an anchor at y 900 with a 640 px
        // popup gives 236.
        popupWindow.showAtLocation(gifView, Gravity.NO_GRAVITY, x, location[1] - popupWindow.getHeight() - 24);
    }
}
