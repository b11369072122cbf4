/*
 * Hosts three child card views (operation, top-news and morning-news), looks them up by id after
 * inflation, and passes night-mode and launcher in/out events on to each of them. It also exposes
 * the children and their presenters so callers can close or hide a single card. The child fields
 * stay null until onFinishInflate runs, so every method that forwards to a child needs the layout
 * to be inflated first. Hiding works through the children's presenters and not by changing the
 * visibility of this view.
 */
package com.vivo.hiboard.card.customcard.top;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.PushUtils;
import com.vivo.hiboard.card.customcard.top.morningnews.CardPresenter;
import com.vivo.hiboard.card.customcard.top.morningnews.MorningNewsCard;
import com.vivo.hiboard.card.customcard.top.operationcard.OperationCardPresenter;
import com.vivo.hiboard.card.customcard.top.operationcard.OperationCardView;
import com.vivo.hiboard.card.customcard.top.topnews.TopNewsCard;
import com.vivo.hiboard.card.customcard.top.topnews.TopNewsPresenter;

public class TopCard extends FrameLayout {

    private static final String TAG = "MiraFen.TopCard";
    private Context mContext;
    /**
     * Filled by setPresenter; the cast there throws ClassCastException if a different
     * implementation of the contract is passed in.
     */
    private TopCardPresenter mPresenter;
    private OperationCardView mOperationCardView; // 信息类卡片
    private TopNewsCard mTopNewsCardView; // 信息类卡片
    private MorningNewsCard mMorningNewsCardView; // 早安资讯新闻卡片
    /**
     * A reference to this same view, assigned in the constructor.
     */
    protected TopCard mCard;

    public TopCard(@NonNull Context context) {
        this(context, null);
    }

    public TopCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains down to this one, so mContext and mCard are set whichever
     * constructor inflation uses.
     */
    public TopCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCard = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when the inflated layout lacks one of these ids, and the
        // forwarding methods below would then throw a NullPointerException.
        mOperationCardView = (OperationCardView) findViewById(R.id.operation_card_view_layout);
        mTopNewsCardView = (TopNewsCard) findViewById(R.id.topnews_card_view_layout);
        mMorningNewsCardView = (MorningNewsCard) findViewById(R.id.morning_news_layout);
    }

    public void setPresenter(TopCardContract.AppRecommandPresenter presenter) {
        mPresenter = (TopCardPresenter) presenter;
    }



    /**
     * Each of the three children gets the same flag, so their themes change together.
     */
    public void onNightModeChange(boolean isNightModeOn) {
        mTopNewsCardView.onNightModeChange(isNightModeOn);
        mOperationCardView.onNightModeChange(isNightModeOn);
        mMorningNewsCardView.onNightModeChange(isNightModeOn);
    }



    public void fromLauncherInOut(boolean isInRecent) {
        mTopNewsCardView.fromLauncherInOut(isInRecent);
        mOperationCardView.fromLauncherInOut(isInRecent);
        mMorningNewsCardView.fromLauncherInOut(isInRecent);
    }

    /**
     * The morning-news card is closed only while PushUtils reports that it is not open, and
     * isNormalHide is passed through to that close; the operation card is hidden in every case.
     */
    public void hideTopCardView(boolean isNormalHide, boolean isFromScreenLock) {
        if (!PushUtils.getInstance().isOpen()) {
            getMorningNewsPresenter().close(isNormalHide);
        }
        getOperationPresenter().hide();
    }

    public void showTopCardView(boolean isRecoverClick) {
        //do nothing
    }

    public void updateAddView(int whereCome) {
        mOperationCardView.updateAddView(whereCome);
    }

    /**
     * Returns true if any one of the three children is VISIBLE; INVISIBLE and GONE both count as
     * hidden.
     */
    public boolean isTopCardVisible() {
        return (mTopNewsCardView.getVisibility()==View.VISIBLE 
            || mOperationCardView.getVisibility()==View.VISIBLE || mMorningNewsCardView.getVisibility()==View.VISIBLE);
    }

    /**
     * Sets the morning-news card's task state and switch count back to zero.
     */
    public void resetMorningNewsState(){
        mMorningNewsCardView.setTaskState(0L);
        mMorningNewsCardView.setSwitchCount(0);
    }

    public TopNewsCard getTopNewsCardView() {
        return mTopNewsCardView;
    }

    public OperationCardView getOperationCardView() {
        return mOperationCardView;
    }

    public MorningNewsCard getMorningNewsCardView() {
        return mMorningNewsCardView;
    }

    /**
     * Delegates to the child view and may return null, which is why the close methods below check
     * it first.
     */
    public TopNewsPresenter getTopNewsPresenter() {
        return mTopNewsCardView.getPresenter();
    }

    public OperationCardPresenter getOperationPresenter() {
        return mOperationCardView.getOperationPresenter();
    }

    public CardPresenter getMorningNewsPresenter() {
       return mMorningNewsCardView.getPresenter();
    }

    /**
     * Closes only when the presenter and the view both exist and the card is VISIBLE, so calling
     * it while the card is hidden does nothing.
     */
    public void closeMorningNewsCard() {
        if(getMorningNewsPresenter() != null && getMorningNewsCardView() != null && getMorningNewsCardView().getVisibility() == View.VISIBLE) {
            getMorningNewsPresenter().close(true);
        }
    }

    /**
     * Same guard as for morning news, applied to the top-news card, which is closed with (true,
     * false).
     */
    public void closeTopNewsCard() {
        if(getTopNewsPresenter() != null && getTopNewsCardView() != null && getTopNewsCardView().getVisibility() == View.VISIBLE) {
            getTopNewsPresenter().close(true, false);
        }
    }
}
