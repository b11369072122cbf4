/*
 * Shows an ad's shield reasons as a bottom-sheet list and turns one tap into negative feedback.
 * The reasons come from the UgcSdkAdFeedbackData passed to the constructor. initListeners loads
 * them into shieldItems and builds an adapter that calls back into onShieldItemClick. A tap closes
 * the dialog, posts a NegativeFeedbackEvent, reports the chosen reason and sends the dislike
 * request. The fragment is registered on the app event bus between onCreate and onDestroy, so a
 * DismissEvent from elsewhere can close it. Any configuration change also closes it.
 */
package com.quadedor.vv.ad.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.dialog.BaseBottomDialogFragment;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ToastUtils2;
import event.DismissEvent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.AppEventBus;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcAdImmersiveShieldDialog extends BaseBottomDialogFragment implements ShieldCallback {

    protected RecyclerView recyclerView;

    /**
     * Stays null when the no-argument constructor is used. Then the list shows no rows, and a tap
     * only dismisses and toasts.
     */
    private UgcSdkAdFeedbackData feedbackData;
    private List<UgcSdkAdShieldItemBean> shieldItems = new ArrayList<>();

    /**
     * Leaves feedbackData null. The fragment framework uses this constructor when it recreates the
     * fragment, so a recreated dialog has no data.
     */
    public UgcAdImmersiveShieldDialog() {
    }

    public UgcAdImmersiveShieldDialog(UgcSdkAdFeedbackData data) {
        feedbackData = data;
    }


    /**
     * With data, shieldItems is pointed at feedbackData's own list object, so both names refer to
     * the same list. Without data it stays cleared and empty.
     */
    private void loadShieldItems() {
        shieldItems.clear();
        if (feedbackData == null) {
            return;
        }
        shieldItems = feedbackData.adShieldItemList;
    }

    public static UgcAdImmersiveShieldDialog newInstance(UgcSdkAdFeedbackData data) {
        return new UgcAdImmersiveShieldDialog(data);
    }

    /**
     * True only while the fragment is attached to its host and not being removed.
     * onReceivedDismissEvent uses it so that a late event does not dismiss a fragment that is
     * already gone.
     */
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation or a theme switch, closes the dialog rather
        // than laying it out again.
        dismissSafely();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps registration single if onCreate runs again for the same
        // instance.
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no DismissEvent is delivered to a destroyed
        // fragment. The check skips unregistering a subscriber that is not registered.
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Runs on the main thread, which dismissing a dialog requires, whatever thread posted the
     * DismissEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        if (isActive()) {
            dismissSafely();
            Logger.d("UgcAdImmersiveShieldDialog", "onReceivedDismissEvent:,CommentCopyDialog is dismiss");
        }
    }

    @Override
    public void onShieldItemClick(int pos, UgcSdkAdShieldItemBean shieldItemBean) {
        // When offline, nothing is reported and the dialog stays open so the user can pick again.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils2.show(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
            return;
        }

        dismissSafely();
        ToastUtils2.showToast(R.string.kxk_sdk_ad_feedback_immersive_toast_tips);

        // The close and the toast above happen even without data. The event, the report and the
        // dislike request need feedbackData.
        if (feedbackData != null) {
            NegativeFeedbackEvent event = new NegativeFeedbackEvent(feedbackData.mVideoId, feedbackData.mType, -1L, true);
            AppEventBus.getDefault().post(event);
            // The reason name passed is null when no bean was supplied.
            UgcSdkAdFeedbackHelper.reportShieldFeedback(feedbackData.mAdUuid,"4",shieldItemBean == null ? null : shieldItemBean.feedbackName);

            // requestDislikeUrl takes a list, so the single chosen item is wrapped in a new
            // one-element list.
            List<UgcSdkAdShieldItemBean> itemList = new ArrayList<>();
            itemList.add(shieldItemBean);
            UgcSdkAdFeedbackHelper.requestDislikeUrl(itemList, feedbackData.mAdDislikeUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_ad_feedback_immersive_shield_dialog;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kxk_sdk_ad_feedback_immersive_shield_reason;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
    @Override
    protected void initListeners() {
        super.initListeners();
        // Items are loaded before the adapter is built, because the adapter receives the
        // shieldItems reference as it is at this moment. This also relies on recyclerView having
        // been set in initViews.
        loadShieldItems();
        UgcSdkAdImmersiveShieldAdapter adapter = new UgcSdkAdImmersiveShieldAdapter(getContext(), shieldItems, this, false);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Does nothing for a null context or one that is not a FragmentActivity. showNow commits the
     * transaction at once and uses the class's full name as the fragment tag.
     */
    public void showDialog(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            this.showNow(((FragmentActivity) context).getSupportFragmentManager(), "com.quadedor.vv.ad.feedback.UgcAdImmersiveShieldDialog");
        }
    }
}
