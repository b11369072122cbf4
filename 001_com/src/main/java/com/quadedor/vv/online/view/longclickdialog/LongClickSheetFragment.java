/*
 * Bottom-sheet dialog fragment form of the long-press panel. onCreateDialog inflates the sheet
 * layout and fills its list through initView with the top, divider and bottom groups for
 * LongClickMainAdapter. It then sets up a VBottomSheetDialog (title, transparency, night blur,
 * edge-to-edge) before calling build. onResume recolours the sheet background, close button and
 * title for the current night mode. Cancel and dismiss are forwarded to the listener, and bus
 * events close the sheet.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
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
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.view.os.VBottomSheetDialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.base.model.ShareData;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.sheet.VHotspotButton;

import utils.ViewUtils;
import utils.ResourceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appcontext.AppContextHolder;

public class LongClickSheetFragment extends VBottomSheetDialogFragment {


    /**
     * Cleared and refilled in initView on each dialog creation, so rows are not duplicated.
     */
    private final List<LongClickDialogBuilder.ItemGroup> groups = new ArrayList<>();
    private Context context;
    private final List<ShareItem> topItems;
    private final List<ShareItem> bottomItems;
    private final List<ShareItem> speedItems;
    private final LongClickDialogBuilder.LongClickListener listener;
    /**
     * Created in onCreateDialog; applyDialogTheme does nothing until it exists.
     */
    VBottomSheetDialog sheetDialog;
    private final ShareData shareData;

    /**
     * No-argument form for when the system recreates the fragment: the lists are empty, the
     * listener and share data are null, and onCreateDialog falls back to the application context.
     */
    public LongClickSheetFragment() {
        this.context = null;
        this.listener = null;
        this.topItems = new ArrayList<>();
        this.bottomItems = new ArrayList<>();
        this.speedItems = new ArrayList<>();
        this.shareData = null;
    }

    /**
     * Keeps the given lists by reference rather than copying them.
     */
    public LongClickSheetFragment(@NonNull Context context, List<ShareItem> preItems, List<ShareItem> postItems, List<ShareItem> speedItems, LongClickDialogBuilder.LongClickListener listener, ShareData shareData) {
        this.context = context;
        this.listener = listener;
        this.topItems = preItems;
        this.bottomItems = postItems;
        this.speedItems = speedItems;
        this.shareData = shareData;
    }

    /**
     * Same row order as the popup: top items, a divider with null items, then bottom items.
     * speedItems go to the adapter separately for the bottom row.
     */
    private void initView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.long_click_recyclerview);
        groups.clear();
        groups.add(new LongClickDialogBuilder.ItemGroup(topItems, 0));
        groups.add(new LongClickDialogBuilder.ItemGroup(null, 2));
        groups.add(new LongClickDialogBuilder.ItemGroup(bottomItems, 1));
        LongClickMainAdapter adapter =
                new LongClickMainAdapter(context, groups, listener, shareData, speedItems);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel and dismiss both notify the listener, and a cancelled dialog fragment also goes
        // through onDismiss, so the listener can be told twice.
        if(listener != null){
            listener.dismiss();;
        }
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null){
            listener.dismiss();;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Falls back to the application context when the fragment was built with the no-argument
        // constructor.
        if(context == null){
            context = AppContextHolder.getContext();
        }
        // The layout is inflated with the fragment's own context, while the dialog itself uses the
        // stored context.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.long_click_sheet, null);
        sheetDialog = new VBottomSheetDialog(context);
        initView(view);
        sheetDialog.setContentView(view);
        // title 左寄せ
        sheetDialog.setTitle(ResourceUtils.getString(R.string.kxk_sdk_string_long_click_title), Gravity.START);
        sheetDialog.setTransparent();

        // 夜間モード背景ぼかし設定
        sheetDialog.setNightModeBlur(ViewUtils.isNightMode());

        // 启用 edge-to-edge 模式
        sheetDialog.setEdgeToEdgeEnabled(true);

        ViewUtils.adaptNightMode(sheetDialog.getTitleDividerView());

        // Status bar appearance is applied only once the dialog is actually shown.
        sheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface savedInstanceState) {
                applyStatusBarAppearance(sheetDialog);
            }

        });
        // build runs after all the setters, and the bottom sheet is read only afterwards.
        sheetDialog.build();

        final LinearLayout bottomSheet = sheetDialog.getBottomSheet();
        if (bottomSheet != null) {
            // 强制在亮色模式下渲染，阻止系统暗黑模式的自动反转
            ViewUtils.setNightMode(bottomSheet, 0);
            // Android 10+ には forcedark 属性を適用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bottomSheet.setForceDarkAllowed(false);
            }
        }

        return sheetDialog;
    }

    /**
     * Applies night or day resources to the sheet background, the close button and the title,
     * skipping each one that is null. Any exception is logged so that onResume carries on.
     */
    private void applyDialogTheme() {
        final boolean isNightMode = ViewUtils.isNightMode();

        // There is nothing to recolour before onCreateDialog has created the dialog.
        if (sheetDialog == null) {
            return;
        }

        try {
            // set content背景色
            final View contentView = sheetDialog.getBottomSheet();
            if (contentView != null) {
                final int backgroundResId =
                    ViewUtils.isNightMode() ? R.drawable.vv_share_pop_view_bg_night : R.drawable.vv_share_pop_view_bg_browser;
                contentView.setBackground(ResourceUtils.getDrawable(backgroundResId));
            }

            final VHotspotButton closeBtn = sheetDialog.getCloseBtn();
            if (closeBtn != null) {
                final int closeBtnBackgroundResId = isNightMode ? R.drawable.sheet_close_btn_dark
                        : R.drawable.sheet_close_btn_light;
                closeBtn.setBackground(ResourceUtils.getDrawable(closeBtnBackgroundResId));
            }

            // set标题字颜色
            final TextView titleTextView = sheetDialog.getTitleTextView();
            if(titleTextView != null) {
                final int textColorResId = isNightMode ? R.color.kxk_color_sheet_title_dark : R.color.kxk_color_sheet_title_light;
                titleTextView.setTextColor(ResourceUtils.getColor(textColorResId));
            }

        } catch (final Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Re-applies the theme on each resume, using the night-mode state at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyDialogTheme();
    }

    /**
     * Dismiss and UGC-share dismiss events close the sheet only while it is showing. They allow
     * state loss, so closing after the host has saved its state does not throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent dismissEvent) {
        if (isDialogShowing()) {
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * A UI mode change calls plain dismiss without the showing check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent uiModeChangeEvent) {
        this.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDismissEvent ugcShareDismissEvent) {
        if (isDialogShowing()) {
            this.dismissAllowingStateLoss();
        }
    }
}
