/*
 * Shows a bottom-anchored popup over a host decor view, filled from a JSON string parsed into
 * AdElementBean. A type integer picks what the popup holds: a permission list, a privacy-policy
 * web page, app info, or an empty-state animation. newInstance packs the title, type and JSON into
 * a Bundle. The constructor unpacks it, inflates a card three quarters of the screen's long side
 * tall, and calls initView to choose the inner layout. show must then be called: it fades in a dim
 * layer inside the decor view, displays the window, and registers for system-dialog broadcasts and
 * navigation bar changes, all of which dismiss undoes. The popup also closes itself on decor view
 * detach, on a layout pass while MiraFenNewsDataManager reports it is not in MiraFen, or on a home
 * or recent-apps broadcast, and it recolors itself when the night bits of the configuration
 * change.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.adelement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.feed.view.ClickableImageViewAlpha;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.fastwebview.config.FastCacheMode;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.news.widget.configuration.ConfigChangedLinearLayout;
import com.vivo.mirafen.news.widget.configuration.ViewOnConfigurationChanged;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import java.util.List;
import java.util.Objects;

public class AdElementPopWindow extends PopupWindow implements NavBarManager.NavBarSwitchListener {
    public static final String KEY_DIALOG_TITLE = "dialogTitle";
    /**
     * TYPE_APP_INFO has no initializer, so it is 0. A bundle with no KEY_DIALOG_TYPE also reads as
     * 0 through getInt, and so it selects the app info page.
     */
    public static int TYPE_PERMISSION = 1;
    public static int TYPE_PRIVACY = 2;
    public static int TYPE_APP_INFO;
    /**
     * initView never compares against NO_DATA. Any type other than 1, 2 or the current
     * TYPE_APP_INFO value, such as 3, falls through to the empty layout.
     */
    public static int NO_DATA = 3;
    public static final String KEY_DIALOG_TYPE = "dialogType";
    public static final String KEY_APP_JSON = "app_json";

    private String TAG = AdElementPopWindow.class.getSimpleName();

    /**
     * 传入需要展示的AdElementBean数据
     */
    private Bundle mBundle;
    private String mDialogTitle;
    private int mDialogType;
    private AdElementBean mAdElementBean;
    private Context mContext;
    private FrameLayout content;
    private TextView developerName;
    private TextView functionIntroduce;
    private TextView versionCode;
    protected FrameLayout transparentBackgroundLayout;
    private AdElementPermissionAdapter adapter;

    private TextView tvEmpty;
    private ImageView ivEmpty;

    /**
     * 对话框高度，为屏幕长边的3/4
     */
    private int mDialogHeight;
    private CustomNewsWebView mWebViewPrivacy;
    protected ViewGroup mDecorView;
    private View rootView;
    private TextView titleFunctionIntroduce;
    private TextView titleVersionCode;
    private TextView titleDevelopName;
    private TextView dialog_title;
    private RecyclerView rv_permission;
    private ClickableImageViewAlpha mCancelView;

    /**
     * Registered in show once the content view attaches. It dismisses only for
     * ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" or "recentapps" and ignores every other
     * reason.
     */
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast without a reason extra is ignored, so equals below is never called
                // on null.
                if (reason == null) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    AdElementPopWindow.this.dismiss();
                }
            }
        }
    };

    /**
     * 不在负一屏时关闭弹窗
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Runs on every layout pass of the decor view for as long as it stays registered. Posting
        // defers the dismiss until after the current layout callback instead of tearing the window
        // down inside it.
        @Override
        public void onGlobalLayout() {
            if (mDecorView != null && !MiraFenNewsDataManager.getInstance().isInMiraFen()) {
                mDecorView.post(() -> dismiss());
            }
        }
    };

    private View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View v) {
            // 空实现
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removed here from the detaching view's own observer, because dismiss removes it only
            // while the decor view still reports itself attached.
            v.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            dismiss();
        }
    };

    /**
     * Night bits of uiMode as of the last configuration seen. onConfigurationChanged compares
     * against them to decide whether to recolor.
     */
    private int uiModeNight;

    public AdElementPopWindow(Context context, Bundle bundle, ViewGroup decorView) {
        super();
        mContext = context;
        mBundle = bundle;
        // Masking keeps only the night bits, so a change in the other uiMode bits, such as the UI
        // mode type, does not count as a theme change.
        uiModeNight = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mBundle != null) {
            mDialogTitle = bundle.getString(KEY_DIALOG_TITLE);
            mDialogType = bundle.getInt(KEY_DIALOG_TYPE);
            String jsonString = bundle.getString(KEY_APP_JSON);
            // A parse failure is logged and leaves mAdElementBean null. initView then sets up only
            // the title and close button and leaves the content frame empty.
            try {
                mAdElementBean = GsonUtils.fromJson(jsonString, AdElementBean.class);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "jsonString ex:", e);
            }
        }
        // For example, a long side of 2400 px gives 2400 * 3 / 4 = 1800 px for the card height.
        mDialogHeight = BaseUtils.getScreenLongSide(mContext) * 3 / 4;
        mDecorView = decorView;
        // Both listeners attach in the constructor, before show is called. dismiss is where they
        // are removed.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mDecorView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);

        // Passing decorView as parent with attachToRoot false only gives the root usable layout
        // params; the view itself goes to the popup through setContentView.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.news_ad_element_dialog, decorView, false);
        // Configuration changes reach this popup only when the layout root is a
        // ConfigChangedLinearLayout that forwards them.
        if (contentView instanceof ConfigChangedLinearLayout) {
            ConfigChangedLinearLayout linearLayout = (ConfigChangedLinearLayout) contentView;
            linearLayout.setOnConfigurationChanged(new ViewOnConfigurationChanged() {
                @Override
                public void onConfigurationChanged(@NonNull View view, @NonNull Configuration config) {
                    AdElementPopWindow.this.onConfigurationChanged(config);
                }
            });
        }
        rootView = contentView.findViewById(R.id.rootView);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // The params object is changed in place before the view is laid out, so no setLayoutParams
        // call is needed.
        params.height = mDialogHeight;
        // space is the view outside the card, so a tap there dismisses the popup.
        View space = contentView.findViewById(R.id.space);
        // 绑定返回操作
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The card gets bottom padding equal to the cached navigation bar height so its content
        // clears the bar; onNavigationBarSwitchChange repeats this when the bar is switched on
        // later.
        if (NavBarManager.getInstance(mContext).isNavBarOn()) {
            int navHeight = NavBarManager.getInstance(mContext).getCachedNavBarHeight();
            AppLog.debugLegacy(TAG, "navHeight:" + navHeight);
            rootView.setPadding(0, 0, 0, navHeight);
        }
        // rootView is the card, not the inflated root. initView fills the type-specific views and
        // may create mWebViewPrivacy, which the check below relies on.
        initView(rootView);
        /**
         * 用于点击半透明区域退出
         */
        setContentView(contentView);
        // The window covers the whole screen and only the card shows, so taps outside the card
        // reach space and dismiss the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        /**
         * 设置点击外部区域生效
         */
        setOutsideTouchable(true);
        // A transparent window background keeps the dim layer that show adds to the decor view
        // visible around the card.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popupwindow_anim);
        // mWebViewPrivacy is non-null only for the privacy type with a non-empty URL.
        if (mWebViewPrivacy != null) {
            mWebViewPrivacy.onResume();
            mWebViewPrivacy.resumeTimers();
        }
    }

    /**
     * A view must first be detached from its current parent, because ViewGroup.addView throws if
     * the view already has one. The same view is returned.
     */
    private View decorViewAddView(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        mDecorView.addView(view);
        return view;
    }

    /**
     * The view is removed only when it is a direct child of mDecorView. A null view, such as the
     * dim layer before show, does nothing, so repeated dismiss calls are harmless here.
     */
    private void decorViewRemoveView(View view) {
        if (view != null) {
            if (view.getParent() != null && view.getParent() == mDecorView) {
                mDecorView.removeView(view);
            }
        }
    }

    /**
     * Relies on content already holding the app info layout and on mAdElementBean being non-null;
     * initView guarantees both before calling it.
     */
    private void initAppInfoView() {
        //Title
        titleDevelopName = (TextView) content.findViewById(R.id.news_ad_element_title_developer_name);
        titleVersionCode = (TextView) content.findViewById(R.id.news_ad_element_title_version_code);
        titleFunctionIntroduce = (TextView) content.findViewById(R.id.news_ad_element_title_function_introduce);

        // All three headings use the weight-70 default typeface, matching the dialog title.
        titleDevelopName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        titleVersionCode.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        titleFunctionIntroduce.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));

        //Content
        developerName = (TextView) content.findViewById(R.id.news_ad_element_developer_name);
        versionCode = (TextView) content.findViewById(R.id.news_ad_element_version_code);
        functionIntroduce = (TextView) content.findViewById(R.id.news_ad_element_function_introduce);
        developerName.setText(mAdElementBean.developer);
        versionCode.setText(mAdElementBean.versionName);
        if (!TextUtils.isEmpty(mAdElementBean.description)) {
            // For example, "Line A<br>Line B" shows as two lines. A null or empty description
            // leaves whatever text the layout declares.
            functionIntroduce.setText(mAdElementBean.description.replaceAll("<br>", "\n"));
        }
    }

    /**
     * ivEmpty must be assigned before playAnimatedDrawable runs, because that method skips when
     * ivEmpty is null.
     */
    private void initEmptyView() {
        tvEmpty = (TextView) content.findViewById(R.id.tv_no_data);
        ivEmpty = (ImageView) content.findViewById(R.id.iv_no_data);
        if (NightModeManager.getInstance().isNightMode()) {
            playAnimatedDrawable(R.drawable.news_data_empty_os_dark);
        } else {
            playAnimatedDrawable(R.drawable.news_data_empty_os);
        }
    }

    /**
     * A null or empty permission list leaves the recycler without an adapter. adapter then stays
     * null, so onConfigurationChanged skips the refresh.
     */
    private void initPermissionRecyclerView() {
        List<AdPermissionBean> list = mAdElementBean.permission;
        if (list != null && !list.isEmpty()) {
            rv_permission = (RecyclerView) content.findViewById(R.id.rv_permission);
            rv_permission.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new AdElementPermissionAdapter();
            rv_permission.setAdapter(adapter);
            adapter.setData(mAdElementBean.permission);
        }
    }

    private void initPrivacyWebView() {
        // An empty URL leaves mWebViewPrivacy null, and both the constructor and dismiss then skip
        // the web view resume and teardown.
        if (TextUtils.isEmpty(mAdElementBean.privacyPolicyUrl)) {
            return;
        }
        mWebViewPrivacy = (CustomNewsWebView) content.findViewById(R.id.webview_privacy);
        mWebViewPrivacy.getSettings().setJavaScriptEnabled(true);
        // The page text follows the system font scale. For example, fontScale 1.15 gives 115
        // percent; the cast truncates any fraction.
        mWebViewPrivacy.getSettings().setTextZoom((int)(mContext.getResources().getConfiguration().fontScale * 100));
        //不使用本地缓存
        mWebViewPrivacy.getSettings().setCacheMode(2);
        mWebViewPrivacy.setCacheMode(FastCacheMode.DEFAULT);
        /**
         * 黑夜模式css变量
         */
        int type = NightModeManager.getInstance().isNightMode() ? 1 : 0;
        mWebViewPrivacy.getSettings().getExtension().setPageThemeType(type);
        AppLog.debugLegacy(TAG, "loadUrl privacyPolicyUrl:" + mAdElementBean.privacyPolicyUrl);
        mWebViewPrivacy.loadUrl(mAdElementBean.privacyPolicyUrl);
    }

    private void initView(View mContentView) {
        Drawable drawabe = mContentView.getBackground();
        if (drawabe instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) drawabe;
            float radius = ButtonBackgroundUtils.getCardCornerRadius(mContext);
            // The radii come in x/y pairs clockwise from top-left, so only the top-left and
            // top-right corners are rounded and the bottom edge sitting on the screen stays
            // square.
            float[] cornerRadius = new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
            drawable.setCornerRadii(cornerRadius);
        }

        final View title_layout = mContentView.findViewById(R.id.title_layout);
        dialog_title = (TextView) mContentView.findViewById(R.id.dialog_title);
        content = (FrameLayout) mContentView.findViewById(R.id.content);
        dialog_title.setText(mDialogTitle);
        dialog_title.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mCancelView = (ClickableImageViewAlpha) mContentView.findViewById(R.id.cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // With no parsed bean, the title and close button still work but no type-specific content
        // is inflated.
        if (mAdElementBean == null) {
            return;
        }

        // Dispatch with current values: 1 gives permissions, 2 gives privacy, 0 gives app info,
        // and anything else gives the empty page.
        if (mDialogType == TYPE_PERMISSION) {
            // Inflating with content as root attaches the layout into the frame, which is why the
            // init methods can look their views up on content.
            LayoutInflater.from(mContext).inflate(R.layout.news_ad_element_permission, content);
            initPermissionRecyclerView();
        } else if (mDialogType == TYPE_PRIVACY) {
            LayoutInflater.from(mContext).inflate(R.layout.news_ad_element_privacy, content);
            initPrivacyWebView();
        } else if (mDialogType == TYPE_APP_INFO) {
            LayoutInflater.from(mContext).inflate(R.layout.news_ad_element_app_info, content);
            initAppInfoView();
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.news_ad_element_empty, content);
            initEmptyView();
        }

        ReflectUtils2.setNightMode(mContentView, 0);
        AccessibilityUtils.applyTitleAccessibility(title_layout);
    }

    /**
     * Packs the arguments under the KEY_ constants that the constructor reads back. The returned
     * popup is not visible until show is called.
     */
    public static AdElementPopWindow newInstance(String dialogTitle, int dialogType, String jsonString, Context context, ViewGroup decorView) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TITLE, dialogTitle);
        bundle.putInt(KEY_DIALOG_TYPE, dialogType);
        bundle.putString(KEY_APP_JSON, jsonString);
        return new AdElementPopWindow(context, bundle, decorView);
    }

    /**
     * Does nothing when the context or ivEmpty is null or the resource is not an
     * AnimatedVectorDrawable; otherwise it sets the drawable and starts its animation.
     */
    private void playAnimatedDrawable(@DrawableRes int drawableRes) {
        if (mContext != null) {
            Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes);
            if (drawable instanceof AnimatedVectorDrawable) {
                if (ivEmpty != null) {
                    ivEmpty.setImageDrawable(drawable);
                    ((AnimatedVectorDrawable) drawable).start();
                }
            }
        }
    }

    /**
     * The dim layer is clickable so taps on it do not reach views beneath it in the decor view. It
     * fades from alpha 0 to 1 over 150 ms.
     */
    protected void addTransparentBackgroundLayout() {
        transparentBackgroundLayout = new FrameLayout(mContext);
        transparentBackgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blur_bg_color, null));
        transparentBackgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        transparentBackgroundLayout.setClickable(true);
        decorViewAddView(transparentBackgroundLayout);
        transparentBackgroundLayout.setAlpha(0f);
        transparentBackgroundLayout.animate().alpha(1f).setDuration(150).start();
    }

    /**
     * dismiss can be reached many times: space, close button, content click, the broadcast, the
     * layout listener and decor detach. Nulling mWebViewPrivacy makes the web view teardown run
     * only once.
     */
    @Override
    public void dismiss() {
        AppLog.debugLegacy(TAG, "dismiss trace:" + BaseUtils.getCallerInfo());
        removeTransparentBackgroundLayout();
        NavBarManager.getInstance(mContext).removeCallback(this);
        if (mDecorView != null) {
            mDecorView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
            // When the decor view is already detached, its detach callback has removed the layout
            // listener itself.
            if (mDecorView.isAttachedToWindow()) {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }

        // Pauses the web view and its timers, clears focus, then destroys it. Focus errors are
        // logged so destroy still runs.
        if (mWebViewPrivacy != null) {
            AppLog.debugLegacy(TAG, "mWebView onPause");
            mWebViewPrivacy.onPause();
            mWebViewPrivacy.pauseTimers();
            try {
                View messageView = mWebViewPrivacy.getFocusedChild();
                if (messageView != null) {
                    messageView.clearFocus();
                }
                mWebViewPrivacy.clearFocus();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "onPause: e ", e);
            }
            if (mWebViewPrivacy != null) {
                mWebViewPrivacy.destroy();
            }
            mWebViewPrivacy = null;
        }
        // The window is closed only after every piece of cleanup above has run.
        super.dismiss();
    }

    /**
     * Called through the ConfigChangedLinearLayout hook. Work happens only when the night bits
     * differ from the stored ones; otherwise the call just records the new value.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        int uiModeNightNew = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiModeNight != uiModeNightNew) {
            if (rootView != null) {
                // A fresh background drawable loses the corner radii set in initView, so the same
                // top-only rounding is applied again.
                rootView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.news_ad_element_bg));
                Drawable drawabe = rootView.getBackground();
                if (drawabe instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) drawabe;
                    float radius = ButtonBackgroundUtils.getCardCornerRadius(mContext);
                    float[] cornerRadius = new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
                    drawable.setCornerRadii(cornerRadius);
                }
            }
            // mCancelView and dialog_title are not null-checked because initView always sets them;
            // the rest belong to one dialog type each and may be null.
            mCancelView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ad_element_dialog_close));
            dialog_title.setTextColor(mContext.getColor(R.color.news_ad_element_dialog_title_color));
            if (titleDevelopName != null) {
                titleDevelopName.setTextColor(mContext.getColor(R.color.news_ad_element_item_title_color));
            }
            if (titleVersionCode != null) {
                titleVersionCode.setTextColor(mContext.getColor(R.color.news_ad_element_item_title_color));
            }
            if (titleFunctionIntroduce != null) {
                titleFunctionIntroduce.setTextColor(mContext.getColor(R.color.news_ad_element_item_title_color));
            }
            if (developerName != null) {
                developerName.setTextColor(mContext.getColor(R.color.news_ad_element_item_content_color));
            }
            if (versionCode != null) {
                versionCode.setTextColor(mContext.getColor(R.color.news_ad_element_item_content_color));
            }
            if (functionIntroduce != null) {
                functionIntroduce.setTextColor(mContext.getColor(R.color.news_ad_element_item_content_color));
            }
            if (adapter != null) {
                // Rebinds every permission row so each one is drawn again after the mode change.
                adapter.notifyDataSetChanged();
            }
            if (tvEmpty != null) {
                tvEmpty.setTextColor(mContext.getColor(R.color.news_ad_element_no_data_color));
            }
            if (ivEmpty != null) {
                if (NightModeManager.getInstance().isNightMode()) {
                    playAnimatedDrawable(R.drawable.news_data_empty_os_dark);
                } else {
                    playAnimatedDrawable(R.drawable.news_data_empty_os);
                }
            }
            if (mWebViewPrivacy != null) {
                int type = NightModeManager.getInstance().isNightMode() ? 1 : 0;
                mWebViewPrivacy.getSettings().getExtension().setPageThemeType(type);
            }
        }
        // Stored on every call so the next change is measured against the latest configuration.
        uiModeNight = uiModeNightNew;
    }

    @Override
    public void onNavigationBarSwitchChange() {
        if (NavBarManager.getInstance(mContext).isNavBarOn()) {
            int navHeight = NavBarManager.getInstance(mContext).getCachedNavBarHeight();
            AppLog.debugLegacy(TAG, "navHeight:" + navHeight);
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.setPadding(0, 0, 0, navHeight);
                    }
                });
            }
        }
    }

    protected void removeTransparentBackgroundLayout() {
        decorViewRemoveView(transparentBackgroundLayout);
    }

    /**
     * The dim layer is added before the window appears so the two show together; the window is
     * anchored to the bottom of mDecorView.
     */
    public void show() {
        addTransparentBackgroundLayout();
        showAtLocation(mDecorView, Gravity.BOTTOM, 0, 0);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The receiver's lifetime follows the content view's attachment. It is registered on
        // attach, and after unregistering, the field is nulled so a later detach skips
        // unregisterReceiver.
        getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                // From API 33 the overload with flags is used, with RECEIVER_EXPORTED, so system
                // broadcasts such as ACTION_CLOSE_SYSTEM_DIALOGS still arrive.
                if (Build.VERSION.SDK_INT >= 33) {
                    mContext.registerReceiver(mHomeReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(mHomeReceiver, filter);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    if (mHomeReceiver != null) {
                        mContext.unregisterReceiver(mHomeReceiver);
                        mHomeReceiver = null;
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "unregisterReceiver e = ", e);
                }
            }
        });

        try {
            // Lets the content lay out under the navigation bar, which is why rootView carries
            // bottom padding equal to the bar height. Failures are only logged.
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "show: ", e);
        }
        // Registered last, once the window is showing; dismiss removes this callback.
        NavBarManager.getInstance(mContext).addCallback(this);
    }

}
