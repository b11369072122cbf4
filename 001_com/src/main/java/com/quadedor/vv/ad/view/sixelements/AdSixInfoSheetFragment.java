/*
 * Builds a bottom sheet dialog fragment that lists ad item beans under a title, styled light or
 * dark. `newInstance` packs the list, title and color mode into arguments. `onCreateDialog` reads
 * them back through `loadArguments`, inflates the layout, fills the `RecyclerView`, and configures
 * a `VBottomSheetDialog`; its background, divider, close button and title colors are applied in
 * the show listener. The fragment registers with `SheetLifecycleHelper` once the sheet is shown
 * and unregisters on cancel or dismiss. Dismissing the dialog also asks `AdRenderExportInstance`
 * to hide the navigation bar.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.sheet.VBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;

import utils.DarkModeUtils;
import utils.ResourceUtils;
import utils.StatusBarUtils;

public class AdSixInfoSheetFragment extends VBottomSheetDialogFragment {
    /**
     * Filled from the "listData" argument and left empty when that argument is absent.
     */
    private List<UgcAdPopItemBean> dataList = new ArrayList<>();
    private Context context;

    VBottomSheetDialog bottomSheetDialog;
    private String title;

    /**
     * Relies on `context` and `statusBarMode` already being set by `loadArguments`, so it must run
     * after it.
     */
    private void initView(View layoutView) {
        RecyclerView recyclerView = layoutView.findViewById(R.id.ad_recycleview);
        UgcAdPopAdapter ugcAdPopAdapter = new UgcAdPopAdapter(context, dataList, statusBarMode);
        recyclerView.setAdapter(ugcAdPopAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ugcAdPopAdapter.notifyDataSetChanged();
    }

    /**
     * With no arguments it returns early, leaving `title` null and the list empty. `context` is
     * still taken from `getContext()`, which is null when the fragment is not attached.
     */
    private void loadArguments() {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String colorMode = "colorMode";
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        // A missing "colorMode" key leaves `statusBarMode` at whatever value it already holds.
        if (bundle.containsKey(colorMode)) {
            statusBarMode = bundle.getInt(colorMode, 0);
        }
        ArrayList<UgcAdPopItemBean> parcelableArrayList = bundle.getParcelableArrayList("listData");
        if (parcelableArrayList != null) {
            // Clearing first means a repeated call, one per `onCreateDialog`, replaces the entries
            // instead of duplicating them.
            dataList.clear();
            dataList.addAll(parcelableArrayList);
        }
    }

    private void hideNavBarOnDismiss(DialogInterface dialogInterface) {
        AdRenderExportInstance.getInstance().hideNavBar(context);
    }

    /**
     * Android recreates fragments through this public no-argument constructor, which is why all
     * state travels in the arguments bundle.
     */
    public AdSixInfoSheetFragment() {
    }

    public static AdSixInfoSheetFragment newInstance(List<UgcAdPopItemBean> list, String leftTitle, int colorMode) {
        AdSixInfoSheetFragment fragment = new AdSixInfoSheetFragment();
        Bundle args = new Bundle();
        args.putString("title", leftTitle);
        // Wrapped in an `ArrayList` because `putParcelableArrayList` requires one. The list must
        // not be null here, since the `ArrayList` copy constructor throws on null.
        args.putParcelableArrayList("listData", new ArrayList<>(list));
        args.putInt("colorMode", colorMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Unregistering in both `onCancel` and `onDismiss` drops the fragment from the helper
        // however the sheet closes.
        SheetLifecycleHelper.unregister(AdSixInfoSheetFragment.this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        loadArguments();
        // Falls back to the application-wide context when the fragment had none.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_double_column_ad_permission_sheet, null);
        bottomSheetDialog = new VBottomSheetDialog(context);
        // Computed once; the show listener and the system bar coloring below both capture this
        // value.
        boolean isDark = DarkModeUtils.isDarkMode(statusBarMode);
        initView(layoutView);
        bottomSheetDialog.setContentView(layoutView);
        bottomSheetDialog.setTitle(title, Gravity.START);
        bottomSheetDialog.setNightModeBlur(isDark);
        bottomSheetDialog.setEdgeToEdgeEnabled(true);
        bottomSheetDialog.setTransparent();
        bottomSheetDialog.build();
        bottomSheetDialog.setFollowSystemDarkMode(false);

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // A drawable background is used only on API 35 or higher with blur disabled; every
                // other case gets a solid color. For example, dark mode with blur off gives the
                // dark privacy drawable on API 35, but the dark six-element color on API 34.
                if (!VBlurUtils.isBlurEnabled(context)
                        && Build.VERSION.SDK_INT >= 35) {
                    AdSixInfoSheetFragment.this.setBottomSheetBackground(bottomSheetDialog, ResourceUtils.getDrawable(isDark ? R.drawable.kxk_ad_render_privacy_pop_view_bg_dark : R.drawable.kxk_ad_render_privacy_pop_view_bg_light));
                } else {
                    bottomSheetDialog.setBackgroundColor(ResourceUtils.getColor(isDark ? R.color.kxk_ad_render_six_element_pop_view_bg_color_dark : R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
                }
                VDivider titleDividerView = bottomSheetDialog.getTitleDividerView();
                // The divider can be null. Turning off color following first lets the fixed light
                // or dark divider color apply.
                if (titleDividerView != null) {
                    titleDividerView.setFollowColor(false);
                    int colorId = isDark ? R.color.kxk_ad_render_divider_color_dark : R.color.kxk_ad_render_divider_color_light;
                    titleDividerView.setDividerColors(new int[]{colorId});
                }
                // Registering inside the show listener means the helper only tracks sheets that
                // actually appeared.
                SheetLifecycleHelper.register(AdSixInfoSheetFragment.this);
                AdSixInfoSheetFragment.this.applyStatusBarStyle(bottomSheetDialog);
                setCloseButtonBackground(bottomSheetDialog, ResourceUtils.getDrawable(isDark ? R.drawable.kxk_ad_render_close_btn_dark : R.drawable.kxk_ad_render_sheet_close_btn_light));
                setTitleTextColor(bottomSheetDialog, ResourceUtils.getColor(isDark ? R.color.kxk_ad_render_color_sheet_title_dark : R.color.kxk_ad_render_color_sheet_title_light));
            }
        });
        bottomSheetDialog.setOnDismissListener(dialog -> hideNavBarOnDismiss(dialog));
        // Only for an `Activity` host on API 29 or lower, where the system bar is tinted to match
        // the sheet background color.
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT <= 29) {
            StatusBarUtils.setSystemBarColor((Activity) getContext(), bottomSheetDialog.getWindow(), ResourceUtils.getColor(isDark ? R.color.kxk_ad_render_six_element_pop_view_bg_color_dark : R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
        }
        return bottomSheetDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        SheetLifecycleHelper.unregister(AdSixInfoSheetFragment.this);
    }

}
