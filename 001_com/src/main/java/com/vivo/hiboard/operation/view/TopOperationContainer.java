/*
 * Shows one top operation card inside a fixed container and keeps it in step with the bean stream
 * of an OperationViewModel. Each new bean goes through refreshView: the bean's card type picks a
 * layout, the inflated BaseTopOperationView checks the bean through an asynchronous checkData
 * callback, and only a passing check adds the card to mOperationArea and plays the grow animation.
 * The shared state is mBaseTopOperationView plus mLastOperationBean, and removeOpView clears both
 * and hides the container. While attached to a window, the container is subscribed to the default
 * EventBus and forwards moving, scrolling and setting events to the current card. A setting
 * switched off for the shown type removes the card.
 */
package com.vivo.hiboard.operation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import app.event.AppletCardSlotJ;
import app.event.AppletCardSlotK;
import app.event.AppletCountsState;
import app.event.AppletSelectState;
import app.event.AppletValueState;
import com.vivo.hiboard.basemodules.util.TextStyleManager;
import utils.ViewUtils;
import app.util3.Logger;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.hiboard.operation.OperationActionHandler;
import com.vivo.mirafen.operation.OperationApplication;
import com.vivo.mirafen.operation.baseview.BaseTopOperationView;
import com.vivo.hiboard.operation.baseview.CheckDataCallback;
import com.vivo.mirafen.operation.bean.OperationBean;
import com.vivo.hiboard.operation.c.OperationViewModel;
import com.vivo.hiboard.operation.a.OperationRepository;
import com.vivo.hiboard.operation.opype.recommendcard.RecommendCardFYView;
import com.vivo.hiboard.operation.opype.selecttopic.ui.optemplate.newstemplate3.NewsTemplateViewT3;
import com.vivo.hiboard.ui.widget.utils.DensityUtils;
import util.DimensionUtils;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 置顶Opype卡片容器
 */
public class TopOperationContainer extends FrameLayout {
    private static final String TAG = "TopOperationContainer";

    /**
     * mContainerLayout is the block that is shown, hidden and height-animated as a whole; the card
     * view itself goes into mOperationArea.
     */
    private LinearLayout mContainerLayout;
    private FrameLayout mOperationArea;
    private ClickableImageView mMoreBtn;
    private FrameLayout moreBtnContanier;
    private Context mContext;
    private OperationViewModel mOperationViewModel;
    /**
     * The bean last accepted for display. It is null after removeOpView and while a newly inflated
     * card waits for its check, so the next bean is then treated as new even if it is equal. It is
     * only ever set for a bean whose type produced a view, so its type is never null.
     */
    private OperationBean mLastOperationBean;
    /**
     * Set as soon as a card is inflated, before its data check answers, and cleared only by
     * removeOpView.
     */
    private BaseTopOperationView mBaseTopOperationView;
    /**
     * Easing curve for the hide animation, built from the two control points; the show animation
     * does not use it.
     */
    private Path mAnimPath = BezierCurvePath.createPath(
            new PointF(0.2f, 0.0f), new PointF(0.1f, 1.0f));

    public TopOperationContainer(Context context) {
        this(context, null);
    }

    public TopOperationContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopOperationContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here. The view model comes from createViewModel, which runs during
     * construction, so an override sees subclass fields not yet initialised. Each bean posted to
     * the model's LiveData goes to refreshView through observeForever, which is not tied to a
     * lifecycle owner.
     */
    public TopOperationContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mOperationViewModel = createViewModel();
        mOperationViewModel.getOperationBean().observeForever(new Observer() {
            @Override
            public void onChanged(Object object) {
                handleOperationBean((OperationBean) object);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Unregistering here matches the registration in onAttachedToWindow, so events stop
        // reaching a card that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // The guard matters because EventBus throws when the same subscriber is registered twice,
        // which repeated attach calls would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Builds the view model and its repository over the application context, not this view's
     * context.
     */
    protected OperationViewModel createViewModel() {
        return new OperationViewModel(OperationApplication.getApplication(), new OperationRepository(OperationApplication.getApplication()));
    }

    private void handleOperationBean(OperationBean operationBean) {
        Logger.debug(TAG, "the response operationBean:" + operationBean);
        refreshView(operationBean);
    }

    public void refreshView(final OperationBean operationBean) {

        // A null bean means no card, so everything is cleared and hidden. This also keeps
        // getOperationType from being called with null below.
        if (operationBean == null) {
            Logger.debug(TAG, "operationBean is null remove views");
            removeOpView();
            return;
        }

        // Relies on OperationBean.equals: a bean equal to the recorded one skips both the data
        // check and the refresh.
        if (mLastOperationBean != null && mLastOperationBean.equals(operationBean)) {
            Logger.debug(TAG, "the operation bean has no change ,so return");
            return;
        } else {
            Logger.debug(TAG, "the operation bean has changed, do refresh or add view");
        }
        // This may be null when the bean carries no known card. That case falls to the inflate
        // path, where no layout is found.
        final String operationType = getOperationType(operationBean);

        // The container is made visible before the check result is known; a failing check calls
        // removeOpView, which hides it again.
        mContainerLayout.setVisibility(VISIBLE);

        // The same type means the view already inflated still fits, so it is reused rather than
        // re-inflated. mLastOperationBean is updated once the refreshed data is approved.
        if (mLastOperationBean != null && TextUtils.equals(getOperationType(mLastOperationBean), operationType)) {
            Logger.debug(TAG, "the mLastOperationBean was exists operationType is " + operationType);
            if (mBaseTopOperationView != null) {
                // Same-type path: on a passing check the existing view is refreshed in place and
                // the bean is recorded. On failure the card is removed, so the next bean takes the
                // inflate path.
                mBaseTopOperationView.checkData(operationBean, new CheckDataCallback() {
                    @Override
                    public void onCheckDataResult(boolean checkResult) {
                        if (checkResult) {
                            Logger.debug(TAG, "the mBaseTopOperationView optype no change,so was refresh data");
                            mBaseTopOperationView.refreshData(operationBean);
                            mLastOperationBean = operationBean;

                        } else {
                            Logger.debug(TAG, "the mBaseTopOperationView optype no change but data invalid,so remove");
                            removeOpView();
                        }
                    }
                });
            }
        } else {
            Logger.debug(TAG, "the mLastOperationBean was null");
            // First or different type: the old card is cleared first. Because that also hides the
            // container and clears mLastOperationBean, the container is made visible again right
            // after.
            removeOpView();
            mContainerLayout.setVisibility(VISIBLE);
            final BaseTopOperationView opView = getOperationView(operationBean);
            mBaseTopOperationView = opView;
            // A null view means the type has no layout (layoutId -1), so the container is hidden
            // and nothing is checked.
            if (mBaseTopOperationView == null) {
                mContainerLayout.setVisibility(GONE);
                return;
            }

            mBaseTopOperationView.checkData(operationBean, new CheckDataCallback() {
                @Override
                public void onCheckDataResult(boolean checkResult) {
                    // The check can answer after a newer bean has already replaced or removed this
                    // card. Comparing against the captured opView makes such a stale answer do
                    // nothing.
                    if (mBaseTopOperationView != opView) {
                        return;
                    }
                    if (checkResult) {
                        Logger.debug(TAG, "the mBaseTopOperationView was checkdata true");
                        mBaseTopOperationView.setTopOperationContainer(TopOperationContainer.this);
                        // The card is bound to this container and filled with data before it is
                        // added to mOperationArea.
                        mBaseTopOperationView.refreshData(operationBean);
                        mOperationArea.addView(mBaseTopOperationView);
                        // A template-3 card without usable template data stays added but is not
                        // animated, and mLastOperationBean stays null. The next bean, even an
                        // equal one, then rebuilds the card.
                        if ((mBaseTopOperationView instanceof NewsTemplateViewT3)
                                && !((NewsTemplateViewT3) mBaseTopOperationView).isTemplateDataAvailable()) {
                            Logger.debug(TAG, "refreshContent: mNewsTemplateViewT3 is not available");
                        } else {
                            showOpContainerWithAnimation();
                            mLastOperationBean = operationBean;
                        }
                    } else {

                        Logger.debug(TAG, "the mBaseTopOperationView was checkdata false false");
                        removeOpView();
                    }
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are looked up here, and refreshView, both animations and removeOpView use
        // them, so those calls expect inflation to have finished.
        mContainerLayout = findViewById(R.id.top_operation_container);
        mOperationArea = findViewById(R.id.top_operation_area);
        mMoreBtn = findViewById(R.id.more_btn);
        moreBtnContanier = findViewById(R.id.more_btn_container);
        ViewUtils.setNightMode(mMoreBtn, 0);
        // The button and its wrapping container share one listener, so a tap on either one reaches
        // the same handler.
        moreBtnContanier.setOnClickListener(mOnClickListener);
        mMoreBtn.setOnClickListener(mOnClickListener);
        TextView tvHeader = findViewById(R.id.top_operation_header_tv);
        TextStyleManager.getInstance().apply(tvHeader, new TextStyleManager.TextStyle("operation_headline",
                Color.BLACK, Color.WHITE, true));
    }

    /**
     * Grows the container from zero to its natural height over 400 ms. Resetting alpha undoes the
     * fade left by hideOpContainerWithAnimation.
     */
    public void showOpContainerWithAnimation() {
        mContainerLayout.setAlpha(1.0f);
        final ViewGroup.LayoutParams params = mContainerLayout.getLayoutParams();
        // The width bound is the screen width less 8 dp on each side, and the height bound is the
        // full screen, both AT_MOST so the wrapped height is measured. For example, a 1080 px
        // screen at density 3 gives 1080 − 48 = 1032.
        int width = DimensionUtils.getScreenWidth(getContext()) - (DensityUtils.dpToPx(this, 8)*2);
        int height = DimensionUtils.getScreenHeight(getContext());
        mContainerLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        final int measuredHeight = mContainerLayout.getMeasuredHeight();
        Logger.debug(TAG, "showOpContainerWithAnimation::" + measuredHeight);
        // The value runs from 1 down to 0, so height = measured × (1 − value) grows. With a
        // measured height of 300 and a value of 0.25, the height is 225.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                int height = (int) (measuredHeight - (measuredHeight * value));
                Logger.debug(TAG, "show update height: " + height + " process: " + value);
                // At value 1 the height is 0. That frame is skipped, so the params keep their
                // previous height instead of collapsing to 0.
                if (height > 0) {
                    params.height = height;
                }
                mContainerLayout.requestLayout();
            }
        });
        alphaAnimator.setDuration(400).start();
    }

    public void hideOpContainerWithAnimation() {
        // Does nothing unless the container is visible; otherwise it collapses and fades the card,
        // then removes it.
        if (mContainerLayout.getVisibility() == VISIBLE) {
            final PathInterpolator interpolator = new PathInterpolator(mAnimPath);
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContainerLayout.getLayoutParams();
            // Uses the height from the last layout pass, with no fresh measure.
            final int measuredHeight = mContainerLayout.getMeasuredHeight();
            Logger.debug(TAG, "hide card height: " + measuredHeight);
            final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float process = (Float) animator.getAnimatedValue();
                    Float value = interpolator.getInterpolation(process);
                    // The eased value drives both height and alpha. With a measured height of 200
                    // and an eased value of 0.5, the height is 100 and the alpha is 0.5.
                    int height = (int) (measuredHeight - (measuredHeight * value));
                    float alpha = (float) (1.0 - value);
                    Logger.debug(TAG, "hide update height: " + height + " progress: " + process + " bezierProgress: " + value);
                    // Frames whose height rounds to 0 are skipped, so the container holds its last
                    // positive height and alpha until onAnimationEnd.
                    if (height > 0) {
                        layoutParams.height = height;
                        mContainerLayout.setAlpha(alpha);
                        mContainerLayout.requestLayout();
                    }
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    Logger.debug(TAG, "hideOpContainerWithAnimation onAnimationEnd");
                    // removeOpView sets the container to GONE and clears the card. The params
                    // height stays at the last animated value until the next show animation
                    // overwrites it.
                    removeOpView();
                }
            });
            alphaAnimator.setDuration(400).start();
        }
    }

    /**
     * Inflates the card for the bean's type, or returns null when the type has no layout. It also
     * swaps the more-button icon by card class. This happens before the data check, so the icon
     * changes even if the card is later rejected, and a null view gets the top_op_more_btn icon.
     */
    private BaseTopOperationView getOperationView(OperationBean operationBean) {
        BaseTopOperationView view = null;
        int layoutId = getOpViewLayoutId(getOperationType(operationBean), operationBean);
        Logger.debug(TAG, "operationType is " + getOperationType(operationBean) + " layoutId is " + layoutId);
        if (layoutId != -1) {
            view = createOpView(layoutId);
        }

        if (view instanceof RecommendCardFYView
                || view instanceof NewsTemplateViewT3
        ) {
            Logger.debug(TAG, "RecommendCardFYView to set more button image src");
            mMoreBtn.setImageResource(R.drawable.card_title_more_icon);
        } else {
            Logger.debug(TAG, "to set more button image src");
            mMoreBtn.setImageResource(R.drawable.top_op_more_btn);
        }
        return view;
    }

    /**
     * Maps a type to a layout resource, with -1 for an empty or unmatched type. For "ST", a select
     * topic with a cardTemplate picks the template-3 layout; otherwise it picks the plain news
     * template.
     */
    private int getOpViewLayoutId(String operationType, OperationBean operationBean) {

        if (TextUtils.isEmpty(operationType)) {
            return -1;
        } else {
            switch (operationType) {
                case "MC":
                    return R.layout.operation_morning_news_layout;
                case "ST":
                    if (operationBean != null
                            && operationBean.getSelectTopic() != null
                            && operationBean.getSelectTopic().cardTemplate != null) {
                        Logger.debug(TAG, "getOpViewLayoutId: template3");
                        return R.layout.operation_template3_view;
                    } else {
                        Logger.debug(TAG, "getOpViewLayoutId: template");
                        return R.layout.operation_news_template_view;
                    }
                case "SR":
                    return R.layout.operation_top_news_layout;
                case "CR":
                    return R.layout.operation_recommend_card_view;
                default:
                    return -1;
            }
        }
    }

    /**
     * The top card type by the card the bean carries: "MC" morning news, "ST" select topic, "CR"
     * recommend card; null when it carries none of them.
     */
    private static String getOperationType(OperationBean operationBean) {
        if (operationBean.morningNewsCard != null) {
            return "MC";
        } else if (operationBean.selectTopic != null) {
            return "ST";
        } else if (operationBean.recommendCardFYBean != null) {
            return "CR";
        }
        return null;
    }

    /**
     * Inflated with this container as parent but not attached, so the root gets FrameLayout layout
     * params. The cast needs every chosen layout's root to be a BaseTopOperationView, otherwise it
     * throws ClassCastException.
     */
    private BaseTopOperationView createOpView(int layoutId) {
        BaseTopOperationView view = (BaseTopOperationView) LayoutInflater.from(mContext).inflate(layoutId, this, false);
        return view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_btn_container:
                case R.id.more_btn:
                    Logger.debug(TAG, "mMoreBtn btn clicked");
                    // Taps are ignored when there is no card. The bean passed on can be null when
                    // a card was added without being recorded, as in the template-3 case in
                    // refreshView.
                    if (mBaseTopOperationView != null) {
                        mBaseTopOperationView.moreClick();
                        OperationActionHandler.getInstance().handle(
                                mContext, mMoreBtn, mLastOperationBean, mBaseTopOperationView);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void exposeTopOperationCard() {
        Logger.debug(TAG, "operation view exposeTopOperationCard");
        // Exposure is only reported to a card that exists.
        if (mBaseTopOperationView != null) {
            Logger.debug("CardExposeStrategy", "卡片曝光");
            mBaseTopOperationView.exposeInfo();
        }
    }

    /**
     * True from inflation onward, including while a data check is still pending or when a
     * template-3 card was added without animation.
     */
    public boolean isOperationShowing() {
        return mBaseTopOperationView != null;
    }

    /**
     * This and the handlers below run on the main thread through ThreadMode.MAIN. Each forwards
     * its event to the current card and does nothing when there is none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(final AppletSelectState event) {
        Logger.debug(TAG, "onMovingInMiraFen enterMode: " + event.getPosition());
        int enterMode = event.getPosition();
        if (mBaseTopOperationView != null) {
            mBaseTopOperationView.onMovingIn(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(AppletValueState event) {
        Logger.debug(TAG, "onMovingOutMiraFen outMode: " + event.getValue());
        if (mBaseTopOperationView != null) {
            mBaseTopOperationView.onMovingOut(event.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStart(AppletCardSlotJ event) {
        Logger.debug(TAG, "onScrollStart : " + event);
        if (mBaseTopOperationView != null) {
            mBaseTopOperationView.onScrollStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStop(AppletCardSlotK event) {
        Logger.debug(TAG, "onScrollStop : " + event);
        if (mBaseTopOperationView != null) {
            mBaseTopOperationView.onScrollStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenSettingChange(AppletCountsState event) {
        // Each card type reads its own switch key from the event's counts. A missing key gives
        // null and leaves the card alone. The switch on the type string depends on
        // mLastOperationBean only ever holding a bean with a non-null type.
        if (event != null && mLastOperationBean != null) {
            Logger.debug(TAG, "setting keys result:" + event.getCounts());
            HashMap<String, Integer> settingKeys = event.getCounts();
            Integer switchState = null;
            switch (getOperationType(mLastOperationBean)) {
                case "MC":
                    switchState = settingKeys.get("recommend_morning_news_switch");
                    break;
                case "SR":
                    switchState = settingKeys.get("recommend_news_switch");
                    break;
                case "CR":
                    switchState = settingKeys.get("recommend_card_switch");
                    break;
                case "ST":
                    switchState = settingKeys.get("recommend_topic_title_switch");
                    break;
            }

            // The null check comes first because comparing a null Integer with an int would throw
            // on unboxing.
            if (switchState != null && switchState == MiraFenSettingProvider.BOOLEAN_FALSE) {
                removeOpView();
            }
        }
    }

    /**
     * Calls onRemoved on the card before dropping it, then clears the recorded bean so the next
     * bean counts as new, empties mOperationArea and hides the container. With no card present,
     * only the clearing and hiding happen.
     */
    public void removeOpView() {
        Logger.debug(TAG, "removeOpView");
        if (mBaseTopOperationView != null) {
            mBaseTopOperationView.onRemoved();
            mBaseTopOperationView = null;
        }
        mLastOperationBean = null;
        mOperationArea.removeAllViews();
        mContainerLayout.setVisibility(GONE);
    }
}
