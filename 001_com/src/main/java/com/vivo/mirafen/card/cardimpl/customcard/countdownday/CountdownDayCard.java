/*
 * Shows up to four countdown entries on a card, or an empty prompt when there are none. Bottom
 * buttons create an entry and, once entries exist, open the full list. onCardInit registers a
 * content observer on the countdown URI, and every change it reports, like every onCardVisible,
 * calls refreshCard. refreshCard queries the top six entries on HeavyWorkerThread and hands them
 * to onCardDataChange. That method stores the list in mCountdownDayList and posts the view update
 * to mHandler, so the list is written on the worker thread and read on the handler's thread.
 * Clicks open the detail activity to create or modify an entry, and onCardDelete unregisters the
 * observer.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.detail.CountdownDayDetailActivity;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.list.CountdownDayListActivity;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;

import app.event.MarkerS1;

import app.threading.HeavyWorkerThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.AppLog;

public class CountdownDayCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "CountdownDayCard";
    private View mCountdownDayCardLayout;
    private TextView mCountdownDayEmpty;
    private LinearLayout mCountdownDayItemContainer;
    /**
     * Always four slots, filled in onFinishInflate from the four item ids in list-position order.
     */
    private CountdownItemView[] mCountdownItemViewArray = new CountdownItemView[4];
    /**
     * Latest query result, replaced on each refresh; click handling reads it by slot index, so
     * slot i must show list element i.
     */
    private ArrayList<CountdownDayInfo> mCountdownDayList;
    private View mContentView = null;
    private OSCustomBottomButton mCustomBottomButton;

    public CountdownDayCard(Context context) {
        this(context, null);
    }

    public CountdownDayCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownDayCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CountdownDayCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCardType = 22;
    }

    private boolean mIsNeedShowExpand = false;

    @Override
    protected void expandCard() {
        //CountdownDayCard不需要展开
    }

    @Override
    protected void foldCard() {
        //CountdownDayCard不需要折叠
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while the card animates, so no activity starts mid-animation and
            // no click is reported.
            if (isAnimating()) {
                return;
            }
            // The empty prompt creates a new entry, and slots 0 to 3 edit the entry at that list
            // position.
            int id = v.getId();
            if (id == R.id.countdown_day_content_empty) {
                createCountdownDayInfo();
            } else if (id == R.id.countdown_day_item0) {
                modifyCountdownDayInfo(0);
            } else if (id == R.id.countdown_day_item1) {
                modifyCountdownDayInfo(1);
            } else if (id == R.id.countdown_day_item2) {
                modifyCountdownDayInfo(2);
            } else if (id == R.id.countdown_day_item3) {
                modifyCountdownDayInfo(3);
            }
            // Reported after every click that passed the animation check, including ids that
            // matched no branch, with the card's current position.
            DataReportHelper2.getInstance().reportCardClick(
                22, "0", "1", "com.vivo.mirafen",
                "", getCardPos(), null);
        }
    };

    private void createCountdownDayInfo() {
        Intent mIntent = new Intent();
        mIntent.putExtra("actionType", "create");
        startDetailActivity(mIntent);
    }

    private ArrayList<CountdownDayInfo> getCountdownDayList() {
        return mCountdownDayList;
    }

    public void onCardDataChange(List<CountdownDayInfo> list) {
        // The cast holds for the ArrayList built by queryTop in refreshCard; a caller passing any
        // other List implementation gets a ClassCastException.
        mCountdownDayList = (ArrayList) list;
        initCountdownDayAndDisplay();
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        //解除监听
        HeavyWorkerThread.getInstance().execute(() -> {
            // Unregistration runs on the same worker thread as registration, and any exception it
            // throws is swallowed so card deletion carries on.
            try {
                getContext().getContentResolver().unregisterContentObserver(mDataChangeObserver);
            } catch (Exception e) {
            }
        });
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);

        //监听数据变化
        HeavyWorkerThread.getInstance().execute(() -> {
            // Passing true also reports changes to URIs below COUNTDOWN_DAY_URI.
            // mDataChangeObserver is set by a field initializer, so it already exists when this
            // runs even though it is declared further down.
            try {
                getContext().getContentResolver().registerContentObserver(ProviderUris.COUNTDOWN_DAY_URI, true, mDataChangeObserver);
            } catch (Exception e) {
            }
        });
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Each time the card becomes visible, the entries are reloaded from the provider rather
        // than taken from mCountdownDayList.
        refreshCard(mCardInfo, bundle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, drawing is clipped to getActualHeight() so nothing below the animated
        // height is drawn.
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCountdownDayCardLayout = findViewById(R.id.countdown_day_card_layout);

        mCountdownDayEmpty = (TextView) findViewById(R.id.countdown_day_content_empty);
        mCountdownDayEmpty.setOnClickListener(mOnClickListener);

        mCountdownDayItemContainer = (LinearLayout) findViewById(R.id.countdown_day_item_container);
        mCountdownItemViewArray[0] = (CountdownItemView) findViewById(R.id.countdown_day_item0);
        mCountdownItemViewArray[1] = (CountdownItemView) findViewById(R.id.countdown_day_item1);
        mCountdownItemViewArray[2] = (CountdownItemView) findViewById(R.id.countdown_day_item2);
        mCountdownItemViewArray[3] = (CountdownItemView) findViewById(R.id.countdown_day_item3);

        mCustomBottomButton = findViewById(R.id.countdown_day_card_bottom_btn);
        // The bottom button must be found before this call, which starts the bar with only the
        // create button until data arrives.
        setBottomBtn(false);

        mContentView = findViewById(R.id.countdown_day_card_content_view);
        // Applies the current night-mode state once all views are found; resetCardBg repeats the
        // same call later.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // A missing or non-ViewGroup content view yields null instead of a failed cast.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(MarkerS1 event) {
        // On each MarkerS1 event the dimension is read again and applied as the name's maximum
        // width in every slot; null slots are skipped.
        int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.countdown_day_max_width);
        for (CountdownItemView itemView : mCountdownItemViewArray) {
            if (itemView != null) {
                itemView.setDayNameViewMaxWidth(maxWidth);
            }
        }
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle bundle) {
        super.refreshCard(cardInfo, bundle);

        // The query runs on HeavyWorkerThread and asks for at most six entries, of which only the
        // first four get a slot. For example, six stored entries fill slots 0 to 3 and also bring
        // up the list button.
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                ArrayList<CountdownDayInfo> list = CountdownDayUtils.CountdownDayStore
                    .queryTop(getContext(), 6);
                onCardDataChange(list);
            }
        };
        HeavyWorkerThread.getInstance().execute(loadTask);
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void updateCardBg(boolean isNightMode) {
        super.updateCardGradientBg(isNightMode);
    }

    private void setBottomBtn(boolean isFull) {
        // Called on every load, so the bar is emptied first and rebuilt with the current set of
        // buttons.
        mCustomBottomButton.removeAllViewsRoot();

        List<OSCardBtnInfo> btnInfos = new ArrayList<>();
        btnInfos.add(new OSCardBtnInfo(1,
            this.getResources().getString(R.string.countdown_day_create)));
        // Button id 1 (create) is always added; id 2 (list) is added only when isFull, which
        // callers pass as true exactly when the list is non-empty.
        if (isFull) {
            btnInfos.add(new OSCardBtnInfo(2,
                this.getResources().getString(R.string.countdown_day_all)));
        }
        mCustomBottomButton.showBtnView(btnInfos);
        mCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.OnBtnClickListener() {
            @Override
            public void btnClick(View v, String packageName, int btnId, String isFullScreen) {
                // These ids match the OSCardBtnInfo ids built above; any other id does nothing.
                if (btnId == 1) {
                    // 新建
                    createCountdownDayInfo();
                } else if (btnId == 2) {
                    startListActivity();
                }
            }
        });
    }

    public void startListActivity() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getContext(), CountdownDayListActivity.class);
            // When mMainAppModuleService is null, no activity starts and nothing is logged; this
            // launch passes 16, where the detail screen passes 15.
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, getContext(),
                    16,
                    String.valueOf(22));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not start DetailActivity", e);
        }
    }

    private void initCountdownDayAndDisplay() {
        // Posted to mHandler so the views are touched on that handler's thread, not on
        // HeavyWorkerThread where the list was loaded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read at run time, so if another refresh landed in between, the
                // newest list is the one shown.
                ArrayList<CountdownDayInfo> list = getCountdownDayList();
                if (list == null || list.isEmpty()) {
                    if (mCountdownDayEmpty != null) {
                        mCountdownDayEmpty.setVisibility(View.VISIBLE);
                    }
                    if (mCountdownDayItemContainer != null) {
                        mCountdownDayItemContainer.setVisibility(View.GONE);
                    }
                    setBottomBtn(false);
                } else {
                    int len = list.size();
                    // All four slots are hidden first so slots left over from a longer earlier
                    // list disappear; each filled slot makes itself visible again in
                    // displayNameAndCountdownNum.
                    resetCountdownItemViewArray();
                    for (int i = 0; i < len && i < mCountdownItemViewArray.length; i++) {
                        CountdownDayInfo info = list.get(i);
                        // A null entry leaves its slot hidden but keeps later entries at their own
                        // index: for [A, null, B], slots 0 and 2 show and slot 1 stays gone, which
                        // keeps clicks matched to list positions.
                        if (info == null) {
                            continue;
                        }
                        // dayDiff is passed as its decimal string, which CountdownItemView parses
                        // back to choose the plural for the spoken description.
                        mCountdownItemViewArray[i].displayNameAndCountdownNum(info.getName(), String.valueOf(info.getDayDiff()));
                        mCountdownItemViewArray[i].setOnClickListener(mOnClickListener);
                    }
                }
                // Both the empty and non-empty paths end here, calling onCardLoadFinish and then
                // clearing the parent's background.
                onCardLoadFinish();
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setBackground(null);
                }
            }
        });
    }

    private void modifyCountdownDayInfo(int position) {
        // Positions past the end of the current list are ignored; a null element at a valid
        // position opens the detail screen in create mode instead of modify.
        if (mCountdownDayList != null && position < mCountdownDayList.size()) {
            CountdownDayInfo info = mCountdownDayList.get(position);
            Intent clickIntent = new Intent();
            if (info != null) {
                clickIntent.putExtra("actionType", "modify");
                // The entry travels as a Parcelable extra, so it reaches the detail activity
                // through CountdownDayInfo's parcel methods.
                clickIntent.putExtra("countdownInfo", info);
            } else {
                clickIntent.putExtra("actionType", "create");
            }
            startDetailActivity(clickIntent);
        }
    }

    private void resetCountdownItemViewArray() {
        // Switches from the empty prompt to the item container and adds the list button before
        // hiding every slot.
        if (mCountdownDayEmpty != null) {
            mCountdownDayEmpty.setVisibility(View.GONE);
        }
        if (mCountdownDayItemContainer != null) {
            mCountdownDayItemContainer.setVisibility(View.VISIBLE);
        }
        setBottomBtn(true);
        if (mCountdownItemViewArray != null) {
            for (View item : mCountdownItemViewArray) {
                if (item != null) {
                    item.setVisibility(View.GONE);
                }
            }
        }
    }

    private void solveItemLayoutParams(int itemNum) {
        if (itemNum <= 0) {
            return;
        }
        float[][] topBottomArray = {
            {20.f, 34.f},
            {2.f, 0.f, 20.f, 14.f},
            {12.f, 0.f, 30.f, 0.f, 30.f, 26.f},
            {2.f, 0.f, 20.f, 0.f, 20.f, 0.f, 20.f, 18.f},
        };
        for (int i = 0; i < itemNum && i < mCountdownItemViewArray.length; i++) {
            LinearLayout.LayoutParams itemLayoutParams =
                (LinearLayout.LayoutParams) mCountdownItemViewArray[i].getLayoutParams();
            if (itemLayoutParams == null) {
                itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int index = Math.min(itemNum, mCountdownItemViewArray.length);
            itemLayoutParams.topMargin = BaseUtils.dpToPx(
                BaseModuleApplication.getApplication(), topBottomArray[index - 1][i * 2]);
            itemLayoutParams.bottomMargin = BaseUtils.dpToPx(
                BaseModuleApplication.getApplication(), topBottomArray[index - 1][i * 2 + 1]);
            mCountdownItemViewArray[i].setLayoutParams(itemLayoutParams);
        }
    }

    private void startDetailActivity(Intent clickIntent) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the launch go ahead when getContext() is not an
            // Activity; any exception while launching is logged and otherwise ignored.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.setClass(getContext(), CountdownDayDetailActivity.class);
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(clickIntent, getContext(),
                    15,
                    String.valueOf(22));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "can not start DetailActivity", e);
        }
    }

    /**
     * The handler runs on HeavyWorkerThread's looper, so onChange and the refresh it triggers
     * start off the main thread.
     */
    private ContentObserver mDataChangeObserver = new ContentObserver(
        new Handler(HeavyWorkerThread.getLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Null card info and a null bundle are passed through to super.refreshCard, and the
            // entries are reloaded just as on visibility.
            refreshCard(null, null);
        }
    };
}
