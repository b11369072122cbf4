/*
 * Builds the about screen. onCreate sets up the system bars, lets BaseActivity create, inflates
 * the layout, and then calls initViews. initViews wires the toolbar, the version line, the icon,
 * the ICP link, two clickable spans for the privacy terms and the open-source declaration, fonts,
 * colors, padding and the nested-scroll listener. As a ScrollBlurListener, the activity receives
 * scroll-top values and turns them into toolbar blur alpha or divider alpha. Two main-thread
 * EventBus handlers re-run updateTextColors and updateIcon. Both use views that are assigned only
 * in initViews, so they rely on it having run.
 */
package com.vivo.mirafen.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.basemodules.util.BitmapUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.log.AppLog;
import app.event.AppletCardSlotQ;
import event.DarkIconSwitchEvent;
import app.display3.ReflectUtils2;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollBlurListener so scroll-top values can drive toolbar blur or divider alpha.
 */
public class AboutMirafenSettingAcitivity extends BaseActivity implements ScrollBlurListener {

    /**
     * Log tag used by every AppLog call in this class.
     */
    private String TAG = "AboutMirafenSettingAcitivity";

    private VToolbar toolbar;
    private TextView versionText;
    private ImageView iconView;
    private TextView copyrightText;
    private TextView privacyText;
    private TextView openSourceText;
    private TextView icpText;
    private TextView nameText;
    private LinearLayout contentContainer;
    private RelativeLayout rootView;
    private NestedScrollLayout nestedScrollLayout;
    private RecyclerViewBlurHelper blurHelper;

    /**
     * Five %s slots are filled in order by openSoftwareDeclarationPage: package name, version,
     * platform, type and language.
     */
    private String licenseUrlFormat = "https://ospo.example/outer/license/detail?name=%s&version=%s&platform=%s&type=%s&language=%s";


    @SuppressLint("UseCompatLoadingForDrawables")
    private void initViews() {
        toolbar = findViewById(R.id.setting_about_mirafen_vtoolbar);
        toolbar.setTitle(getString(R.string.about_mirafen));

        // Below Android Q in night mode, the toolbar background is replaced by a plain rectangle
        // painted with activity_title_background_color_9. In any other case the toolbar keeps its
        // own background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(shapeDrawable);
        }
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as onHomeBtnClicked.
                finish();
            }
        });

        // On OS 15 and later, the whole decor view takes the preference card background color.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
        }

        nameText = findViewById(R.id.mirafen_name_text);
        nameText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        versionText = (TextView) findViewById(R.id.version_text);
        privacyText = (TextView) findViewById(R.id.privacy_text);
        openSourceText = (TextView) findViewById(R.id.open_source_declaration_text);
        // Builds "<version label>: V<versionName>". For example, the label "Version" with version
        // name 3.2.1 gives "Version: V3.2.1".
        StringBuffer versionName = new StringBuffer();
        versionName.append(getString(R.string.version));
        versionName.append(": ");
        versionName.append("V");
        versionName.append(AppUtils2.getAppVersionName(AboutMirafenSettingAcitivity.this, "com.vivo.mirafen"));
        versionText.setText(versionName);
        iconView = (ImageView) findViewById(R.id.setting_about_mirafen_img);
        // updateIcon writes into iconView, so it must run after the findViewById just above.
        updateIcon();
        copyrightText = (TextView) findViewById(R.id.copyright_text);

        ReflectUtils2.setViewNightMode(iconView, 0);
        ReflectUtils2.setViewNightMode(versionText, 0);
        ReflectUtils2.setViewNightMode(copyrightText, 0);
        ReflectUtils2.setViewNightMode(nameText, 0);
        ReflectUtils2.setViewNightMode(privacyText, 0);

        // This colors the whole TextView. Inside the span, updateDrawState then sets the paint to
        // the theme color.
        privacyText.setTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));
        openSourceText.setTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));

        icpText = findViewById(R.id.icp_text);
        icpText.setText(getResources().getString(R.string.mirafen_app_icp, getResources().getString(R.string.mirafen_app_icp_info)));
        Drawable drawable = getResources().getDrawable(R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0, null);
        // setCompoundDrawables uses the drawable's existing bounds, so these must be set first: 9
        // by 14 dp, converted to pixels.
        drawable.setBounds(0, 0, BaseUtils.dpToPx(this, 9), BaseUtils.dpToPx(this, 14));
        icpText.setCompoundDrawables(null ,null, drawable, null);
        icpText.setCompoundDrawablePadding(BaseUtils.dpToPx(this, 4));
        ReflectUtils2.setViewNightMode(icpText, 0);
        icpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the ICP lookup page in a new task. If the named browser package is
                    // installed, the intent is pinned to it; otherwise the system picks a handler.
                    // Any exception, such as no matching activity, is logged instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (AppUtils2.isAppInstalled(AboutMirafenSettingAcitivity.this, "com.vivo.browser")) {
                        intent.setPackage("com.vivo.browser");
                    }
                    startActivity(intent);
                } catch (Exception exception) {
                    AppLog.errorWithThrowable(TAG, "Exception", exception);
                }
            }
        });

        //服务协议
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The span receives the view it is shown in, so this identity check limits it to
                // privacyText.
                if (widget == privacyText) {
                    openPrivacyPage();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link via BaseUtils.getThemeColor, with color_FF2785FF passed in, and
                // drops the default span underline.
                ds.setColor(BaseUtils.getThemeColor(AboutMirafenSettingAcitivity.this,
                        1, R.color.color_FF2785FF, -1));
                ds.setUnderlineText(false);
            }
        };
        SpannableString spanString1 = new SpannableString(getString(R.string.mirafen_privacy_policy));
        // The span covers the whole string. Because it is exclusive at both ends, text inserted at
        // either edge is not clickable.
        spanString1.setSpan(clickableSpan1, 0, spanString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spanString1);
        // Without LinkMovementMethod, a ClickableSpan never receives taps. The transparent
        // highlight hides the pressed background.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT);

        //开源软件声明
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same identity check as the privacy span, limited to openSourceText.
                if (widget == openSourceText) {
                    openSoftwareDeclarationPage();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(BaseUtils.getThemeColor(AboutMirafenSettingAcitivity.this,
                        1, R.color.color_FF2785FF, -1));
                ds.setUnderlineText(false);
            }
        };
        SpannableString spanString2 = new SpannableString(getString(R.string.open_source_software_declaration));
        spanString2.setSpan(clickableSpan2, 0, spanString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        openSourceText.setText(spanString2);
        openSourceText.setMovementMethod(LinkMovementMethod.getInstance());
        openSourceText.setHighlightColor(Color.TRANSPARENT);
        // If loading a typeface throws, the error is logged and the remaining views keep their
        // current fonts.
        try {
            versionText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            privacyText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            openSourceText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate: e = ", e);
        }
        updateTextColors();
        // The toolbar starts fully unblurred; onScrollTopCalculated raises the alpha as the
        // content scrolls.
        toolbar.setVToolbarBlureAlpha(0.0f);
        toolbar.setCardStyle(true);
        setToolbarStatusBarHeight(toolbar);

        contentContainer = findViewById(R.id.setting_about_mirafen_content_container);
        // The top padding equals the toolbar's measured height, so the first content starts below
        // the toolbar.
        contentContainer.setPadding(0, toolbar.getVToolbarMeasureHeight(), 0, 0);
        rootView = findViewById(R.id.setting_about_mirafen_root_view);
        // Despite its name, screenHeight holds the boolean result of hasNavigationBar, which
        // setToolbarNavBarHeight receives.
        final boolean screenHeight = VNavigationBarUtils.hasNavigationBar(this);
        setToolbarNavBarHeight(rootView, screenHeight);

        blurHelper = new RecyclerViewBlurHelper();

        nestedScrollLayout = findViewById(R.id.setting_about_mirafen_nested_scroll_layout);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
            @Override
            public void OnTransContent(float p) {
                int childBottomPadding = nestedScrollLayout.getChildBottomPadding();
                // Passes the translation p, the child bottom padding, and this activity as the
                // ScrollBlurListener to blurHelper.a.
                blurHelper.a(p, childBottomPadding, AboutMirafenSettingAcitivity.this);
                // The title divider shows only while p is negative. For example, p = -12 shows it,
                // and p = 0 or any positive value hides it.
                toolbar.setTitleDividerVisibility(p < 0);
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    /**
     * 打开服务协议页面
     */
    private void openPrivacyPage() {
        try {
            Intent intent = new Intent();
            // Targets an explicit activity class by name. Any launch exception is logged, and the
            // about screen stays open.
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.settings.ServiceTermsActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception exception) {
            AppLog.errorWithThrowable(TAG, "openPrivacyPage activity error", exception);
        }
    }

    /**
     * 拼接并打开链接
     */
    private void openSoftwareDeclarationPage() {
        try {
            String pkgName = "com.vivo.mirafen";
            // Any default locale whose language is Chinese gives "zh", regardless of region. Every
            // other language, such as fr, falls back to "en".
            String language = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? "zh" : "en";
            String versionName = BaseUtils.getMiraFenVersionName(this);
            String type = "inner";
            // For example, version name 3.2.1 with an English locale fills the template with
            // name=com.vivo.mirafen, version=3.2.1, platform=phone, type=inner and language=en.
            String url = String.format(licenseUrlFormat, pkgName, versionName, "phone", type, language);
            Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(uriIntent);
        } catch (Exception exception) {
            AppLog.errorWithThrowable(TAG, "openSoftwareDeclarationPage activity error", exception);
        }
    }
    private void updateTextColors() {
        // Night and day modes use separate color resources, and nameText gets its own color in
        // each mode. privacyText and openSourceText are not touched here, because they keep the
        // accent color set in initViews.
        if (NightModeManager.getInstance().isNightMode()) {
            versionText.setTextColor(getColor(R.color.color_99FFFFFF));
            copyrightText.setTextColor(getColor(R.color.color_99FFFFFF));
            nameText.setTextColor(getColor(R.color.color_CCFFFFFF));
            icpText.setTextColor(getColor(R.color.color_99FFFFFF));
        } else {
            versionText.setTextColor(getColor(R.color.about_setting_text_color));
            copyrightText.setTextColor(getColor(R.color.about_setting_text_color));
            nameText.setTextColor(getColor(R.color.color_CC000000));
            icpText.setTextColor(getColor(R.color.about_setting_text_color));
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.setting_about_mirafen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base-class flags and system bar setup are applied before super.onCreate. The layout
        // is inflated only afterwards, and initViews needs it in place to find its views.
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        setContentView();
        initViews();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        updateTextColors();
    }

    @Override
    public void onScrollTopCalculated(float p) {
        // When the toolbar blur works, p drives its blur alpha. Otherwise the same value fades the
        // title divider.
        if (toolbar.isBlurSuccess()) {
            toolbar.setVToolbarBlureAlpha(p);
        } else {
            toolbar.setTitleDividerAlpha(p);
        }
    }

    /**
     * Scrolling at the bottom has no visual effect on this screen.
     */
    @Override
    public void onScrollBottomCalculated(float p) {
    }

    public void updateIcon() {
        // Fetches the package's processed icon and converts it to a bitmap before setting it, so
        // each call replaces the whole image.
        Drawable appIcon = AppUtils2.getProcessedAppIcon(this, "com.vivo.mirafen",
                false, false);
        iconView.setImageBitmap(BitmapUtils.drawableToBitmap(appIcon));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDarkIconSwitchChange(DarkIconSwitchEvent event) {
        updateIcon();
    }
}
