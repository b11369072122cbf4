/*
 * Bottom-sheet dialog fragment that shows one or two horizontal rows of share items.
 * onCreateDialog calls buildDialog, which inflates the layout, creates the VBottomSheetDialog and
 * runs initView. initView calls bindViews, which decides whether the second row is shown, and then
 * attaches one adapter per row, both using the same click callback. The callback and the
 * compact-layout flag are read during that build, so setCallback and setCompactLayout only take
 * effect if they are called before the dialog is created. Cancel and dismiss both clear the static
 * ShareDialogBuilder.popupShowing flag. EventBus handlers on the main thread close the sheet on a
 * dismiss event or a UI mode change, and onResume re-applies the day or night styling.
 */
package com.quadedor.vv.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.DismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.view.os.CommonVDivider;
import com.quadedor.vv.baselibrary.view.os.VBottomSheetDialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.sheet.VHotspotButton;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.TextViewUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareSheetFragment extends VBottomSheetDialogFragment {

    /**
     * Set by the argument constructor; after recreation through the empty constructor these stay
     * null until buildDialog falls back to the host's context.
     */
    protected Context context;
    /**
     * Items for the first row. Each row gets its own ShareAdapter, and both share `callback`.
     */
    protected List<ShareItem> items;
    /**
     * Items for the optional second row. A list that ListUtils.isEmpty treats as empty hides that
     * row and forces the compact layout.
     */
    protected List<ShareItem> secondItems;
    /**
     * When set, or when the third-party share switch is off, initView uses the "more" title
     * resource instead of the normal one.
     */
    protected boolean isCollapsed;
    protected ShareData shareData;
    protected RecyclerView recyclerView;
    private RecyclerView secondRecyclerView;
    private boolean transparent = false;
    private boolean compactLayout = false;
    private boolean showUploader = false;
    private String uploaderName;
    private CommonVDivider divider;
    private NestedScrollLayout scrollLayout;
    private NestedScrollLayout secondScrollLayout;

    /**
     * Created in buildDialog. applyDialogTheme does nothing until it exists.
     */
    VBottomSheetDialog bottomSheetDialog;
    private ShareDialogBuilder.ShareItemClickListener callback;

    public ShareSheetFragment() {
    }

    /**
     * Stores the rows, flags and share data that buildDialog and initView read later. No view work
     * happens here.
     */
    public ShareSheetFragment(@NonNull Context context, List<ShareItem> items, List<ShareItem> secondItems, boolean isCollapsed, ShareData shareData, boolean transparent) {
        this.context = context;
        this.items = items;
        this.secondItems = secondItems;
        this.isCollapsed = isCollapsed;
        this.shareData = shareData;
        this.transparent = transparent;
    }

    private void initView(View view) {
        bindViews(view);
        // The config switch defaults to true when no value is configured.
        boolean supportShare = ConfigReader.getBoolean(KxkGlobalConfig.thirdPartShareSwitch2, true);
        TextView tvTitle = view.findViewById(R.id.ugc_share_pop_title);
        TextView uploader = view.findViewById(R.id.uploader_name);
        // Caps the uploader label's font scale at 1.3, so large system font settings enlarge it at
        // most 1.3 times.
        TextViewUtils.setMaxFontScale(uploader, 1.3F);
        // The pop title is hidden in both branches. The uploader line is made visible only when
        // showUploader is true and uploaderName is non-empty.
        if (showUploader) {
            ViewUtils2.setVisibility(tvTitle, tvTitle.GONE);
            if (!TextUtils.isEmpty(uploaderName)) {
                ViewUtils2.setVisibility(uploader, uploader.VISIBLE);
                uploader.setText(uploaderName);
            }
        } else {
            ViewUtils2.setVisibility(tvTitle, tvTitle.GONE);
        }

        int titleRes = (isCollapsed || !supportShare) ? R.string.vv_share_pop_view_title_more : R.string.vv_share_pop_view_title;
        tvTitle.setText(titleRes);

        // Both rows scroll horizontally. The callback captured here is the one held at build time;
        // a later setCallback does not reach these adapters.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        ShareAdapter shareAdapter = new ShareAdapter(items, R.layout.vv_share_pop_view_item, callback);
        recyclerView.setAdapter(shareAdapter);
        // The second row is wired only if its RecyclerView was found, even when secondItems is
        // empty and the row is hidden.
        if (secondRecyclerView != null) {
            secondRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            ShareAdapter secondAdapter = new ShareAdapter(secondItems, R.layout.vv_share_pop_view_item, callback);
            secondRecyclerView.setAdapter(secondAdapter);
        }
    }

    /**
     * Returns early when either RecyclerView or either scroll layout is missing. In that case the
     * inflated visibilities stay as they are and the compact margin is not applied.
     */
    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        //分割线
        divider = view.findViewById(R.id.ugc_share_view);
        ViewUtils.applyTheme(divider);
        recyclerView = view.findViewById(R.id.ugc_share_pop_recycler_view);
        secondRecyclerView = view.findViewById(R.id.ugc_share_pop_recycler_view_second);
        scrollLayout = view.findViewById(R.id.share_dialog_nestde_scroll);
        secondScrollLayout = view.findViewById(R.id.share_dialog_nestde_scroll_second);
        if (recyclerView == null || secondRecyclerView == null ) {
            return;
        }
        if(scrollLayout == null || secondScrollLayout == null) {
            return;
        }
        //second recyclerview是否隐藏(内容为空), 则 scrollLayout 整体大小也发生改变
        if (ListUtils.isEmpty(secondItems)) {
            // Once true, the flag stays true for this instance. setCompactLayout(true) forces the
            // same layout even when second items exist.
            compactLayout = true;
        }
        if (compactLayout) {
            ViewUtils2.setVisibility(divider, View.GONE);
            ViewUtils2.setVisibility(secondScrollLayout, View.GONE);
            // The cast requires the scroll layout's parent to be a LinearLayout. The 15dp bottom
            // margin replaces the space left by the hidden divider and second row.
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) scrollLayout.getLayoutParams();
            params.bottomMargin = ResourceUtils.dp2px(15);
            scrollLayout.setLayoutParams(params);
        } else {
            ViewUtils2.setVisibility(divider, View.VISIBLE);
            ViewUtils2.setVisibility(secondScrollLayout, View.VISIBLE);
        }
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cleared here and also in onDismiss, so whichever callback runs first resets the flag.
        ShareDialogBuilder.popupShowing = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        ShareDialogBuilder.popupShowing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent dismissEvent) {
        // Dismisses only a dialog that is showing, so a stray event for a closed sheet is ignored.
        if (this.isDialogShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-theming on each resume picks up a day or night change that happened while the sheet
        // was in the background.
        applyDialogTheme();
    }

    private void applyDialogTheme() {
        boolean nightMode = ViewUtils.isNightMode();
        if (bottomSheetDialog == null) {
            return;
        }
        // Any exception while restyling is logged and swallowed, so the sheet stays open with its
        // previous styling.
        try {
            View bottomSheet = bottomSheetDialog.getBottomSheet();
            if (bottomSheet != null) {
                Drawable sheetDrawable = ResourceUtils.getDrawable(
                        ViewUtils.isNightMode() ? R.drawable.vv_share_pop_view_bg_night :
                                R.drawable.vv_share_pop_view_bg_browser
                );
                bottomSheet.setBackground(sheetDrawable);
            }

            VHotspotButton closeBtn = bottomSheetDialog.getCloseBtn();
            if (closeBtn != null) {
                closeBtn.setBackground(ResourceUtils.getDrawable(
                        nightMode ? R.drawable.sheet_close_btn_dark : R.drawable.sheet_close_btn_light
                ));
            }

            TextView titleText = bottomSheetDialog.getTitleTextView();
            if (titleText != null) {
                int title_color = nightMode ?  R.color.kxk_color_sheet_title_dark : R.color.kxk_color_sheet_title_light;
                titleText.setTextColor(ResourceUtils.getColor(title_color));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent uiModeChangeEvent) {
        // A UI mode change closes the sheet instead of restyling it in place.
        this.dismiss();
    }

    @NonNull
    public VBottomSheetDialog buildDialog(@Nullable Bundle savedInstanceState) {
        if (context == null) {
            context = getContext();
        }
        // After recreation through the empty constructor the dialog is built on the host's
        // context, the same one the inflater uses.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_sheet_fragment, null);
        bottomSheetDialog = new VBottomSheetDialog(context);
        initView(view);
        bottomSheetDialog.setContentView(view);
        // The default title is set first and replaced only when shareData carries a non-empty
        // mDialogTitle.
        bottomSheetDialog.setTitle(ResourceUtils.getString(R.string.vv_share_pop_view_title), Gravity.START);
        if (shareData != null) {
            if (!android.text.TextUtils.isEmpty(shareData.mDialogTitle)) {
                bottomSheetDialog.setTitle(shareData.mDialogTitle, Gravity.START);
            }
        }
        // The sheet is made transparent with no dark mask when shareData turns the mask off, or
        // when the transparent flag is set, even if shareData is null.
        if ((shareData != null && !shareData.mIsShowMask) || transparent) {
            //说明需要透明的背景，没有黑色蒙层
            bottomSheetDialog.setTransparent();
        }
        bottomSheetDialog.setNightModeBlur(ViewUtils.isNightMode());
        bottomSheetDialog.setEdgeToEdgeEnabled(true);
        // The status bar appearance is applied when the dialog is actually shown, not while it is
        // being built.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                applyStatusBarAppearance(bottomSheetDialog);
            }
        });
        // The bottom sheet is fetched only after build(), so the night-mode and force-dark
        // settings below apply to the built view.
        bottomSheetDialog.build();
        LinearLayout bottomSheet = bottomSheetDialog.getBottomSheet();
        if (bottomSheet != null) {
            ViewUtils.setNightMode(bottomSheet, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // setForceDarkAllowed exists only from API 29. Disabling it there keeps system
                // force-dark from recolouring the sheet's own day and night drawables.
                bottomSheet.setForceDarkAllowed(false);
            }
        }
        return bottomSheetDialog;
    }

    /**
     * Must be called before the dialog is created, because bindViews reads the flag only then.
     */
    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    /**
     * Must be called before the dialog is created, because initView hands the callback to both
     * adapters at that point.
     */
    public void setCallback(ShareDialogBuilder.ShareItemClickListener callback) {
        this.callback = callback;
    }
}
