/*
 * Shows a tip strip inside the train recommendation card that asks the user either to subscribe or
 * to authorize, depending on the bind status stored for "guotie". setTipsType reads that status
 * and writes the title and the status code, or hides the strip. onClick later branches on the
 * title text and on the login state, and it reports through the owning card, so setTipsType has to
 * run before the first click. Whenever a night flag is passed in, updateNight recolors the
 * children. hideTips collapses the strip by animating its height to zero and then saves a closed
 * flag.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.traincard;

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
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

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
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.BitmapUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import app.card.exposure.CardReporter;
import app.threading.HeavyWorkerThread;

public class GuoTieTipsLayout extends RelativeLayout implements View.OnClickListener {

    private String TAG = "GuoTieTipsLayout";
    private ImageView mArrowbtn;
    private ImageView mTipsIcon;
    private SmartTextView mTipsContent;
    private SmartTextView mTipsTitle;
    private View mSeparateLine;
    /**
     * Owning card, assigned only in setTipsType; reportClick reads its type, token, position and
     * page fields for every click report.
     */
    private TrainRecommandCard mParentView;

    /**
     * "0" means hidden, "1" the subscribe tip and "2" the authorization tip, matching the three
     * branches of setTipsType.
     */
    private String status = "0";

    public String getStatus() {
        return status;
    }

    /**
     * Checks the displayed title rather than status, so the result follows whatever text
     * setTipsType last wrote.
     */
    public boolean getStatusIsSub() {
        return TextUtils.equals(mTipsTitle.getText(), getContext().getString(R.string.train_card_guotie_tips_subscribe));
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GuoTieTipsLayout(Context context) {
        this(context, null);
    }

    public GuoTieTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GuoTieTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, and none of them looks up children; the child views are bound
     * only in onFinishInflate.
     */
    public GuoTieTipsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shrinks the strip from its current height to 0 over 350 ms, using a bezier ease with control
     * points (0.2, 0.15) and (0, 1).
     */
    private void hideTips() {
        Path path = BezierCurvePath.createPath(new PointF(0.2f, 0.15f), new PointF(0f, 1f));
        PathInterpolator interpolator = new PathInterpolator(path);
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 0);
        animator.setDuration(350);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // get current animated value
                int currentValue = (Integer) animation.getAnimatedValue();
                // Writes into the existing LayoutParams and asks for a new layout on each frame,
                // so the view must already have a parent that gave it params.
                getLayoutParams().height = currentValue;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled collapse
                // still ends GONE and saves the closed flag a second time.
                setVisibility(GONE);
                DeviceUtils.INSTANCE.setClickedGuoTieGuideClose(1, getContext());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DeviceUtils.INSTANCE.setClickedGuoTieGuideClose(1, getContext());
            }
        });
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout; otherwise the later calls on these fields
        // fail.
        mArrowbtn =  findViewById(R.id.gt_tips_arrow);
        mTipsTitle = findViewById(R.id.gt_tips_title);
        mTipsContent =  findViewById(R.id.crgt_tips_content);
        mTipsIcon = findViewById(R.id.gt_tips_icon);
        mSeparateLine = findViewById(R.id.train_separate_line);

        ReflectUtils2.setNightMode(mSeparateLine, 0);
        ReflectUtils2.setNightMode(mArrowbtn, 0);
        ReflectUtils2.setNightMode(mTipsTitle, 0);
        ReflectUtils2.setNightMode(mTipsContent, 0);

        // The whole strip is the click target; child views are not given separate listeners here.
        setOnClickListener(this);
    }

    /**
     * The subscribe tip takes priority over the authorization tip, and when neither may show, the
     * strip is hidden at once without the collapse animation.
     */
    public void setTipsType(TrainRecommandCard card) {
        mParentView = card;
        CpAccountBindStatusInfo info = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie");
        AppLog.debugLegacy(TAG ,"setTipsType, info:" + info.toString());
        if (info.getSubTipsCanShow()) {
            mTipsTitle.setText(getContext().getString(R.string.train_card_guotie_tips_subscribe));
            status = "1";
        } else if (info.getAuthTipsCanShow()) {
            mTipsTitle.setText(getContext().getString(R.string.train_card_guotie_tips_auth));
            status = "2";
        } else {
            setVisibility(GONE);
            status = "0";
        }
        // Colors are refreshed on every call using the current global night state.
        updateNight(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The icon is reloaded on each attach, not only the first time.
        onDarkenSwitchChange();
    }

    /**
     * Sends one card event that combines the owning card's identity fields with the event id, the
     * access type and the target topic passed in.
     */
    private void reportClick(String eventId, String accessType, String accessTopic) {
        CardReporter.getInstance().reportCardEvent(mParentView.getCardType(),
                mParentView.getToken(),
                mParentView.getCardStatus(),
                mParentView.getListPos(),
                mParentView.getCardPrivateData(),
                eventId,
                accessType,
                accessTopic,
                mParentView.getPageStatus());
    }

    @Override
    public void onClick(View v) {
        // A logged-in user is routed by the title text: the subscribe tip opens the bind page, and
        // any other title leads to authorization.
        if (AccountManager.getInstance().isLogin()) {
            if (TextUtils.equals(mTipsTitle.getText(), getContext().getString(R.string.train_card_guotie_tips_subscribe))) {
                reportClick(getResources().getString(R.string.cp_tips_click_other),
                        "2",
                        "com.vivo.mirafen");
                DeviceUtils.INSTANCE.jumpToBindGuoTiePage(BaseModuleApplication.getApplication(), true);
            } else {
                reportClick(getResources().getString(R.string.cp_tips_click_other),
                        "2",
                        "com.vivo.assistant");
                // Qualified widgets open the assistant by deep link, and the link is chosen by
                // isDeeplinkSupported; all other devices open the authorization page directly.
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    if (BaseUtils.isDeeplinkSupported()) {
                        JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext, "assistant://vivo.com/guide?to=crgcentauthorization&from=mirafen&parm=open");
                    } else {
                        JoviAdviceSettingsDataManager.INSTANCE.jumpAssistantByDeeplink(mContext, "assistant://vivo.com/guide?to=appauthorizationactivity&from=mirafen&parm=permission_crgecent");
                    }
                } else {
                    DeviceUtils.INSTANCE.jumpToAssistantAuthPage(getContext());
                }
            }
        } else {
            reportClick(getResources().getString(R.string.cp_tips_click_other),
                    "4",
                    "dialog");
            // First tries the popup login; only if that call returns false does it fall back to
            // the full accountLogin flow with the same source names.
            if (!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                    "com.vivo.mirafen", "mirafen_homepage", 1, null, null)) {
                AccountManager.getInstance().accountLogin("com.vivo.mirafen", "mirafen_homepage", "1", AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
            }
        }
    }

    /**
     * Loads the icon with Glide, rounding its corners by 6 dp, and uses a custom target instead of
     * setting the drawable directly.
     */
    public void onDarkenSwitchChange() {
        Glide.with(mTipsIcon.getContext())
                .load(R.drawable.cp_ccrgt_card_icon)
                .apply(new RequestOptions().transform(new RoundedCorners(BaseUtils.dpToPx(mTipsIcon.getContext(), 6.0F))))
                .into(new ImageViewTarget<Drawable>(mTipsIcon) {
                    @Override
                    protected void setResource(@Nullable final Drawable resource) {
                        // Turns the drawable into a bitmap on HeavyWorkerThread, away from the UI
                        // thread; the resource is passed on as received, even when it is null.
                        HeavyWorkerThread.getInstance().execute(() -> applyDrawable(resource));
                    }

                    private void applyDrawable(Drawable resource) {
                        final Bitmap bitmap = BitmapUtils.drawableToBitmap(resource, mTipsIcon.getContext());
                        // post brings the result back to the view's thread, because the ImageView
                        // may only be changed there.
                        mTipsIcon.post(() -> applyBitmap(bitmap));
                    }

                    private void applyBitmap(Bitmap bitmap) {
                        mTipsIcon.setImageBitmap(bitmap);
                    }
                });

    }

    /**
     * Picks the arrow image and the title and content colors from the night flag, and leaves the
     * icon untouched.
     */
    public void updateNight(boolean isNight) {
        if (isNight) {
            mArrowbtn.setImageResource(R.drawable.tips_layout_arrow_night);
            mTipsTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mTipsContent.setTextColor(getResources().getColor(R.color.second_level_color_night));
        } else {
            mArrowbtn.setImageResource(R.drawable.tips_layout_arrow);
            mTipsTitle.setTextColor(getResources().getColor(R.color.first_level_color));
            mTipsContent.setTextColor(getResources().getColor(R.color.color_second_level_text));
        }

        // The separator drawable depends on both isOsAtLeast15 and the night flag, which gives
        // four possible backgrounds.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), isNight ?
                    R.drawable.shape_dotted_line_26_white : R.drawable.shape_dotted_line_26000000, null));
        } else {
            mSeparateLine.setBackground(ResourcesCompat.getDrawable(getResources(), isNight ?
                    R.drawable.shape_dotted_line_dark : R.drawable.shape_dotted_line, null));
        }
    }
}
