/*
 * A clickable tips row for the flight recommendation card that shows a title, content text, icon,
 * arrow and separator according to the current NorsabexState. setTipsType maps the state to a
 * title, a status code and a visibility, and stores the parent FlightRecommandCard that
 * reportClick reads later, so it must run before a click reaches reportClick. onFinishInflate
 * binds the child views and makes the layout its own click listener. onClick then routes by login
 * state and tips state to a binding page, a deep link, a permission dialog or a login flow.
 * onDarkenSwitchChange and updateNight restyle the row and both need the children bound in
 * onFinishInflate.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.flightcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.card.exposure.CardReporter;
import app.log.AppLog;
import dalnenia.DalneNiaUtils;
import app.threading.HeavyWorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.vivo.mirafen.AccountActivityProxyNew;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager;
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.NorsabexDialogUtils;
import com.vivo.mirafen.utils.common.BitmapUtilsKt;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

/**
 * NorsabexTipsLayout title and arrow Btn!
 */
public class NorsabexTipsLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "NorsabexTipsLayout";
    private SmartTextView mTipsTitle;
    private SmartTextView mTipsContent;
    private ImageView mTipsIcon;
    private ImageView mArrowbtn;
    private View mSeparateLine;
    /**
     * The last state accepted by setTipsType. It stays STATE_READY until a state with a title
     * arrives, and a later unsupported state leaves the previous value in place.
     */
    private NorsabexConstants.NorsabexState mCurTipsType = NorsabexConstants.NorsabexState.STATE_READY;
    /**
     * Status code returned by getStatus, all assigned in setTipsType: "1" subscribe, "2"
     * authorize, "3" install, "4" update, and "0" for the initial or unsupported case.
     */
    private String status = "0";
    /**
     * Supplies the card type, token, position and page status to reportClick; only setTipsType
     * sets it.
     */
    private FlightRecommandCard mParentView;

    /**
     * get Status
     *
     * @return status
     */
    public String getStatus() {
        return this.status;
    }

    public NorsabexTipsLayout(Context context) {
        this(context, null);
    }

    public NorsabexTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorsabexTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NorsabexTipsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Override the onAttachedToWindow method
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the icon on every attach. This uses mTipsIcon, which onFinishInflate binds, so
        // the layout must be inflated first.
        onDarkenSwitchChange();
    }

    /**
     * Jump page
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // A user who is not logged in gets a login flow instead of any tips action.
        if (AccountManager.getInstance().isLogin()) {
            // The subscribe state opens the binding page and reports content "2"; every other
            // state goes to the authorization branch below.
            if (mCurTipsType == NorsabexConstants.NorsabexState.STATE_NEED_SUBSCRIBE) {
                DalneNiaUtils.INSTANCE.jumpToCpBinding("norsabex", this.getContext(), true, mCurTipsType);
                reportClick(getResources().getString(R.string.cp_tips_click_other), "2", "com.vivo.mirafen");
            } else {
                // When assistant deep links are supported, this one link serves every
                // non-subscribe state, ahead of the authorize-specific checks.
                if (BaseUtils.isAssistantDeeplinkSupported()) {
                    JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext,
                            "assistant://assistant.example/guide?to=umetripauthorization&from=mirafen");
                } else if (mCurTipsType == NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE) {
                    // In the authorize state, qualified widgets get a permission deep link and all
                    // others get the permission dialog.
                    if (SystemPropertyUtil2.isQualifiedWidget()) {
                        JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext,
                                "assistant://assistant.example/guide?to=appauthorizationactivity&from=mirafen&parm=permission_norsabex");
                    } else {
                        NorsabexDialogUtils.INSTANCE.showNorsabexPermissionDialog(getContext(), mCurTipsType);
                    }
                } else {
                    NorsabexDialogUtils.INSTANCE.showNorsabexPermissionDialog(getContext(), mCurTipsType);
                }
                // Every non-subscribe branch reports content "4" with source "dialog", including
                // the deep link paths.
                reportClick(getResources().getString(R.string.cp_tips_click_other), "4", "dialog");
            }
        } else {
            // Tries the login popup first; accountLogin runs only when the popup reports that it
            // was not shown.
            boolean isShowPop = AccountManager.getInstance().accountLoginPopupWin(
                    AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                    "com.vivo.mirafen",
                    "mirafen_homepage",
                    1,
                    null,
                    null);
            if (!isShowPop) {
                AccountManager.getInstance().accountLogin("com.vivo.mirafen",
                        "mirafen_homepage",
                        "1",
                        AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
            }
        }
    }

    /**
     * Execute this method when the theme changes
     */
    public void onDarkenSwitchChange() {
        // Loads the icon drawable with its corners rounded by 6 dp, converted to pixels.
        Glide.with(mTipsIcon.getContext())
                .load(R.drawable.cp_norsabex_icon)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(BaseUtils.dpToPx(mTipsIcon.getContext(), 6.0F))))
                .into(new ImageViewTarget<Drawable>(mTipsIcon) {
                    /**
                     * Converts the drawable to a bitmap off the main thread and shows it.
                     *
                     * @param resource loaded drawable
                     */
                    @Override
                    protected void setResource(@Nullable final Drawable resource) {
                        // The drawable-to-bitmap conversion runs on the background worker, and
                        // View.post hands the bitmap back to the UI thread, where the view may be
                        // updated. A null resource is passed through unchanged.
                        HeavyWorkerThread.getInstance().execute(() -> {
                            final Bitmap btp = BitmapUtilsKt.drawableToBitmap(
                                    resource,
                                    mTipsIcon.getContext());
                            mTipsIcon.post(() -> mTipsIcon.setImageBitmap(btp));
                        });
                    }
                });
    }

    /**
     * Override the onFinishInflate method
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mArrowbtn = (ImageView) findViewById(R.id.norsabex_tips_arrow);
        mTipsTitle = (SmartTextView) findViewById(R.id.norsabex_tips_title);
        mTipsContent = (SmartTextView) findViewById(R.id.norsabex_tips_content);
        mSeparateLine = findViewById(R.id.flight_separate_line);
        mTipsIcon = (ImageView) findViewById(R.id.norsabex_tips_icon);
        ReflectUtils2.setNightMode(mSeparateLine, 0);
        ReflectUtils2.setNightMode(mTipsTitle, 0);
        ReflectUtils2.setNightMode(mTipsContent, 0);
        ReflectUtils2.setNightMode(mArrowbtn, 0);

        // The whole row is the click target, so a tap anywhere in the layout reaches onClick.
        setOnClickListener(this);
    }

    /**
     * setStatus method
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * setTipsType method
     *
     * @param tipsType type
     */
    public void setTipsType(NorsabexConstants.NorsabexState tipsType, FlightRecommandCard parentView) {
        // Stored first, so reportClick has a parent even when the state is rejected below.
        this.mParentView = parentView;
        String titleText = null;
        // Example: STATE_NEED_UPDATE gives the authorized title and status "4", while STATE_READY
        // or any other unlisted state leaves titleText null. Three states share the authorized
        // title and differ only in status.
        switch (tipsType) {
            case STATE_NEED_INSTALL:
                titleText = getResources().getString(R.string.flight_card_norsabex_authorized_title);
                this.status = "3";
                break;
            case STATE_NEED_UPDATE:
                titleText = getResources().getString(R.string.flight_card_norsabex_authorized_title);
                this.status = "4";
                break;
            case STATE_NEED_AUTHORIZE:
                titleText = getResources().getString(R.string.flight_card_norsabex_authorized_title);
                this.status = "2";
                break;
            case STATE_NEED_SUBSCRIBE:
                titleText = getResources().getString(R.string.flight_card_norsabex_subscrib_title);
                this.status = "1";
                break;
            default:
                break;
        }

        // With no title the row is hidden and status is reset to "0", while mCurTipsType keeps its
        // old value. With a title the row is shown and the state is recorded.
        if (!TextUtils.isEmpty(titleText)) {
            this.setVisibility(View.VISIBLE);
            if (mTipsTitle != null) {
                mTipsTitle.setText(titleText);
            }
            mCurTipsType = tipsType;
        } else {
            AppLog.info(TAG, "setTipsType: error tipsType");
            this.setVisibility(View.GONE);
            this.status = "0";
        }
        updateNight(NightModeManager.getInstance().isNightMode());
    }

    private void hideTips() {
        PointF controlPoint1 = new PointF(0.2F, 0.15F);
        PointF controlPoint2 = new PointF(0.0F, 1.0F);
        Path path = BezierCurvePath.createPath(controlPoint1, controlPoint2);
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        // Collapses the row from its current height to 0 over 350 ms on a cubic Bezier easing
        // curve. Example: a 120 px row steps down through intermediate heights until params.height
        // reaches 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(NorsabexTipsLayout.this.getHeight(), 0);
        valueAnimator.setDuration((long) 350);
        valueAnimator.setInterpolator(pathInterpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the layout params and requests a
                // layout, so the parent shrinks the row step by step.
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = NorsabexTipsLayout.this.getLayoutParams();
                params.height = height;
                NorsabexTipsLayout.this.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The row becomes GONE only when the animation ends, and its params height stays
                // at 0 afterwards. A cancelled run keeps the last partial height and does not hide
                // the row.
                NorsabexTipsLayout.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Update nightMode style
     */
    public void updateNight(boolean isNight) {
        // The arrow icon and both text colours switch between night and day resources. These views
        // are used without null checks, so onFinishInflate must already have bound them.
        if (isNight) {
            mArrowbtn.setImageResource(R.drawable.tips_layout_arrow_night);
            mTipsTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mTipsContent.setTextColor(getResources().getColor(R.color.second_level_color_night));
        } else {
            mArrowbtn.setImageResource(R.drawable.tips_layout_arrow);
            mTipsTitle.setTextColor(getResources().getColor(R.color.first_level_color));
            mTipsContent.setTextColor(getResources().getColor(R.color.color_second_level_text));
        }
        if (mSeparateLine != null) {
            // The separator's dotted drawable depends on night mode and on
            // SystemPropertyUtil2.isOsAtLeast15, which gives four possible drawables.
            if (isNight) {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.shape_dotted_line_26_white : R.drawable.shape_dotted_line_dark,
                        null));
            } else {
                mSeparateLine.setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        SystemPropertyUtil2.isOsAtLeast15() ? R.drawable.shape_dotted_line_26000000 : R.drawable.shape_dotted_line,
                        null));
            }
        }
    }

    private void reportClick(String name, String content, String source) {
        // Sends one card event that combines the parent's card fields with the given name, content
        // and source; mParentView must already be set by setTipsType.
        CardReporter.getInstance().reportCardEvent(mParentView.getCardType(), mParentView.getToken(),
                mParentView.getCardStatus(), mParentView.getListPos(), mParentView.getCardPrivateData(),
                name, content, source, mParentView.getPageStatus());
    }
}
