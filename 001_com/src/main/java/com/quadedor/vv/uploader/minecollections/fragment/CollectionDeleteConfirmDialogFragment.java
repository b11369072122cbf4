/*
 * Bottom-sheet dialog that confirms removing one item from the user's collections. newInstance
 * puts the CollectionBean and its list position into the arguments, and initListeners reads them
 * back to choose the title and wire the buttons. Confirming picks an endpoint and request body by
 * collectionType and sends them with EasyNet. On success the dialog dismisses, asks the listener
 * from setDeleteCallback to drop the row, and posts three bus events. On failure it dismisses,
 * shows a toast and logs.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import collection.CollectionStatusEvent;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.net.input.VideoCollectInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CollectionChangeEvent;
import com.quadedor.vv.small.network.input.AggregationDeleteInput;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.net.input.TopicDeleteInput;

import utils.ToastUtils2;
import utils.ResourceUtils;

import callback.CollectionRemoveListener;

import log.Logger;

import video.VideoInputHelper;

import api.ApiUrls;

import listener.OnViewClickListener;

import eventbus.EventBus;

public class CollectionDeleteConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Kept only in a field, not in the arguments; when null, a successful delete still posts its
     * events but no row is removed.
     */
    private CollectionRemoveListener deleteCallback;

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Both outcomes dismiss the dialog first; pos goes back to the listener unchanged and
     * collectionId is used for every event.
     */
    private void sendDeleteRequest(UrlConfig requestUrl, Object request, final int pos, final String collectionId) {
        EasyNet.startRequest(requestUrl, request, new INetCallback<Object>() {
            @Override
            public void onSuccess(NetResponse<Object> response) {
                CollectionDeleteConfirmDialogFragment.this.dismissSafely();
                ToastUtils2.showToast(R.string.vv_share_video_delete_success);
                if (CollectionDeleteConfirmDialogFragment.this.deleteCallback != null) {
                    CollectionDeleteConfirmDialogFragment.this.deleteCallback.onItemRemoved(pos);
                }
                // The collection id is passed as both id and cardId, with isCollection false
                // meaning the item is no longer collected.
                CollectionDeleteConfirmDialogFragment.this.postCollectionChangedEvent(collectionId, collectionId, false);
                EventBus.getDefault().post(new CollectionChangeEvent(collectionId, false));
                EventBus.getDefault().post(new PersonInfoChangedEvent());
            }

            @Override
            public void onFailure(NetException exception) {
                CollectionDeleteConfirmDialogFragment.this.dismissSafely();
                ToastUtils2.showToast(R.string.vv_share_video_delete_failed);
                Logger.error("CollectionDeleteConfirmDialogFragment", "onCancelLike exception:" + exception);
            }
        });
    }

    /**
     * The keys "collection_bean" and "collection_pos" must match the ones initListeners reads.
     */
    public static CollectionDeleteConfirmDialogFragment newInstance(CollectionBean collectionBean, int pos) {
        CollectionDeleteConfirmDialogFragment f = new CollectionDeleteConfirmDialogFragment();
        Bundle b = new Bundle();
        b.putParcelable("collection_bean", collectionBean);
        b.putInt("collection_pos", pos);
        f.setArguments(b);
        return f;
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    private void postCollectionChangedEvent(String id, String cardId, boolean isCollection) {
        CollectionStatusEvent collectionEvent = new CollectionStatusEvent();
        collectionEvent.id = id;
        collectionEvent.cardId = cardId;
        collectionEvent.isCollection = isCollection;
        EventBus.getDefault().post(collectionEvent);
    }

    public void setDeleteCallback(CollectionRemoveListener callback) {
        this.deleteCallback = callback;
    }

    /**
     * Transparent background with padding from dimens (start margin left and right, bottom margin
     * top and bottom); -1 is MATCH_PARENT width, -2 is WRAP_CONTENT height and 80 is
     * Gravity.BOTTOM.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            int padding = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_share_dialog_margin_start);
            int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ugc_share_dialog_margin_bottom);
            window.getDecorView().setPadding(padding, paddingBottom, padding, paddingBottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = -1;
            params.height = -2;
            window.setAttributes(params);
            window.setGravity(80);
        }
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_collection_delete_dialog;
    }

    /**
     * Missing arguments or a missing bean leave every button unwired, so the dialog can then only
     * be closed by back or outside touch.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        final CollectionBean entity = (CollectionBean) args.getParcelable("collection_bean");
        final int position = args.getInt("collection_pos");
        if (entity == null) {
            return;
        }
        TextView title = (TextView) findViewSafe(R.id.dialog_title);
        final TextView cancel = (TextView) findViewSafe(R.id.dialog_btn_cancel);
        final TextView confirm = (TextView) findViewSafe(R.id.dialog_btn_confirm);
        final int collectionType = entity.collectionType;
        String titleText = "";
        // 10000 picks the video title string, 10001 the topic one and 10002 the aggregation one;
        // any other type leaves the title empty.
        switch (collectionType) {
            case 10000:
                titleText = ResourceUtils.getString(R.string.mine_collection_video_invalid);
                break;
            case 10001:
                titleText = ResourceUtils.getString(R.string.mine_collection_topic_invalid);
                break;
            case 10002:
                titleText = ResourceUtils.getString(R.string.mine_collection_aggregation_invalid);
                break;
        }
        title.setText(titleText);
        // Tapping the content area closes the dialog just as cancel does.
        findViewSafe(R.id.content_view).setOnClickListener(view -> onCancelClicked(view));
        cancel.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                CollectionDeleteConfirmDialogFragment.this.dismissSafely();
            }
        });
        // An unsupported type only logs and leaves the dialog open with nothing sent.
        confirm.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                int i = collectionType;
                if (i != 10000) {
                    if (i != 10001) {
                        if (i != 10002) {
                            Logger.error("CollectionDeleteConfirmDialogFragment", "unsupported collection type");
                            return;
                        }
                        CollectionDeleteConfirmDialogFragment.this.sendDeleteRequest(ApiUrls.DELETE_AGGREGATION_COLLECTION_URL, new AggregationDeleteInput(entity.getCollectionId()), position, entity.getCollectionId());
                    } else {
                        CollectionDeleteConfirmDialogFragment.this.sendDeleteRequest(ApiUrls.DELETE_TOPIC_COLLECTION_URL, new TopicDeleteInput(entity.getCollectionId()), position, entity.getCollectionId());
                    }
                } else {
                    OnlineVideo video = entity.getOnlineVideo();
                    // Videos of type 9 use their own uncollect URL; all other video types share
                    // one.
                    UrlConfig requestUrl = video.type == 9 ? ApiUrls.UNCOLLECT_TYPE_NINE_VIDEO_URL : ApiUrls.UNCOLLECT_VIDEO_URL;
                    VideoCollectInput collectInput = new VideoCollectInput();
                    collectInput.videoId = video.videoId;
                    collectInput.source = video.source;
                    collectInput.beLikedUserId = video.userId;
                    collectInput.type = video.type;
                    collectInput.videoType = video.videoType;
                    // Runs after the fields above are copied from the video, so anything it writes
                    // replaces them.
                    VideoInputHelper.fillCollectInput(video, collectInput);
                    // The collection id, not the video id, is what the success events and listener
                    // receive.
                    CollectionDeleteConfirmDialogFragment.this.sendDeleteRequest(requestUrl, collectInput, position, entity.getCollectionId());
                }
            }
        });
    }
}
