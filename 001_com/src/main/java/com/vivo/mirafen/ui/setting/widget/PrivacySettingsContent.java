/*
 * A FrameLayout that shows either a privacy policy or a block of authorization tips. init reads a
 * local HTML policy file on an I/O thread and strips its first paragraph. Back on the main thread
 * it recolours the links, fills in brand-specific links and emails, and puts the result in
 * mPrivacyContent. initAuth and initAuthDeny instead build HTML from AuthorizationInfo lists
 * through transPermissionString and transFuncString, show mAuthContent and hide mPrivacyContent.
 * The isSupportJump field, set only by init, decides link colour, clickability and fold margins,
 * and isInitSucc reports when the asynchronous policy load has ended.
 */
package com.vivo.mirafen.ui.setting.widget;

import authorization.AuthorizationManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.AuthorizationInfo;
import com.vivo.mirafen.model.config.FunctionInfo;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.FileUtil;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.RegionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import viewutils.TextSizeUtils;
import viewutils.ViewEffectUtils;

import privacy.PrivacyManager;

import callback.AuthorizationCallback;

import cardconfig.CardConfigManager;
import cardconfig.CardTypeHelper;

public class PrivacySettingsContent extends FrameLayout {
    public static final String LIVEWALLPAPER_FOLDER = "livewallpaper";
    public static final int SUPPLEMENTALAGREEMENT_VERSION_LIVEWALLPAPER = 2;
    private static final String TAG = "PrivacySettingsContent";
    private static final String clickPrivacy = "<a href =%1$s>%2$s</a>";
    /**
     * Set by init and read later by getClickableHtml and onFoldStateChanged, so it must be set
     * before either runs; defaults to true until then.
     */
    private boolean isSupportJump;
    private final String iQOOEmail;
    /**
     * False from each init call until the main-thread consumer finishes, whether setting the text
     * succeeded or threw.
     */
    private boolean isInitSucc;
    private OnDataInitListener mOnDataInitListener;
    private TextView mPrivacyContentTitle;
    private EditText mAuthContent;

    private final String vivoPrivacy;
    private final String vivoPrivacy_support;
    private final String iQOOPrivacyNormal;
    private final String iQOOPrivacy_support_normal;
    private final String vivoEmail;
    private final String htmlFlag;
    private LinkedTextView mPrivacyContent;

    public PrivacySettingsContent(Context context) {
        this(context, null);
    }

    public PrivacySettingsContent(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PrivacySettingsContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        vivoEmail = "privacy@brand-one.example";
        iQOOEmail = "privacy@brand-two.example";
        vivoPrivacy = "https://www.brand-one.example/global/about/privacy-policy";
        vivoPrivacy_support= "https://www.brand-one.example/global/about/privacy-support";
        iQOOPrivacyNormal = "https://www.brand-two.example/global/about/privacy-policy/";
        iQOOPrivacy_support_normal = "https://www.brand-two.example/global/about/privacy-support";
        htmlFlag = "<Data><![CDATA[%s]]></Data>";
        isSupportJump = true;
        isInitSucc = false;

        // The three findViewById lookups below depend on privacy_policy_content holding these ids;
        // the inflated views become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.privacy_policy_content, this);
        mPrivacyContent = findViewById(R.id.privacy_content);
        mPrivacyContentTitle = findViewById(R.id.privacy_content_title);
        mAuthContent = findViewById(R.id.auth_content);
        ViewEffectUtils.applyFontWeight(mPrivacyContentTitle, 500);
    }

    /**
     * Turns the policy HTML into styled text: the link colour literal is swapped out, the brand's
     * URLs and emails go into the format slots, and every link gets an extra ClickableSpan.
     */
    private CharSequence getClickableHtml(String html, int privacyType) {
        // A brand name of exactly "IQOO" selects the second set of emails and URLs in the getters
        // below.
        boolean isIqoo = TextUtils.equals(CommonUtils.getBrandName(), "IQOO");
        int[] attrs = {android.R.attr.colorPrimary};
        // Reads colorPrimary from the current theme, with 0 as the fallback when it is not
        // defined; the TypedArray must be recycled after use.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        // When the check on VThemeIconUtils.s fails, a fixed colour resource replaces the theme
        // colour.
        if (!VThemeIconUtils.s(MiraFenApplication.getAppContext())) {
            color = MiraFenApplication.getAppContext().getResources().getColor(R.color.button_fill_alpha_text_color_vos7_0);
        }
        CharSequence sequence;
        // Type 0 HTML must hold four format slots, filled in order with the support URL, the email
        // twice and the policy URL; any other type fills a single slot with the policy URL. A slot
        // count that does not match makes String.format throw, and init's consumer catches this.
        if (privacyType == 0) {
            // Without jumping, links are drawn black instead of in the theme colour.
            sequence = Html.fromHtml(String.format(html.replace("#579CF8", isSupportJump ? toHexEncoding(color) : "#000000"), getVivoPrivacy_support(isIqoo), getEmail(isIqoo), getEmail(isIqoo), getPrivacy(isIqoo)));
        } else {
            sequence = Html.fromHtml(String.format(html.replace("#579CF8", isSupportJump ? toHexEncoding(color) : "#000000"), getPrivacy(isIqoo)));
        }
        // Each URLSpan from Html.fromHtml keeps its range, and a ClickableSpan is laid over that
        // same range with the same flags.
        SpannableStringBuilder htmlBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = htmlBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(htmlBuilder, span);
        }

        return htmlBuilder;
    }

    private String getEmail(boolean isIqoo) {
        return isIqoo ? iQOOEmail : vivoEmail;
    }

    private String getPrivacy(boolean isIqoo) {
        return isIqoo ? iQOOPrivacyNormal : vivoPrivacy;
    }

    private String getVivoPrivacy_support(boolean isIqoo) {
        return isIqoo ? iQOOPrivacy_support_normal : vivoPrivacy_support;
    }

    /**
     * The added span only logs on click and removes the underline when drawing; the URLSpan
     * beneath it is left in place.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        final int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.info(TAG, "url clickableSpan");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //link 没有下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    /**
     * Builds "0x" followed by two lowercase hex digits per channel, and alpha is dropped. Example:
     * 0xFF0A80FF gives red "a", padded to "0a", then "80" and "ff", so the result is "0x0a80ff".
     */
    public static String toHexEncoding(int color) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("0x");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }

    /**
     * Starts the asynchronous policy load and returns at once; callers poll isInitSucc to learn
     * when the text is in place.
     */
    public void init(final boolean isSupportJump, final int privacyType) {
        LogUtils.info(TAG, "privacyType:" + privacyType);
        this.isSupportJump = isSupportJump;
        final boolean b = TextUtils.equals(CommonUtils.getBrandName(), "IQOO");
        TextUtils.equals(RegionUtils.getRegion(), "IN");
        if (privacyType == 0) {
            PrivacyManager.getInstance().getConfig().getDefaultPrivacyVersion();
        } else if (privacyType == 1) {
            PrivacyManager.getInstance().getConfig().getOtherPrivacyVersion();
        }
        // Reset before subscribing so a caller cannot see the result of an earlier call as
        // finished.
        isInitSucc = false;
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) {
                // The file name is built from the type: type 0 gives
                // privacy_terms_version_13000.html and type 1 gives
                // privacy_terms_version_13001.html.
                int targetVersion = privacyType + 13000;
                //直接从本地加载协议文件
                String privacyPolicyFileName = "privacy_terms_version_" + targetVersion + ".html";
                // b picks one of the two brand folders, matching the brand check in
                // getClickableHtml.
                String privacyPolicyFilePath = FileUtil.getFilePath(getContext(), privacyPolicyFileName, b ? "iqoo" : "vivo", "");
                String result = FileUtil.readFile(getContext(), privacyPolicyFilePath);
                try {
                    // This runs on the I/O thread, so setTitleVisibility posts the change to the
                    // main looper.
                    setTitleVisibility(View.VISIBLE);
                    // Strips the first paragraph, which the separate title view stands in for. If
                    // nothing was read, replaceFirst throws, the title is hidden and an
                    // empty text is emitted.
                    result = result.replaceFirst("<p[^>]*>.*?</p>", "").trim();
                } catch (Exception e) {
                    setTitleVisibility(View.GONE);
                    LogUtils.error(TAG, "result.replaceFirst error ", e);
                }
                // A Single may not emit null, so a missing file becomes an empty string.
                emitter.onSuccess(result == null ? "" : result);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // The consumer runs on the main thread because of observeOn, so views can
                        // be touched directly.
                        try {
                            // Formatting and span errors thrown here are caught below, leaving the
                            // view unchanged.
                            mPrivacyContent.setText(PrivacySettingsContent.this.getClickableHtml(result, privacyType));
                            TextSizeUtils.adjustTextSize(getContext(), mPrivacyContent, 4.5f);
                            // Links only react to taps when LinkMovementMethod is set, so without
                            // jumping they stay inert.
                            if (isSupportJump) {
                                mPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        } catch (Exception e) {
                            LogUtils.error(TAG, "PrivacyAlertView", e);
                        } finally {
                            isInitSucc = true;
                            LogUtils.info(TAG, "initend isInitSucc " + isInitSucc);
                        }
                    }
                });
        // Runs right after subscribing, without waiting for the load, and applies the fold margins
        // once for the current screen.
        if (!isSupportJump && DeviceFoldUtils.INSTANCE.isFoldProduct()) {
            onFoldStateChanged();
        }
    }

    /**
     * Posts to the main looper so callers on any thread, such as the I/O subscriber in init, can
     * change the title.
     */
    private void setTitleVisibility(final int visibility) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPrivacyContentTitle.setVisibility(visibility);
            }
        });
    }

    /**
     * With jumping, the passed list is ignored and fresh data is loaded from AuthorizationManager.
     * The callback's thread is not fixed here, so view updates are posted to the main looper.
     * Without jumping, the passed list is used at once and the text is set as a raw string rather
     * than through Html.fromHtml.
     */
    public void initAuth(boolean isSupportJump, List<AuthorizationInfo> infos) {
        if (isSupportJump) {
            AuthorizationManager.getInstance().loadAuthorizationInfos(new AuthorizationCallback() {
                @Override
                public void onResult(List<AuthorizationInfo> infos) {
                    final String permissionText = transPermissionString(infos);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mAuthContent.setText(Html.fromHtml(permissionText));
                            mAuthContent.setVisibility(View.VISIBLE);
                            mPrivacyContent.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            // Without jumping, the text goes to mAuthContent, which is shown while
            // mPrivacyContent is hidden.
            String text = transPermissionString(infos);
            mAuthContent.setText(text);
            mAuthContent.setVisibility(View.VISIBLE);
            mPrivacyContent.setVisibility(View.GONE);
        }
    }

    /**
     * Works like initAuth, but with jumping it builds the all-denied text (transFuncString with
     * false) from loaded data. Without jumping it builds the single-deny text with function names
     * from the passed list.
     */
    public void initAuthDeny(boolean isSupportJump, List<AuthorizationInfo> infos) {
        if (isSupportJump) {
            AuthorizationManager.getInstance().loadAuthorizationInfos(new AuthorizationCallback() {
                @Override
                public void onResult(List<AuthorizationInfo> infos) {
                    final String denyText = transFuncString(infos, false);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mAuthContent.setText(Html.fromHtml(denyText));
                            mAuthContent.setVisibility(View.VISIBLE);
                            mPrivacyContent.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            String text = transFuncString(infos, true);
            mAuthContent.setText(text);
            mAuthContent.setVisibility(View.VISIBLE);
            mPrivacyContent.setVisibility(View.GONE);
        }
    }

    /**
     * Polled by callers to learn whether the consumer in init has run; it is true even when
     * applying the text failed.
     */
    public boolean isInitSucc() {
        LogUtils.info(TAG, "isInitSucc " + isInitSucc);
        return isInitSucc;
    }

    /**
     * Only changes margins when links are off. The outer screen gets 100dp on each side and every
     * other case gets 26dp. The layout params must be set again for the change to take effect.
     */
    public void onFoldStateChanged() {
        if (!isSupportJump && mPrivacyContent != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPrivacyContent.getLayoutParams();
            if (DeviceFoldUtils.INSTANCE.isOuterScreen(getContext())) {
                params.setMarginStart(CommonUtils.dp2px(getContext(), 100f));
                params.setMarginEnd(CommonUtils.dp2px(getContext(), 100f));
            } else {
                params.setMarginStart(CommonUtils.dp2px(getContext(), 26f));
                params.setMarginEnd(CommonUtils.dp2px(getContext(), 26f));
            }
            mPrivacyContent.setLayoutParams(params);
        }
    }

    public void setOnDataInitListener(OnDataInitListener listener) {
        mOnDataInitListener = listener;
    }

    /**
     * Builds deny text from two accumulators. clickSetFuncString lists supported function names
     * joined by "," and skips any name already contained in it. funcStrings lists bold auth or
     * deny names joined by ",". Example: A with F1 and F2, then B with F2, gives "F1,F2" and
     * "<b>A</b>,<b>B</b>".
     */
    public String transFuncString(List<AuthorizationInfo> authorizationInfoList, boolean isClickPrivacy) {
        String clickSetFuncString = "";
        String funcStrings = "";
        for (AuthorizationInfo authorizationInfo : authorizationInfoList) {
            if (authorizationInfo != null) {
                String authKey = authorizationInfo.getAuthorizationInfoKey();
                int resourceId;
                // The choice of resource table depends on the flag: auth names for the single-deny
                // text, deny names for the all-denied text.
                if (isClickPrivacy) {
                    resourceId = CardConfigManager.getAuthNameRes(authKey);
                } else {
                    resourceId = CardConfigManager.getDenyNameRes(authKey);
                }
                boolean isHasApp = false;
                for (int i = 0; i < authorizationInfo.getFunctionkeys().size(); i++) {
                    FunctionInfo info = authorizationInfo.getFunctionkeys().get(i);
                    if (info != null && CardTypeHelper.isFunctionSupported(info.getFunctionkey())) {
                        String space = ",";
                        String app = getResources().getString(CardTypeHelper.getFunctionNameRes(info.getFunctionkey()));

                        if (!clickSetFuncString.contains(app)) {
                            if (!TextUtils.isEmpty(clickSetFuncString)) {
                                clickSetFuncString = clickSetFuncString + space;
                            }
                            clickSetFuncString = clickSetFuncString + app;
                        }
                        // Set for every supported function, even one whose name was skipped as a
                        // duplicate, so the entry's bold name is still added.
                        isHasApp = true;
                    }
                }

                // Entries with no name resource (-1) or no supported function add nothing to
                // funcStrings.
                if (resourceId != -1 && isHasApp) {
                    final String space = ",";
                    if (!TextUtils.isEmpty(funcStrings)) {
                        funcStrings = funcStrings + space + "<b>";
                        funcStrings = funcStrings + getResources().getString(resourceId);
                        funcStrings = funcStrings + "</b>";
                    } else {
                        funcStrings = funcStrings + "<b>";
                        funcStrings = funcStrings + getResources().getString(resourceId);
                        funcStrings = funcStrings + "</b>";
                    }
                }
            }
        }
        // Only the single-deny template gets function names in place of "xxx"; both templates get
        // the bold names in place of "sss".
        String resultString = "";
        if (isClickPrivacy) {
            resultString = getResources().getString(R.string.one_auth_deny_tips);
            resultString = resultString.replace("xxx", clickSetFuncString);
        } else {
            resultString = getResources().getString(R.string.auth_all_deny_tips);
        }
        resultString = resultString.replace("sss", funcStrings);
        return resultString;
    }

    /**
     * Builds HTML of the form: summary line, then one line per unauthorized entry, then the
     * closing tips. An empty list yields only the summary line and the tips.
     */
    public String transPermissionString(List<AuthorizationInfo> authorizationInfoList) {
        String sumTips = getResources().getString(R.string.auth_request_sum) + "<br>";
        String newFuncString = "";
        for (AuthorizationInfo authorizationInfo : authorizationInfoList) {
            String funcString = "";
            // Entries already authorized are skipped and add an empty string.
            if (authorizationInfo != null && !authorizationInfo.isAuth()) {
                CardConfigManager.getInstance();
                int resourceId = CardConfigManager.getAuthNameRes(authorizationInfo.getAuthorizationInfoKey());
                if (resourceId != -1) {
                    String fucnName = "";
                    for (int i = 0; i < authorizationInfo.getFunctionkeys().size(); i++) {
                        FunctionInfo info = authorizationInfo.getFunctionkeys().get(i);
                        if (info != null && CardTypeHelper.isFunctionSupported(info.getFunctionkey())) {
                            String space = ", ";
                            String name = getResources().getString(CardTypeHelper.getFunctionNameRes(info.getFunctionkey()));
                            if (!TextUtils.isEmpty(fucnName)) {
                                fucnName = fucnName + space;
                            }
                            fucnName = fucnName + name;
                        } else {
                            LogUtils.info(TAG, "transPermissionString info1 is null");
                        }
                    }

                    // The entry appears only when at least one function is supported. Its "xxx" is
                    // replaced after the service text is appended, so the placeholder is expected
                    // in server_for_you. Example: functions F1 and F2 give "F1, F2".
                    if (!TextUtils.isEmpty(fucnName)) {
                        funcString = "<b>" + getResources().getString(resourceId) + "</b>";
                        String tipsOfPrivacy = getResources().getString(R.string.server_for_you); //为您提供服务
                        funcString = funcString + tipsOfPrivacy + "<br>";
                        funcString = funcString.replace("xxx", fucnName);
                    }
                }
            }
            newFuncString = newFuncString + funcString;
        }

        return sumTips + newFuncString + getResources().getString(R.string.auth_tips);

    }

    public interface OnDataInitListener {
    }
}
