/*
 * Implements the countdown-day card: a folded list of up to three entries, plus an expand area for
 * more, an empty-state hint, and entries that open the list or create a new item. onFinishInflate
 * binds the child views and six item slots. The card then relies on the presenter from
 * setPresenter for both data (getCountdownDays) and every click action, so setPresenter must run
 * before any refresh, click or moving-in event. initCountdownDayAndDisplay rebuilds the visible
 * state from the presenter's list. foldCard and expandCard animate the expand layout and keep
 * mExpanded in step. The keyguard and privacy-switch handlers swap the content layouts for
 * mPrivacyView and later restore them, using mExpanded to decide whether the expand layout comes
 * back.
 */
package com.vivo.hiboard.card.customcard.countdownday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.animation.CardAnimationUtils;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMiraFenMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    倒数日卡片
 */
public class CountdownDayCard extends AbstractCardView {

    private static final String TAG = "CountdownDayCard";

    /**
     * Threshold for the expand button: a list of 3 entries keeps the card folded with the button
     * hidden, while 4 or more shows the button.
     */
    private final int MAX_FOLDED_COUNT = 3; //默认最多显示3项

    /**
     * Shown in onFinishInflate, then hidden by each refresh that has no data or at most
     * MAX_FOLDED_COUNT entries.
     */
    private ImageView mFoldExpandBtn;

    private View mCountdownDayCardLayout;
    private LinearLayout mCountdownDayFoldLayout;
    private LinearLayout mCountdownDayExpandLayout;
    private TextView mCountdownDayToListView;
    private TextView mCountdownDayToCreate;
    /**
     * Also clickable, and routed to the same create action as the create entry.
     */
    private TextView mCountdownDayEmpty;    //无数据时展示
    /**
     * Read by the click handler to choose fold or expand, and by the privacy restore paths to
     * decide whether the expand layout becomes visible again.
     */
    private boolean mExpanded = false;  //记录当前卡片展开/收起状态，默认是收起状态
    /**
     * Slot i matches view id countdown_day_item<i> and is reported to the presenter as click index
     * i; it is filled from the presenter list in list order.
     */
    private CountdownItemView[] mCountdownItemViewArray; //最多显示6项

    /**
     * Dereferenced without a null check in clicks, refreshes and the moving-in handler.
     */
    private CountdownDayContract.AppRecommandPresenter mPresenter;

    public CountdownDayCard(Context context) {
        this(context, null);
    }

    public CountdownDayCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownDayCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CountdownDayCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The slots are filled later in onFinishInflate, which runs after construction once the
        // layout is inflated.
        mCountdownItemViewArray = new CountdownItemView[6];
        // The same value is posted in CardEventMessage by onMovingInMiraFen.
        mCardType = 22;
    }

    @Override
    protected void onFinishInflate() {
        // Binds every child the other methods dereference; night-mode alpha is applied last
        // because onNightModeChange reads mCountdownDayCardLayout, which is bound a few lines
        // earlier.
        super.onFinishInflate();
        mCountdownDayCardLayout = findViewById(R.id.countdown_day_card_layout);
        mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mFoldExpandBtn.setVisibility(View.VISIBLE);
        mFoldExpandBtn.setOnClickListener(mOnClickListener);
        mCountdownDayEmpty = findViewById(R.id.countdown_day_content_empty);
        mCountdownDayEmpty.setOnClickListener(mOnClickListener);
        mCountdownDayFoldLayout = findViewById(R.id.countdown_day_content_fold_layout);
        mCountdownDayExpandLayout = findViewById(R.id.countdown_day_content_expand_layout);
        mCountdownItemViewArray[0] = (CountdownItemView) findViewById(R.id.countdown_day_item0);
        mCountdownItemViewArray[1] = (CountdownItemView) findViewById(R.id.countdown_day_item1);
        mCountdownItemViewArray[2] = (CountdownItemView) findViewById(R.id.countdown_day_item2);
        mCountdownItemViewArray[3] = (CountdownItemView) findViewById(R.id.countdown_day_item3);
        mCountdownItemViewArray[4] = (CountdownItemView) findViewById(R.id.countdown_day_item4);
        mCountdownItemViewArray[5] = (CountdownItemView) findViewById(R.id.countdown_day_item5);
        mCountdownDayToListView = findViewById(R.id.countdown_day_to_list);
        mCountdownDayToCreate = findViewById(R.id.countdown_day_to_create);
        mCountdownDayToListView.setOnClickListener(mOnClickListener);
        mCountdownDayToCreate.setOnClickListener(mOnClickListener);
        onNightModeChange(NightModeManager.getInstance().isNightModeOn());
    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    @Override
    protected void foldCard() {
        // Snapshots the current height into the inherited mActualHeight before the animation
        // starts changing the layout.
        mActualHeight = getHeight();
        mExpanded = false;
        CardAnimationUtils.animateExpandLayout(this, mCountdownDayExpandLayout, false, false);
        CardAnimationUtils.fadeView(mFoldExpandBtn, true);
    }

    @Override
    protected void expandCard() {
        // Same snapshot as in foldCard, taken before expanding.
        mActualHeight = getHeight();
        mExpanded = true;
        CardAnimationUtils.animateExpandLayout(this, mCountdownDayExpandLayout, true, false);
        CardAnimationUtils.fadeView(mFoldExpandBtn, false);
    }

    /**
     * Sets the background alpha to 217 of the 255 maximum in night mode and to fully opaque
     * otherwise; a layout with no background is left unchanged.
     */
    public void onNightModeChange(boolean isNightModeOn) {
        /**仅修改卡片底板透明度*/
        Drawable background = mCountdownDayCardLayout.getBackground();
        int alpha = isNightModeOn ? 217 : 255;
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //收起/展开动画过程中，按实际高度裁剪卡片
        if (isAnimating()) {
            // While a fold or expand is running, anything drawn below the actual height is clipped
            // away.
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    public void setPresenter(CountdownDayContract.AppRecommandPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * HiBoard向内侧移动时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMiraFenMessage event) {
        // Acts only while this card's window is not visible: it posts the card-type event and
        // marks the presenter as moving in.
        if (ViewUtils.getWindowVisibility(this) != View.VISIBLE) {
            EventBus.getDefault().post(new CardEventMessage(22));
            mPresenter.setMovingIn(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage event) {

    }

    /**
     * Shared by the expand button, empty hint, list and create entries, and each filled item slot.
     * Taps during an animation are dropped, so a second tap cannot start an overlapping fold or
     * expand.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating()) {
                return;
            }
            switch (v.getId()) {
                case R.id.card_headline_expand://展开/收起按钮
                    if (mExpanded) { //当前是展开状态，则折叠
                        foldCard();
                    } else {
                        expandCard();
                    }
                    break;
                case R.id.countdown_day_to_list://倒数日列表入口
                    mPresenter.onListClick();
                    break;
                case R.id.countdown_day_to_create://创建倒数日
                // The empty hint falls through to the create action.
                case R.id.countdown_day_content_empty://无数据时提示文案
                    mPresenter.onCreateClick();
                    break;
                case R.id.countdown_day_item0://卡片列表项
                    mPresenter.onCountdownItemClick(0);
                    break;
                case R.id.countdown_day_item1:
                    mPresenter.onCountdownItemClick(1);
                    break;
                case R.id.countdown_day_item2:
                    mPresenter.onCountdownItemClick(2);
                    break;
                case R.id.countdown_day_item3:
                    mPresenter.onCountdownItemClick(3);
                    break;
                case R.id.countdown_day_item4:
                    mPresenter.onCountdownItemClick(4);
                    break;
                case R.id.countdown_day_item5:
                    mPresenter.onCountdownItemClick(5);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从Presenter获取倒数日信息，重新刷新卡片列表
     */
    public void initCountdownDayAndDisplay() {
        // Posted to mHandler, so the list is read from the presenter when the runnable runs, not
        // when this method is called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<CountdownDayInfo> countdownDayInfos = mPresenter.getCountdownDays();
                // The empty path hides the fold layout, shows the hint, forces the card folded,
                // hides the button, and disables the list entry. It returns before the item slots
                // are touched.
                if (countdownDayInfos == null || countdownDayInfos.isEmpty()) { //无数据
                    if (mCountdownDayFoldLayout != null) {
                        mCountdownDayFoldLayout.setVisibility(View.GONE);
                    }
                    if (mCountdownDayEmpty != null) {
                        mCountdownDayEmpty.setVisibility(View.VISIBLE);
                    }
                    //无数据只能是收起状态
                    if (mExpanded) {
                        foldCard();
                    }
                    mFoldExpandBtn.setVisibility(View.GONE);
                    mCountdownDayToListView.setEnabled(false);
                    return;
                }

                int size = countdownDayInfos.size();
                // Hides all six slots first, so slots beyond the new size stay hidden. For
                // example, going from 5 entries to 2 leaves slots 2 to 4 invisible; INVISIBLE
                // still keeps their layout space.
                resetCountdownItemViewArray();
                mCountdownDayToListView.setEnabled(true);
                for (int i = 0; i < size; i++) {
                    CountdownDayInfo countdownDayInfo = countdownDayInfos.get(i);
                    // A null entry leaves its slot invisible but still uses its index: [a, null,
                    // b] fills slots 0 and 2.
                    if (countdownDayInfo != null) {
                        mCountdownItemViewArray[i].displayNameAndCountdownNum(
                                countdownDayInfo.getName(),
                                countdownDayInfo.getDayDiff() + getResources().getString(R.string.countdown_day_day));
                        // Only filled slots get the listener, so an invisible slot never reports
                        // an index.
                        mCountdownItemViewArray[i].setOnClickListener(mOnClickListener);
                    }
                }

                // With 3 entries, an expanded card is folded and the button hidden; with 4 or
                // more, the button shows and the current fold state is kept.
                if (size <= MAX_FOLDED_COUNT) { //数据量不大，没有必要展开，不显示展开/收起按钮
                    if (mExpanded) { //当前有可能是展开的，折叠一下
                        foldCard();
                    }
                    mFoldExpandBtn.setVisibility(View.GONE);
                } else { //可以展开/收起
                    mFoldExpandBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Switches the card from the empty state to list state and clears all slots before they are
     * refilled.
     */
    private void resetCountdownItemViewArray() {
        if (mCountdownDayEmpty != null) {
            mCountdownDayEmpty.setVisibility(View.GONE);
        }
        if (mCountdownDayFoldLayout != null) {
            mCountdownDayFoldLayout.setVisibility(View.VISIBLE);
        }
        if (mCountdownItemViewArray != null) {
            for (CountdownItemView item : mCountdownItemViewArray) {
                if (item != null) {
                    item.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        if ((mCountdownDayFoldLayout.getVisibility() == View.VISIBLE || mCountdownDayExpandLayout.getVisibility() == View.VISIBLE) && !mPrivacySwitch) { //卡片内容可见并且隐私开关关闭
            if (PrivacyManager.getInstance().isPrivacyEnabled()) { //隐私化开启
                if (message.isLocked()) { //锁屏时隐藏卡片内容
                    mCountdownDayFoldLayout.setVisibility(View.GONE);
                    mCountdownDayExpandLayout.setVisibility(View.GONE);
                    mPrivacyView.setVisibility(View.VISIBLE);
                    ViewUtils.bindPrivacyView(mPrivacyView, mCountdownDayFoldLayout);
                    ViewUtils.bindPrivacyView(mPrivacyView, mCountdownDayExpandLayout);
                }
            }
        }

        // This check runs whether or not the first stage hid anything.
        if (mCountdownDayFoldLayout.getVisibility() != View.VISIBLE && !message.isLocked()) { //解锁后恢复显示
            mCountdownDayFoldLayout.setVisibility(View.VISIBLE);
            if (mExpanded) {
                mCountdownDayExpandLayout.setVisibility(View.VISIBLE);
            }
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag in the inherited mPrivacySwitch that the keyguard handler also reads. When
     * the switch is off, privacy is enabled and the keyguard is locked, visible content is hidden.
     * When the switch is on or privacy is disabled, a hidden fold layout is restored. When the
     * switch is off and privacy is enabled but the keyguard is unlocked, neither branch runs.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.i(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyEnabled()) { //隐私密码开启并且开关关闭，锁屏脱敏
            if (PrivacyManager.getInstance().isPrivacyKeyguardLocked()) {
                if (mCountdownDayFoldLayout.getVisibility() == View.VISIBLE || mCountdownDayExpandLayout.getVisibility() == View.VISIBLE) { //卡片展示可见
                    mCountdownDayFoldLayout.setVisibility(View.GONE);
                    mCountdownDayExpandLayout.setVisibility(View.GONE);
                    mPrivacyView.setVisibility(View.VISIBLE);
                    ViewUtils.bindPrivacyView(mPrivacyView, mCountdownDayFoldLayout);
                    ViewUtils.bindPrivacyView(mPrivacyView, mCountdownDayExpandLayout);
                }
            }
        } else if (mCountdownDayFoldLayout.getVisibility() != View.VISIBLE) { //恢复显示卡片内容
            mCountdownDayFoldLayout.setVisibility(View.VISIBLE);
            mCountdownDayFoldLayout.setVisibility(View.VISIBLE);
            if (mExpanded) {
                mCountdownDayExpandLayout.setVisibility(View.VISIBLE);
            }
            mPrivacyView.setVisibility(View.GONE);
        }
    }
}
