/*
 * Bottom popup that slides in from the right and shows share targets in a four-column grid through
 * ShareMoreAdapter. Its width comes from a dimension resource, a dismiss view closes it, and
 * gestures are turned off. setOnItemClickListener must be called before the content is
 * initialised, because initViews hands the listener to the adapter only then. With the
 * one-argument constructor the list is null and nothing is built.
 */
package com.quadedor.vv.share.moredialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status.PopupAnimation;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.TextViewUtils;

import java.util.List;

public class ShareMorePopView extends BottomPopupView {
    private List<ShareItem> mShareItemList;
    private ShareItemClickListener mOnItemClickListener;

    public ShareMorePopView(Context context) {
        super(context);
    }

    public ShareMorePopView(@NonNull Context context, List<ShareItem> shareItemList) {
        super(context);
        mShareItemList = shareItemList;
    }

    protected void adjustSize(View v) {
        // The width is written into the view's existing layout params. If the view has none, its
        // size is left as it is.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = getContentViewWidth();
        }
    }

    /**
     * Wires the dismiss view and returns the full-screen root, which adjustSize then resizes.
     */
    protected View getCommonView() {
        View root = findViewById(R.id.fullscreen_relayout);
        findViewById(R.id.view_dismiss).setOnClickListener(v -> dismiss());
        return root;
    }

    protected int getContentViewWidth() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_short_video_pop_right_share_width);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vv_share_fullsreen_popup_share_more_right;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Makes the popup content slide in from the right instead of using a bottom-sheet
        // entrance.
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    protected void initViews() {
        // A null list skips all setup, including the dismiss view's click listener.
        if (mShareItemList == null) {
            return;
        }
        View commonView = getCommonView();
        adjustSize(commonView);

        TextView shareTitle = findViewById(R.id.share_to_tv);
        TextViewUtils.setBold(shareTitle);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_share_right_pop);
        // Four columns per row: for example, 6 items fill one row of four and a second row of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ShareMoreAdapter moreAdapter = new ShareMoreAdapter(getContext(), mShareItemList, R.layout.vv_share_fullscreen_share_more_dialog_item);
        // With no listener set, the adapter keeps its null listener and the holders skip the
        // callback after starting the intent.
        if (mOnItemClickListener != null) {
            moreAdapter.setItemClickListener(mOnItemClickListener);
        }
        mRecyclerView.setAdapter(moreAdapter);
    }

    /**
     * 设置ShareItem的点击监听发生了点击事件的回调
     */
    public void setOnItemClickListener(ShareItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
