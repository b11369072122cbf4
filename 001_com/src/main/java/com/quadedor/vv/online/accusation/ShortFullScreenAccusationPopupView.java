/*
 * Shows a popup that slides in from the right and lists report reasons in a single-column list. It
 * is meant to be built with the two-argument constructor, because only that one sets the context
 * and report data. When the content is created, it first sizes the reason area from the screen
 * shape and then binds the list. The list adapter gets this popup as its close listener, so
 * choosing a reason dismisses it. Tapping the empty space or rotating the screen also dismisses
 * it.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;

import font.FontManager;
import util.DeviceUtils;
import utils.ResourceUtils;

public class ShortFullScreenAccusationPopupView extends BottomPopupView implements CloseDialogListener {
    private Context mContext;
    private LinearLayout mAccusationArea;
    private AccusationData mAccusationData;

    public ShortFullScreenAccusationPopupView(@NonNull Context context) {
        super(context);
    }

    public ShortFullScreenAccusationPopupView(@NonNull Context context, AccusationData accusationData) {
        super(context);
        this.mContext = context;
        this.mAccusationData = accusationData;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The popup enters by translating in from the right edge of the screen.
        return new TranslateAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // The cast requires the layout from getImplLayoutId to contain a LinearLayout with this
        // id.
        mAccusationArea = (LinearLayout) findViewById(R.id.full_screen_video_accusation_area);
        // The area is sized before the list is bound, so rows are laid out at the final width.
        adjustSize(mAccusationArea);
        initData(mAccusationData);
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }

    /**
     * 横竖屏切换时会响应
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup dismisses itself on rotation because adjustSize runs only from
        // initPopupContent, so the width chosen for the old orientation would no longer fit.
        dismiss();
    }

    @Override
    protected boolean enableGesture() {
        // Gesture dismissal is turned off, so the popup closes through dismiss calls instead.
        return false;
    }

    public void initData(AccusationData accusationData) {
        RecyclerView accusationItemGroup = findViewById(R.id.accusation_flow_group);
        findViewById(R.id.space_area).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A span count of 1 makes the grid a single vertical column.
        accusationItemGroup.setLayoutManager(new GridLayoutManager(mContext, 1));
        TextView accusationTitleTv = findViewById(R.id.accusation_cancel_tv);
        accusationTitleTv.setTypeface(FontManager.getTypeface());
        // This popup is passed as the close listener, so the adapter can dismiss it after a
        // choice.
        AccusationChoiceAdapter accusationChoiceAdapter = new AccusationChoiceAdapter(mContext, accusationTitleTv, accusationData, this, 2);
        accusationItemGroup.setAdapter(accusationChoiceAdapter);
    }

    /**
     * 调整大小
     */
    private void adjustSize(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Orientation is read first but applied last, so portrait always overrides the width
        // picked below.
        boolean isLandscapeScreen = WindowUtils.isLandscape(getContext());
        if (DeviceUtils.isFoldableDevice()) {
            view.setPadding(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_full_comment_pop_margin), 0, 0);
        }
        // Width is picked in this order: large screens use getContentViewWidth, foldables whose
        // width is less than their height use the full screen width, and everything else uses the
        // fixed multi-detail dimension.
        if (WindowUtils.isLargeScreen(getContext())) {
            layoutParams.width = getContentViewWidth();
        } else if (DeviceUtils.isFoldableDevice() && WindowUtils.getScreenWidth() < WindowUtils.getScreenHeight()) {
            layoutParams.width = WindowUtils.getScreenWidth();
        } else {
            layoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_full_comment_pop_multi_detail_width);
        }
        if (!isLandscapeScreen) {
            // In portrait the width becomes the full screen width. The top padding is also
            // replaced, so a foldable in portrait ends with the root-view margin instead of the
            // padding set above.
            layoutParams.width = WindowUtils.getScreenWidth();
            view.setPadding(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_full_comment_root_view_margin), 0, 0);
        }
    }

    /**
     * This is the width used on large screens, and a subclass can override it to change that width
     * alone.
     */
    protected int getContentViewWidth() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_full_comment_pop_detail_width);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_sdk_full_accusation_popupview;
    }
}
