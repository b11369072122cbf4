/*
 * Shows a web page inside a titled bottom sheet, built from a url and title that newInstance
 * stores as fragment arguments. onCreateDialog reads those arguments, inflates the container, adds
 * a new CommonWebView that starts loading the url, and sets the sheet up for edge-to-edge,
 * transparent display. When the sheet appears, onSheetShown styles it for day or night and
 * registers it with SheetLifecycleHelper. Cancel and dismiss both unregister it, and dismiss also
 * destroys the web view.
 */
package com.quadedor.vv.small.detail.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.view.sixelements.VBottomSheetDialogFragment;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.ic.multiwebview.CommonWebView;

import appcontext.AppContextHolder;

import utils.DarkModeUtils;
import utils.ResourceUtils;

public class GameDownloadSheetFragment extends VBottomSheetDialogFragment {

    private Context context;
    private String url;
    private String title;
    private CommonWebView webView;
    VBottomSheetDialog bottomSheet;

    public static GameDownloadSheetFragment newInstance(String url, String title) {
        GameDownloadSheetFragment privacySheet = new GameDownloadSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        privacySheet.setArguments(bundle);
        return privacySheet;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        SheetLifecycleHelper.unregister(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        initArguments();
        // When the fragment has no context, the application context is used for the sheet and the
        // web view.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        //填充视图
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_double_column_ad_privacy_sheet, null);
        bottomSheet = new VBottomSheetDialog(context);
        //获取夜间模式
        boolean isNightMode = DarkModeUtils.isNightMode();
        initView(view);

        bottomSheet.setContentView(view);
        //设置标题
        bottomSheet.setTitle(title, Gravity.START);
        //透传夜间模式
        bottomSheet.setNightModeBlur(DarkModeUtils.isNightMode());
        //启用边到边模式，就是全屏展示
        bottomSheet.setEdgeToEdgeEnabled(true);
        bottomSheet.setTransparent();
        bottomSheet.build();
        bottomSheet.setOnShowListener(dialog -> onSheetShown(isNightMode, dialog));
        return bottomSheet;
    }

    private void initView(View view) {
        RelativeLayout contentView = view.findViewById(R.id.web_view_container);
        webView = new CommonWebView(context);
        contentView.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    private void initArguments() {
        context = getContext();
        Bundle arguments = getArguments();
        // Without arguments, url and title both stay null.
        if (arguments == null) {
            return;
        }
        // The title is read only when a url key exists, so a bundle holding just a title leaves
        // title null.
        if (arguments.containsKey("url")) {
            url = arguments.getString("url");
            title = arguments.getString("title");
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        SheetLifecycleHelper.unregister(this);
        // Destroyed and then cleared, so a later dismiss skips this step.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    private void onSheetShown(boolean isNightMode, DialogInterface dialog) {
        // The drawable background is set only when blur is not enabled for this context.
        if (!VBlurUtils.isBlurEnabled(context)) {
            // 获取资源文件中的可绘制背景，并设置为BottomSheet的背景
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.kxk_ad_render_privacy_pop_view_bg);
            setBottomSheetBackground(bottomSheet, drawable);
        }
        // Registers only once the sheet is shown; onCancel and onDismiss undo it.
        SheetLifecycleHelper.register(this);
        //设置状态栏文字颜色
        applyStatusBarStyle(bottomSheet);
        //设置关闭按钮背景
        setCloseButtonBackground(bottomSheet,
                isNightMode ? ResourceUtils.getDrawable(R.drawable.kxk_ad_render_close_btn_dark) : ResourceUtils.getDrawable(R.drawable.kxk_ad_render_sheet_close_btn_light));

        //设置标题文字颜色
        setTitleTextColor(bottomSheet,
                isNightMode ? ResourceUtils.getColor(R.color.kxk_ad_render_color_sheet_title_dark) : ResourceUtils.getColor(R.color.kxk_ad_render_color_sheet_title_light));
    }
}
