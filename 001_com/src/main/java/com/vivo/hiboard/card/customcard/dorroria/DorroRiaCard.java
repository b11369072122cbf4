/*
 * Shows a card whose body is a grid of icon views built from a list of DorroRiaInfo entries, or a
 * tappable empty hint when that list is empty, and keeps pipe-separated report strings that
 * describe those entries. A DorroRiaPresenter must be set before most methods run. It supplies
 * permanence, exposed type, open id and the refresh flag, and it receives exposure and
 * current-package updates. Exposure is announced with a CardEventMessage on the default EventBus
 * and cleared on detach. Keyguard and privacy-switch changes swap the content view with the
 * inherited privacy view, and clicks on the management button may raise a recommend dialog.
 */
package com.vivo.hiboard.card.customcard.dorroria;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.PathUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.util.SharedPrefsUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.hiboard.card.customcard.dorroria.widget.DorroRiaIconView;
import com.vivo.hiboard.card.customcard.dorroria.widget.DorroRiaLayout;
import com.vivo.hiboard.model.PrivacyManager;
import com.vivo.mirafen.model.config.DorroRiaInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DorroRiaCard extends AbstractCardView {

    private static final String TAG = "DorroRiaCard";
    /**
     * Baseline that checkInfoChanged compares against; it is replaced on each refresh that is not
     * skipped.
     */
    private ArrayList<DorroRiaInfo> mPreservedInfos = new ArrayList<>();
    private TextView mSettingBtn = null;
    private View mCardContainer = null;
    /**
     * Report strings that refreshQfViews rebuilds, one " | "-terminated entry per info in list
     * order; they are copied into every exposure CardEventMessage and returned by the getters at
     * the end.
     */
    private String mReportShortcuts = "";
    private String mReportServiceId = "";
    private String mReportServiceVersion = "";
    private String mReportServiceType = "";
    /**
     * Management-button clicks since construction; it is never reset, so the recommend check
     * passes its gate at 5, 10, 15 and so on.
     */
    private int mClickedCount = 0;
    /**
     * Stays -1 until the recommend dialog is first shown; it is held only in memory, so a new card
     * instance starts again at -1.
     */
    private long mLastRecommandTime = -1;
    private DorroRiaLayout mContentView;
    private TextView mDorroRiaTipText;
    private Context mContext;
    /**
     * Permanence seen at the last applied refresh; a change in permanence alone makes
     * refreshQfViews rebuild even when the list matches.
     */
    private boolean mPrePermanent = true;
    private DorroRiaContract.DorroRiaPresenter mPresenter;
    /**
     * Icon views in the same order as the children added to mContentView;
     * refreshApplicationIconAndTitle and refreshQfProperties walk this list instead of the view
     * tree.
     */
    private ArrayList<DorroRiaIconView> mDorroRiaIconViews = new ArrayList<>();

    /**
     * Untyped entry point that narrows to the presenter overload at the end; an argument of any
     * other type throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((DorroRiaContract.DorroRiaPresenter) presenter);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickedCount++;
            // Counts clicks and may show the recommend dialog
            shouldShowRecommandAlert();
        }
    };

    public DorroRiaCard(Context context) {
        this(context, null);
    }

    public DorroRiaCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DorroRiaCard(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Every shorter constructor leads here; the card type id 6 is the same value this class passes
     * to CardEventMessage and to the recommend dialog.
     */
    public DorroRiaCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;

        mCardTypeId = 6;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 6;

        mContentView = findViewById(R.id.card_content);
        mSettingBtn = findViewById(R.id.card_headline_setting);
        // Catching Throwable means a typeface failure is only logged, and the button keeps its
        // default font.
        try {
            mSettingBtn.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } catch (Throwable ex) {
            Logger.error(TAG, "create Typeface sans-serif-medium error", ex);
        }
        mSettingBtn.setVisibility(VISIBLE);
        mSettingBtn.setText(getResources().getString(R.string.management));
        mSettingBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.quick_function_card_layout);

        // Must come after mCardContainer is looked up, because onNightModeChange reads its
        // background; this applies the current mode once at inflation.
        onNightModeChange(NightModeManager.getInstance().isNightModeOn());
    }

    /**
     * Posts to the tip view so the text, visibility and report run in its queue; the scale
     * animation plays only while the stored animation flag reads 0, and the report carries the
     * presenter's card id.
     */
    public void showDorroRiaTipText(final String tip) {
        mDorroRiaTipText.post(new Runnable() {
            @Override
            public void run() {
                mDorroRiaTipText.setText(tip);
                mDorroRiaTipText.setVisibility(View.VISIBLE);
                if (SharedPrefsUtils.getInt(mContext, "quick_function_has_show_animtion") == 0) {
                    showTipWithAnimation();
                }
                ReportManager.getInstance().report("3", String.valueOf(mPresenter.getCardId()));
            }
        });
    }

    /**
     * Scales the tip from 0 to 1 on both axes together over 500 ms.
     */
    private void showTipWithAnimation() {
        mDorroRiaTipText.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(mDorroRiaTipText, "scaleX", 0.f, 1.f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(mDorroRiaTipText, "scaleY", 0.f, 1.f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorX, animatorY);

                // The pivot is set to the bottom-right corner, read inside the posted task, so the
                // tip grows out of that corner.
                mDorroRiaTipText.setPivotX(mDorroRiaTipText.getWidth());
                mDorroRiaTipText.setPivotY(mDorroRiaTipText.getHeight());

                Path animPath = PathUtils.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
                PathInterpolator pathInterpolator = new PathInterpolator(animPath);
                animatorSet.setInterpolator(pathInterpolator);
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        });

        // Written straight after posting and outside the runnable, so the flag is already 1 before
        // the animation starts, and later tips appear without it.
        SharedPrefsUtils.putInt(mContext, "quick_function_has_show_animtion", 1);
    }

    public void hideDorroRiaTipText() {
        mDorroRiaTipText.post(new Runnable() {
            @Override
            public void run() {
                mDorroRiaTipText.setVisibility(View.GONE);
            }
        });
    }

    public void showDorroRiaTipRedDot() {

    }

    public void hideDorroRiaTipRedDot() {

    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    /**
     * Night mode dims the container background to alpha 217 out of 255, about 85 percent; a
     * container with no background is left alone.
     */
    public void onNightModeChange(boolean isNightModeOn) {
        Drawable cardBg = mCardContainer.getBackground();
        int alpha = isNightModeOn ? 217 : 255;
        if (cardBg != null) {
            cardBg.setAlpha(alpha);
        }
    }

    /**
     * Example: on a non-permanent card, clicks 1 to 4 return false and click 5 passes the gate.
     * The dialog then shows unless isRecommandAlertToday returns true for the last shown time.
     */
    private boolean shouldShowRecommandAlert() {
        boolean showingRecommand = false;
        if (mPresenter.isPermanent() || mClickedCount <= 1 || mClickedCount % 5 != 0) {
            return false;
        }
        if (!isRecommandAlertToday(mLastRecommandTime)) {
            showRecommandDialog(ViewUtils.getRecommendDialogText(mContext, 6), 6);
            // Recording the time here lets the next click that is a multiple of 5 be checked
            // against this showing.
            mLastRecommandTime = System.currentTimeMillis();
            showingRecommand = true;
        } else {
            showingRecommand = false;
            Logger.warn(TAG, "has alerted today");
        }
        return showingRecommand;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != View.NO_ID && visibility == VISIBLE) {
            if (!ViewUtils.isFoldDevice() || ViewUtils.isFoldDevice() && ViewUtils.isFoldExpanded()) {
                CardEventMessage messageWrapper = new CardEventMessage(6);
                messageWrapper.setShortcuts(mReportShortcuts);
                messageWrapper.setServiceId(mReportServiceId);
                messageWrapper.setServiceVersion(mReportServiceVersion);
                messageWrapper.setServiceType(mReportServiceType);
                EventBus.getDefault().d(messageWrapper);
                mPresenter.onCardExposed(true);
            }
        }
        // Going GONE resets the presenter's current package only when the changed view's string
        // form starts with the fixed prefix.
        if (visibility == GONE) {
            if (changedView.toString().startsWith("com.evmerel.launcher2")) {
                mPresenter.updateCurrentPackage("com.vivo.hiboard", "");
            }
        }
    }

    /**
     * When out is true and the window is not visible, this sends the same exposure message as
     * onVisibilityChanged; when out is false, it resets the current package. The two tests are
     * independent, so out true with a visible window does nothing.
     */
    public void fromLauncherInOut(boolean out) {
        Logger.debug(TAG, "fromLauncherInOut: " + "direction: " + out);
        if (out && ViewUtils.getWindowVisibility(this) != View.VISIBLE) {
            Logger.debug(TAG, "fromLauncherInOut: " + "move in");
            CardEventMessage messageWrapper = new CardEventMessage(6);
            messageWrapper.setShortcuts(mReportShortcuts);
            messageWrapper.setServiceId(mReportServiceId);
            messageWrapper.setServiceVersion(mReportServiceVersion);
            messageWrapper.setServiceType(mReportServiceType);
            EventBus.getDefault().d(messageWrapper);
            mPresenter.onCardExposed(true);
        }
        if (!out) {
            mPresenter.updateCurrentPackage("com.vivo.hiboard", "");
        }
    }

    /**
     * Runs on the main thread through EventBus. Locking hides the content only if it is showing,
     * the card's privacy switch is off and privacy is enabled; unlocking shows it again whenever
     * it is hidden. The two tests exclude each other, since the first needs locked and the second
     * unlocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.debug(TAG, "KeyguardOffOrOnMessage" + " visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && PrivacyManager.getInstance().isPrivacyEnabled() && message.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
        }
        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the switch, or having privacy disabled, restores the content. Otherwise the content
     * is hidden when PrivacyManager asks to hide content when locked, and the current lock state
     * is not checked here.
     */
    public void onPrivacySwitchChange(boolean open) {
        Logger.debug(TAG, "onPrivacySwitchChange" + " isPrivacyOpen: " + open);
        mPrivacySwitch = open;
        if (mPrivacySwitch || !PrivacyManager.getInstance().isPrivacyEnabled()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else if (PrivacyManager.getInstance().isHideContentWhenLocked() && mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void changeMoreViewVisibility(boolean show) {
        super.changeMoreViewVisibility(show);
    }

    /**
     * Rebuilds the grid or the empty hint, then the report strings. It returns early only when the
     * list matches the baseline, permanence is unchanged and force is false.
     */
    public void refreshQfViews(ArrayList<DorroRiaInfo> infos, boolean force) {
        Logger.debug(TAG, "[refreshQfViews] force = " + force);
        if (infos != null) {
            for (DorroRiaInfo info : infos) {
                Logger.debug(TAG, "[refreshQfViews] info = " + info.toString());
            }
        }

        if (!checkInfoChanged(infos) && mPrePermanent == mPresenter.isPermanent() && !force) {
            Logger.debug(TAG, "QFInfos does not changed with last time");
            return;
        }

        // Kept before the empty branch so that a later identical empty list is recognised as
        // unchanged. The list is stored by reference, so later edits to the caller's list also
        // change this baseline. A null list is kept as an empty one.
        mPreservedInfos = infos != null ? infos : new ArrayList<>();
        mPrePermanent = mPresenter.isPermanent();
        if (infos == null || infos.size() == 0) {
            Logger.debug(TAG, "quick function card is empty");
            mContentView.removeAllViews();
            TextView emptyHint = new TextView(getContext());
            // The size is given in pixels because getDimensionPixelSize already resolves the
            // dimension to pixels.
            emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qf_card_empty_hint_text_size));
            emptyHint.setGravity(Gravity.CENTER);
            SpannableString tipSpannableString = new SpannableString(getResources().getString(R.string.quick_function_card_empty_hint));
            // Colours the first three characters, so the hint string must be at least three
            // characters long or setSpan throws.
            tipSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qf_card_empty_hint_color, null)), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyHint.setText(tipSpannableString);
            emptyHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onManageClick();
                    ReportManager.getInstance().reportEmptyHintClick();
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.qf_card_empty_hint_margin_top);
            mContentView.addView(emptyHint, lp);
            ReportManager.getInstance().reportEmptyHintShow();
            return;
        }

        int size = infos.size();
	Logger.debug(TAG, "refreshQfViews, size: " + size);
        // The children and the icon list are cleared together so that they stay in step.
        mContentView.removeAllViews();
        mDorroRiaIconViews.clear();
        for (int i = 0; i < size; i++) {
            final DorroRiaInfo info = infos.get(i);
            // Each icon is placed by its own cell coordinates through QFLayoutParams. Inflating
            // with this as parent but not attaching only shapes the inflated layout params, and
            // addView then applies lp.
            QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
            DorroRiaIconView qfView = (DorroRiaIconView) LayoutInflater.from(getContext()).inflate(R.layout.quick_fuction_icon, this, false);
            qfView.setQfInfo(info);
            qfView.setIconType();
            qfView.setIconLocation(0);
            qfView.setCardExposedType(mPresenter.getExposedType());
            qfView.setOpenId(mPresenter.getOpenId());
            mContentView.addView(qfView, lp);
            mDorroRiaIconViews.add(qfView);
        }
        requestLayout();

        // A plain copy in the same order as infos; nothing sorts it.
        ArrayList<DorroRiaInfo> sortedInfos = new ArrayList<>(infos);

        // Reset before the rebuild so that entries from an earlier list do not remain.
        mReportShortcuts = "";
        mReportServiceId = "";
        mReportServiceVersion = "";
        mReportServiceType = "";

        for (int i = 0; i < size; i++) {
            String shortCut;
            DorroRiaInfo info = sortedInfos.get(i);
            // Example: shortcuts 100 with package com.a, then 5, then 1001 give "100com.a | 5 |
            // 1001 | ", and the service id string becomes "null | null | " followed by the third
            // info's id and " | ". Shortcut 100 needs a non-null component name.
            if (info.getShortcut() == 100) {
                shortCut = "100" + info.getComponentName().getPackageName();
            } else {
                shortCut = String.valueOf(info.getShortcut());
            }
            mReportShortcuts = mReportShortcuts + shortCut + " | ";
            if (info.getShortcut() >= 1000) {
                mReportServiceId = mReportServiceId + info.getServiceId() + " | ";
                mReportServiceVersion = mReportServiceVersion + info.getServiceVersion() + " | ";
                mReportServiceType = mReportServiceType + info.getServiceType() + " | ";
            } else {
                mReportServiceId = mReportServiceId + "null" + " | ";
                mReportServiceVersion = mReportServiceVersion + "null" + " | ";
                mReportServiceType = mReportServiceType + "null" + " | ";
            }
        }

        // Clears the presenter's refresh flag once a full rebuild is done; the early returns leave
        // the flag as it was.
        if (mPresenter.isRefreshNeeded()) {
            mPresenter.setNeedRefresh(false);
        }
    }

    /**
     * Refreshes every icon whose component package equals pkg; icons of type 7 are matched against
     * a fixed package name instead. TextUtils.equals treats two nulls as equal, so a null pkg
     * refreshes icons that have no component.
     */
    public void refreshApplicationIconAndTitle(String pkg, boolean outOfTime) {
	Logger.debug(TAG, "refreshApplicationIconAndTitle, pkg: " + pkg + ", isOutOfTime: " + outOfTime);
        for (DorroRiaIconView qfView : mDorroRiaIconViews) {
            ComponentName cn = qfView.getAppComp();
            String curPkg = cn != null ? cn.getPackageName() : null;
            if (qfView.getIconType() == 7) {
                curPkg = "com.android.bbkcalculator";
            }
            if (TextUtils.equals(curPkg, pkg)) {
                qfView.refreshIconAndTitle();
            }
        }
    }

    /**
     * Pushes the presenter's current exposed type and open id onto the existing icons without
     * rebuilding them; it does nothing before a presenter is set.
     */
    public void refreshQfProperties() {
        if (mDorroRiaIconViews != null && mPresenter != null) {
            for (DorroRiaIconView qfView : mDorroRiaIconViews) {
                qfView.setCardExposedType(mPresenter.getExposedType());
                qfView.setOpenId(mPresenter.getOpenId());
            }
        }
    }

    /**
     * Reports unchanged only when the sizes match and every new info has an isSameAs match in the
     * baseline, whatever the order. Matches are not consumed, so [A, A] against [A, B] counts 2
     * and is reported unchanged. A null list is always reported as changed.
     */
    private boolean checkInfoChanged(ArrayList<DorroRiaInfo> infos) {
        boolean changed = true;
        if (infos != null && infos.size() == mPreservedInfos.size()) {
            int count = 0;
            for (DorroRiaInfo info : infos) {
                for (DorroRiaInfo lastInfo : mPreservedInfos) {
                    if (lastInfo.isSameAs(info)) {
                        count++;
                        break;
                    }
                }
            }

            if (count == infos.size()) {
                changed = false;
            }
        }

        return changed;
    }

    /**
     * Detach ends exposure and resets the current package, the same reset that
     * fromLauncherInOut(false) performs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.onCardExposed(false);
        mPresenter.updateCurrentPackage("com.vivo.hiboard", "");
    }

    public void setPresenter(DorroRiaContract.DorroRiaPresenter presenter) {
        mPresenter = presenter;
    }

    public String getReportShortcuts() {
        return mReportShortcuts;
    }

    public String getReportServiceId() {
        return mReportServiceId;
    }

    public String getReportServiceVersion() {
        return mReportServiceVersion;
    }

    public String getReportServiceType() {
        return mReportServiceType;
    }
}
