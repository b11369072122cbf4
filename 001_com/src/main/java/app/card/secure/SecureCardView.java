/*
 * Binds one security-status record to a card's views and wires the card's click behaviour.
 * bindViews stores the views once, then each bindData call picks a layout from the record's type
 * string and fills text, icons, button backgrounds and margins. Type "4" shows a value and extra
 * summary, types "5" and "6" show a detail line with a protection icon, and every other non-state
 * type shows a title with an optional highlighted prefix. The action button and the card root
 * share one click listener that launches the record's secure activity and reports the click.
 * bindData uses the views without null checks, so bindViews must run first.
 */
package app.card.secure;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import app.log.AppLog;

import com.vivo.mirafen.aidl.IqooSecureInfo;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import ostype.OsTypeUtils;

import textcolor.SecureStyler;

public class SecureCardView {
    /**
     * Read once when the class loads, so the application context must already exist by then.
     * bindData uses it as the marker that ends the highlighted part of a summary for the catch-all
     * type.
     */
    private static final String postFix = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.funcmanager_post_fix_no_translate);
    /**
     * Indexed directly by getColorType(), so the color type must be 0, 1 or 2 (green, orange,
     * red). Indexes 1 and 2 are also used as fixed orange and red backgrounds.
     */
    private static final int[] backgroundColors = new int[]{R.drawable.round_rect_setting_bg_green, R.drawable.round_rect_setting_bg_orange, R.drawable.round_rect_setting_bg_red};
    private Group detailGroup;
    private ImageView icon;
    private IqooSecureInfo secureInfo;
    private TextView stateText;
    private Group summaryGroup;
    private TextView subtitleText;
    private TextView titleText;
    private TextView valueText;
    private View rootView;
    private RelativeLayout contentLayout;
    private TextView extraText;
    private TextView actionButton;

    /**
     * Wraps the text in an HTML font tag with the highlight color. The color only shows when the
     * result goes through Html.fromHtml.
     */
    private String highlight(String str) {
        return "<font color='#FF6350'>" + str + "</font>";
    }

    /**
     * Makes the view size to its content: width becomes WRAP_CONTENT (-2), and the horizontal
     * weight and end-to-start constraint go back to unset (-1). The view must sit in a
     * ConstraintLayout or the cast throws.
     */
    private void resetLayout(TextView textView) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = -2;
        layoutParams.horizontalWeight = -1.0f;
        layoutParams.endToStart = -1;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Both layouts are 30dp tall and sit 37dp below the parent top. False anchors the left edge to
     * the protect icon with an 18dp gap, and true pins the view to the parent's right edge with a
     * 4dp end margin. Nothing happens while stateText is null, such as before bindViews.
     */
    public void setProtectIconLayout(boolean z) {
        if (this.stateText != null && !z) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-2, BaseUtils.dp2px(AppContextProvider.getContext(), 30.0f));
            lp.topToTop = 0;
            lp.leftToRight = R.id.protect_icon;
            lp.setMargins(BaseUtils.dp2px(AppContextProvider.getContext(), 18.0f), BaseUtils.dp2px(AppContextProvider.getContext(), 37.0f), 0, 0);
            this.stateText.setLayoutParams(lp);
        } else if (this.stateText != null && z) {
            ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(-2, BaseUtils.dp2px(AppContextProvider.getContext(), 30.0f));
            lp2.topToTop = 0;
            lp2.rightToRight = 0;
            lp2.setMargins(0, BaseUtils.dp2px(AppContextProvider.getContext(), 37.0f), BaseUtils.dp2px(AppContextProvider.getContext(), 4.0f), 0);
            this.stateText.setLayoutParams(lp2);
        }
    }

    /**
     * Each branch sets the visibility it needs, so a reused card can be bound again with a new
     * record. The analytics arguments are captured by the listener for the click report. The
     * record's type, summary and color type drive all branches, and the summary must be non-null
     * for every branch except the state one.
     */
    public void bindData(IqooSecureInfo secureDataInfo, final String appName, final String appVersion, final String sceneName, final String moduleName, final int totalSize) {
        String info = "";
        this.secureInfo = secureDataInfo;
        AppLog.debugLegacy("FuncManager", "setData:  mSecureInfo = " + this.secureInfo);
        // The listener reads the secureInfo field at click time, so it launches whatever record
        // the latest bindData stored. Rapid repeat clicks are dropped before anything runs.
        View.OnClickListener clickListenerActionBtn = new View.OnClickListener() {
            public void onClick(View view) {

                if (FastClickUtils.INSTANCE.isRapidClick()) {
                    return;
                }
                // Adds the secureOptimize flag only when the record carries an intent; a record
                // without one is still handed to startSecureActivity.
                if (!(SecureCardView.this.secureInfo == null || SecureCardView.this.secureInfo.getIntent() == null)) {
                    SecureCardView.this.secureInfo.getIntent().putExtra("secureOptimize", true);
                }
                OsTypeUtils.startSecureActivity(SecureCardView.this.secureInfo);
                // Reports after the launch call, using the values captured from this bindData call
                // and the title of the current record.
                BigDataReporter2.getInstance().reportCardClick(11, appName, appVersion, sceneName, moduleName, totalSize, SecureCardView.this.secureInfo.getTitle());
            }
        };
        // The same listener on the button and the whole card makes both areas start the same
        // action.
        this.actionButton.setOnClickListener(clickListenerActionBtn);
        this.rootView.setOnClickListener(clickListenerActionBtn);
        // Types "9" and "10" show the real-time protection state instead of a scan result
        if (TextUtils.equals(secureDataInfo.getType(), "9") || TextUtils.equals(secureDataInfo.getType(), "10")) {
            this.icon.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            this.subtitleText.setVisibility(View.GONE);
            this.extraText.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.GONE);
            this.stateText.setVisibility(View.VISIBLE);
            this.stateText.setText(secureDataInfo.getTitle());
            SecureStyler.INSTANCE.applyThemeColors(this.stateText, AppContextProvider.getContext());
            int optimizeIconResource = R.drawable.real_time_protection;
            // summaryGroup is null-checked only here; the other branches require it to be bound.
            if (this.summaryGroup != null) {
                this.summaryGroup.setVisibility(View.GONE);
            }
            // The null check leaves the icon's previous background in place when no drawable comes
            // back.
            Drawable drawable = AppContextProvider.getContext().getDrawable(optimizeIconResource);
            if (drawable != null) {
                this.icon.setBackground(drawable);
            }
        } else {
            this.stateText.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
            this.extraText.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setText(secureDataInfo.getTitle());
            // Background follows the color type (0 green, 1 orange, 2 red). The type 5/6 and
            // catch-all branches below replace it.
            this.actionButton.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), backgroundColors[secureDataInfo.getColorType()], null));
            if (TextUtils.equals(secureDataInfo.getType(), "4")) {
                this.summaryGroup.setVisibility(View.VISIBLE);
                this.detailGroup.setVisibility(View.GONE);
                this.subtitleText.setVisibility(View.GONE);
                this.icon.setVisibility(View.GONE);
                // A summary such as "85/100" puts "85" in valueText and "100" in extraText.
                // Without a slash, only valueText is set and extraText keeps its earlier text.
                String[] values = secureDataInfo.getSummary().split("/");
                if (values.length > 1) {
                    this.extraText.setText(values[1]);
                }
                this.valueText.setText(values[0]);
                secureDataInfo.getColorType();
                ((ConstraintLayout.LayoutParams) this.contentLayout.getLayoutParams()).setMargins(0, BaseUtils.dp2px(AppContextProvider.getContext(), 20.0f), 0, 0);
            } else {
                this.summaryGroup.setVisibility(View.GONE);
                this.detailGroup.setVisibility(View.VISIBLE);
                this.subtitleText.setVisibility(View.VISIBLE);
                this.icon.setVisibility(View.VISIBLE);
                // Color type 2 gives level 4, the only value tested later. It switches a type 5 or
                // 6 card to the red icon and red button.
                int level = secureDataInfo.getColorType() + 2;
                ((ConstraintLayout.LayoutParams) this.contentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                // Types 5 and 6 start with the yellow icon, the orange button, the summary as
                // title and a generic subtitle string. The type and language checks below then
                // refine the two text lines.
                if (TextUtils.equals(secureDataInfo.getType(), "5") || TextUtils.equals(secureDataInfo.getType(), "6")) {
                    this.icon.setVisibility(0);
                    this.icon.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), R.drawable.protect_yellow_icon, null));
                    this.actionButton.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), backgroundColors[1], null));
                    this.titleText.setVisibility(0);
                    this.titleText.setText(secureDataInfo.getSummary());
                    this.subtitleText.setVisibility(0);
                    this.subtitleText.setText(R.string.secure_card_optimize_find);
                    ((ConstraintLayout.LayoutParams) this.titleText.getLayoutParams()).setMargins(AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_margin_start), AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protecttv_margin_top), 0, 0);
                    if (TextUtils.equals(secureDataInfo.getType(), "6")) {
                        if (BaseUtils.isChineseLanguage(AppContextProvider.getContext())) {
                            // In none-detection mode the title takes the alternate top margin and
                            // the subtitle is hidden. Otherwise the subtitle shows the risk
                            // string.
                            if (OsTypeUtils.isNoneDetectionMode(AppContextProvider.getContext())) {
                                ((ConstraintLayout.LayoutParams) this.titleText.getLayoutParams()).setMargins(AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_margin_start), AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protecttv_margin_top_none_detection), 0, 0);
                                this.subtitleText.setVisibility(View.GONE);
                            } else {
                                this.subtitleText.setText(AppContextProvider.getContext().getString(R.string.secure_card_optimize_risk));
                            }
                            this.titleText.setText(secureDataInfo.getSummary());
                            // Lets the subtitle shrink to its text instead of stretching toward
                            // the title.
                            resetLayout(this.subtitleText);
                            SecureStyler.INSTANCE.applyThemeColors(this.titleText, AppContextProvider.getContext());
                            SecureStyler.INSTANCE.applyThemeColors(this.subtitleText, AppContextProvider.getContext());
                        } else {
                            // Outside Chinese, the whole summary moves to the subtitle and the
                            // title is hidden. Both lines get plain black or white from
                            // applyTextColor instead of the themed colors.
                            this.titleText.setVisibility(View.GONE);
                            this.subtitleText.setText(secureDataInfo.getSummary());
                            SecureStyler.INSTANCE.applyTransparentSpan(this.subtitleText, AppContextProvider.getContext());
                            applyTextColor(this.titleText);
                            applyTextColor(this.subtitleText);
                        }
                    } else if (BaseUtils.isChineseLanguage(AppContextProvider.getContext())) {
                        // Split the description into a two-char prefix and a highlighted count
                        String prefix = secureDataInfo.getSummary().substring(0, 2);
                        // Looks for the count marker first and the item marker second; index is
                        // where the unit text begins. The summary needs at least two characters
                        // for the prefix cut above.
                        int index = secureDataInfo.getSummary().indexOf(AppContextProvider.getContext().getResources().getString(R.string.funcmanager_num_no_translate));
                        if (index < 0) {
                            index = secureDataInfo.getSummary().indexOf(AppContextProvider.getContext().getResources().getString(R.string.funcmanager_item_no_translate));
                        }
                        // A marker found here must start at position 2 or later, because the count
                        // is cut from position 2. For example, a marker at 5 makes characters 2 to
                        // 4 the highlighted count and the text from 5 onward the info. With no
                        // marker, or one at position 0, the subtitle gets the summary minus its
                        // first two characters and the title keeps the full summary set earlier.
                        if (index > 0) {
                            String num = secureDataInfo.getSummary().substring(2, index);
                            info = secureDataInfo.getSummary().substring(index);
                            AppLog.debugLegacy("FuncManager", "setData: ==================prefix = " + prefix + ", num = " + num + ", postfix = " + info);
                            String stringBuilder = "<font color='#FF6350'>" + num + "</font>" +
                                    info;
                            this.subtitleText.setText(prefix);
                            this.titleText.setText(Html.fromHtml(stringBuilder));
                        } else {
                            this.subtitleText.setText(secureDataInfo.getSummary().substring(2));
                        }
                        // Same sizing and theming as the type 6 Chinese path, applied after both
                        // texts are final.
                        resetLayout(this.subtitleText);
                        SecureStyler.INSTANCE.applyThemeColors(this.titleText, AppContextProvider.getContext());
                        SecureStyler.INSTANCE.applyThemeColors(this.subtitleText, AppContextProvider.getContext());
                    } else {
                        // Non-Chinese type 5 uses the same single-line layout as non-Chinese type
                        // 6.
                        this.titleText.setVisibility(View.GONE);
                        this.subtitleText.setText(secureDataInfo.getSummary());
                        SecureStyler.INSTANCE.applyTransparentSpan(this.subtitleText, AppContextProvider.getContext());
                        applyTextColor(this.titleText);
                        applyTextColor(this.subtitleText);
                    }
                    // Checked after the text setup, so it overrides the yellow and orange defaults
                    // for both type 5 and type 6.
                    if (level == 4) {
                        this.icon.setVisibility(0);
                        this.icon.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), R.drawable.protect_red_icon, null));
                        this.actionButton.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), backgroundColors[2], null));
                    }
                } else {
                    // Catch-all for every other type: yellow icon, orange button and a single
                    // title line using the none-detection top margin.
                    this.summaryGroup.setVisibility(View.GONE);
                    this.detailGroup.setVisibility(View.VISIBLE);
                    this.subtitleText.setVisibility(View.VISIBLE);
                    this.icon.setVisibility(View.VISIBLE);
                    this.icon.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), R.drawable.protect_yellow_icon, null));
                    this.actionButton.setBackground(ResourcesCompat.getDrawable(AppContextProvider.getContext().getResources(), backgroundColors[1], null));
                    this.titleText.setVisibility(View.VISIBLE);
                    String scanDescribe = secureDataInfo.getSummary();
                    // An empty summary, or one without the marker, is shown as plain text.
                    // Otherwise everything before the first marker is highlighted; for example,
                    // "12" + marker + "x" shows "12" in the highlight color followed by the marker
                    // and "x".
                    if (TextUtils.isEmpty(scanDescribe) || !scanDescribe.contains(postFix)) {
                        this.titleText.setText(secureDataInfo.getSummary());
                    } else {
                        this.titleText.setText(Html.fromHtml(highlight(scanDescribe.substring(0, scanDescribe.indexOf(postFix))) + scanDescribe.substring(scanDescribe.indexOf(postFix))));
                    }
                    this.subtitleText.setVisibility(View.GONE);
                    ((ConstraintLayout.LayoutParams) this.titleText.getLayoutParams()).setMargins(AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_margin_start), AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protecttv_margin_top_none_detection), 0, 0);
                    SecureStyler.INSTANCE.applyThemeColors(this.titleText, AppContextProvider.getContext());
                    SecureStyler.INSTANCE.applyThemeColors(this.subtitleText, AppContextProvider.getContext());
                }
            }
        }
    }

    /**
     * Must run before bindData. It only stores the references and passes 0 to
     * ReflectUtils2.setNightMode for the three text views that refreshTextStyles themes.
     */
    public void bindViews(View v, RelativeLayout layout, Group summaryGroup, Group detailGroup, ImageView icon, TextView title, TextView value, TextView extra, TextView actionBtn, TextView subtitle, TextView stateText) {
        this.rootView = v;
        this.contentLayout = layout;
        this.summaryGroup = summaryGroup;
        this.detailGroup = detailGroup;
        this.icon = icon;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.valueText = value;
        this.extraText = extra;
        this.actionButton = actionBtn;
        this.stateText = stateText;
        ReflectUtils2.setNightMode(this.titleText, 0);
        ReflectUtils2.setNightMode(this.subtitleText, 0);
        ReflectUtils2.setNightMode(this.stateText, 0);
    }

    /**
     * Uses opaque white (-1) in night mode and opaque black (-16777216) otherwise. The mode is
     * read at call time, so the colors follow the mode only when this is called again.
     */
    public void applyTextColor(TextView view) {
        if (NightModeManager.getInstance().isNightMode()) {
            view.setTextColor(-1);
        } else {
            view.setTextColor(-16777216);
        }
    }

    /**
     * Reapplies the themed colors to the three text views and skips any that are still null, so it
     * has no effect before bindViews.
     */
    public void refreshTextStyles() {
        if (this.titleText != null) {
            SecureStyler.INSTANCE.applyThemeColors(this.titleText, AppContextProvider.getContext());
        }
        if (this.subtitleText != null) {
            SecureStyler.INSTANCE.applyThemeColors(this.subtitleText, AppContextProvider.getContext());
        }
        if (this.stateText != null) {
            SecureStyler.INSTANCE.applyThemeColors(this.stateText, AppContextProvider.getContext());
        }
    }
}
