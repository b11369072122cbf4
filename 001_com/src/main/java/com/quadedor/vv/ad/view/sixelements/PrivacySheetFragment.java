/*
 * Bottom sheet dialog fragment that shows a privacy web page styled for light or dark mode.
 * newInstance packs the URL and color mode into the fragment arguments. onCreateDialog reads them
 * back through loadArguments before it builds the web view, so the page and its night mode follow
 * those values. The show listener sets the background, divider, close button and title colors and
 * registers the fragment with SheetLifecycleHelper. Cancel and dismiss unregister it, and dismiss
 * also destroys the web view.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.ic.multiwebview.CommonWebView;

import appcontext.AppContextHolder;

import utils.DarkModeUtils;
import utils.ResourceUtils;
import utils.StatusBarUtils;

public class PrivacySheetFragment extends VBottomSheetDialogFragment {
    private String url;
    private CommonWebView webView;
    private Context context;
    /**
     * A new dialog is created on each onCreateDialog call, and the show listener reads this field
     * when it fires.
     */
    VBottomSheetDialog dialog;

    /**
     * This uses url, context and statusBarMode, so it must run after loadArguments has filled them
     * in.
     */
    private void initView(View view) {
        RelativeLayout layout = view.findViewById(R.id.web_view_container);
        webView = new CommonWebView(context);
        // The page's night mode comes from the same color mode that drives the sheet styling, so
        // the page and its frame match.
        webView.setNightMode(DarkModeUtils.isNightMode(statusBarMode));
        layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    /**
     * With no arguments, or a missing key, the field keeps whatever value it already held, so url
     * can stay null.
     */
    private void loadArguments() {
        context = getContext();
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (args.containsKey("url")) {
            url = args.getString("url");
        }
        if (args.containsKey("colorMode")) {
            statusBarMode = args.getInt("colorMode", 0);
        }
    }

    /**
     * The values travel in the arguments Bundle, so they are available again when the framework
     * recreates the fragment.
     */
    public static PrivacySheetFragment newInstance(String url, int colorMode) {
        PrivacySheetFragment f = new PrivacySheetFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("colorMode", colorMode);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // This undoes the registration made when the sheet was shown.
        SheetLifecycleHelper.unregister(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        loadArguments();
        // Without an attached context, the app-wide context is used so the dialog and web view can
        // still be created.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.kxk_ad_render_double_column_ad_privacy_sheet, null);
        dialog = new VBottomSheetDialog(context);
        // This is computed once, and every color and drawable choice below, including those in the
        // show listener, branches on it.
        boolean nightMode = DarkModeUtils.isNightMode(statusBarMode);
        initView(view);
        dialog.setContentView(view);
        dialog.setTitle(ResourceUtils.getString(R.string.kxk_ad_render_five_item_privacy), 8388611);
        dialog.setNightModeBlur(nightMode);
        dialog.setEdgeToEdgeEnabled(true);
        dialog.setTransparent();
        dialog.setFollowSystemDarkMode(false);
        dialog.build();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Without blur on API 35+, a drawable background is used instead of a plain color
                if (!VBlurUtils.isBlurEnabled(context) && Build.VERSION.SDK_INT >= 35) {
                    setBottomSheetBackground(dialog, ResourceUtils.getDrawable(nightMode
                            ? R.drawable.kxk_ad_render_privacy_pop_view_bg_dark :
                            R.drawable.kxk_ad_render_privacy_pop_view_bg_light));
                } else {
                    dialog.setBackgroundColor(ResourceUtils.getColor(nightMode
                            ? R.color.kxk_ad_render_six_element_pop_view_bg_color_dark
                            : R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
                }
                // The title divider may be absent, so it is recolored only when present, with
                // color following switched off before the explicit colors are set.
                VDivider divider = dialog.getTitleDividerView();
                if (divider != null) {
                    divider.setFollowColor(false);
                    divider.setDividerColors(nightMode
                            ? new int[]{R.color.kxk_ad_render_divider_color_dark}
                            : new int[]{R.color.kxk_ad_render_divider_color_light});
                }
                // Registration happens on show, so only a sheet that actually appeared is tracked.
                SheetLifecycleHelper.register(PrivacySheetFragment.this);
                applyStatusBarStyle(dialog);
                setCloseButtonBackground(dialog, ResourceUtils.getDrawable(nightMode
                        ? R.drawable.kxk_ad_render_close_btn_dark
                        : R.drawable.kxk_ad_render_sheet_close_btn_light));
                setTitleTextColor(dialog, ResourceUtils.getColor(nightMode
                        ? R.color.kxk_ad_render_color_sheet_title_dark
                        : R.color.kxk_ad_render_color_sheet_title_light));
            }
        });
        // On API 29 and below, and only when hosted by an Activity, the dialog window's system
        // bars get the same color as the sheet background.
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

            StatusBarUtils.setSystemBarColor((Activity) getContext(),
                    dialog.getWindow(),
                    ResourceUtils.getColor(nightMode
                            ? R.color.kxk_ad_render_six_element_pop_view_bg_color_dark
                            : R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        SheetLifecycleHelper.unregister(this);
        // Nulling the field after destroy keeps a repeated dismiss from destroying the web view
        // twice.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
