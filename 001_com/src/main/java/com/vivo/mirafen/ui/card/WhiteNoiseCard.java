/*
 * Shows a horizontally paged list of noise tracks that seems endless: the adapter holds the tracks
 * repeated many times, the pager starts in the middle, and it jumps back to the middle when it
 * nears either end. The adapter maps pager positions back to track indices through
 * getRealPosition. refreshCard takes data from the presenter and either rebuilds the adapter or
 * updates the play status, countdown and label, diffing against the last stored info. Swipes and
 * taps go back to the presenter as small JSON messages, and each one also sends a ReportManager
 * event. onFinishInflate must run before refreshCard, because it inflates the stub and looks up
 * every view.
 */
package com.vivo.mirafen.ui.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.dynamic.bean.WhiteNoiseCardInfo;
import com.vivo.mirafen.ui.presenter.WhiteNoiseCardPresenter;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import java.util.Iterator;

import adapter.NoisePagerAdapter;

import org.json.JSONObject;

import report.ExposeEvent;
import report.ReportManager;
import report.ReportDispatcher;
import cardconfig.CardConfigManager;

public class WhiteNoiseCard extends AbstractCardFrameLayoutView<WhiteNoiseCardPresenter> implements View.OnClickListener, NoisePagerAdapter.OnNoiseItemClickListener {
    private static final String TAG = "WhiteNoiseCard";
    /**
     * Countdown in milliseconds. Only refreshCard sets it, and getTimeDesc reads it.
     */
    private long countDownTime;

    private WhiteNoiseCardPresenter mPresenter;
    private LinearLayout mContentContainer;
    private ViewPager2 mViewPagerNoise;
    private ViewStub mContentStub;
    private CommonCardStatusView mEmptyView;
    private TextView mTvLabel, mTvTime;
    private LinearLayout mLabelContainer;
    private NoisePagerAdapter mNoisePagerAdapter;
    /**
     * True from a user drag until the pager is idle again, or set by onItemClick just before a
     * programmatic scroll. onPageSelected sends a track switch to the presenter only while this is
     * true.
     */
    private boolean isDrag = false;
    private View mLine;
    private boolean onCardShow = false;
    /**
     * Track id of the selected page. onPageSelected compares it to skip a selection that does not
     * change the track.
     */
    private String musicId;
    private int mPlayStatus;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms. Being a long, it also makes the hour products in getTimeDesc
     * long arithmetic.
     */
    private final long NOISE_ONE_HOUR = 1000 * 60 * 60;
    /**
     * The last info given to refreshCard. The incremental branch diffs the next call against it.
     */
    WhiteNoiseCardInfo mWhiteNoiseCardInfo;

    public WhiteNoiseCard(Context context) {
        super(context);
    }
    public WhiteNoiseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WhiteNoiseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void setPresenter(WhiteNoiseCardPresenter presenter) {
        mPresenter = presenter;
    }
    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(21);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentStub = (ViewStub) findViewById(R.id.white_noise_content);
        mEmptyView = findViewById(R.id.no_content);
        // The status view shows loading or a network error until refreshCard hides it or sets it
        // again.
        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            mEmptyView.showLoading();
        } else {
            mEmptyView.showNetworkError();
        }
        // The top inset of the divider is zeroed unless the ROM name equals "vos". A null ROM name
        // would throw here.
        if (!CommonUtils.getRomName().equals("vos")) {
            CommonUtils.setTopInset(findViewById(R.id.line), 0);
        }
        // Must follow the mContentStub lookup, because initContent inflates that stub.
        initContent();
    }
    private void initContent() {
        // A ViewStub can be inflated only once, so the guard keeps a second call from inflating it
        // again.
        if (mContentContainer == null) {
            View view = mContentStub.inflate();
            mContentContainer = (LinearLayout)view.findViewById(R.id.content_container);
        }
        // These views live inside the inflated stub layout, so they can only be found after
        // inflation.
        mViewPagerNoise = findViewById(R.id.viewpager_noise);
        mTvLabel = findViewById(R.id.label);
        mTvTime = findViewById(R.id.time);
        mLabelContainer = findViewById(R.id.label_container);
        ViewHelper.applyTouchEffect(mLabelContainer);
        mLabelContainer.setOnClickListener(this);
        mLine = findViewById(R.id.line);
        // Keeps four pages on each side bound, so the neighbours stay drawn inside the padding set
        // by updateViewPagerPadding.
        mViewPagerNoise.setOffscreenPageLimit(4);
        // Called before any adapter exists, so only the padding is applied here and the
        // scrollToPosition step is skipped.
        updateViewPagerPadding();
        mViewPagerNoise.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager2 states: 1 is dragging, 0 is idle, 2 is settling. Settling also
                // happens for the animated scrolls of scrollNextPage and scrollToPreviousPage, so
                // those are reported too.
                if (state == 1) {
                    isDrag = true;
                } else if (state == 0) {
                    isDrag = false;
                } else if (state == 2) {
                    // The first argument is "2" when mFromType is 1 and "1" otherwise. The same
                    // mapping is used by the click reports below.
                    ReportManager.getInstance().report(
                            mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                            mContext.getString(R.string.report_card_scroll),
                            mPresenter.getTypeKey(),
                            String.valueOf(2),
                            "",
                            "",
                            ""
                    );
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            // Pushes the current musicId and mPlayStatus to the adapter again so that the page
            // shows the right play state.
            private void refreshNoisePlayStatus() {
                if (mNoisePagerAdapter != null) {
                    mNoisePagerAdapter.updatePlayStatus(musicId, mPlayStatus);
                }
            }
            @Override
            public void onPageSelected(int position) {
                try {
                    // getItemCount is the size of the repeated list, while getRealCount is the
                    // number of distinct tracks.
                    int realCount = mNoisePagerAdapter.getItemCount();
                    int nRealCount = mNoisePagerAdapter.getRealCount();
                    int realPosition = mNoisePagerAdapter.getRealPosition(position);
                    LogUtils.debug(TAG, "onPageSelected:" + position + ",realPosition:" + realPosition + ",realCount:" + nRealCount);
                    // Only a page more than 5 positions from both ends counts as a real selection.
                    // A page closer to an end triggers the silent jump below, and that jump fires
                    // onPageSelected again at the middle position.
                    if (position < realCount - 5 && position > 5) {
                        WhiteNoiseCardInfo.NoiseInfo noiseInfo = mNoisePagerAdapter.getNoiseInfo(realPosition);
                        // Stops repeat messages, for example when the middle jump lands on the
                        // same track again.
                        if (TextUtils.equals(musicId, noiseInfo.musicId)) {
                            return;
                        }
                        musicId = noiseInfo.musicId;
                        // For user-driven changes, the new id is written into mWhiteNoiseCardInfo.
                        // A later refreshCard that carries the same musicId then skips the rebuild
                        // branch. Message 141 goes to the presenter.
                        if (isDrag) {
                            try {
                                if (mNoisePagerAdapter != null && mWhiteNoiseCardInfo != null) {
                                    mWhiteNoiseCardInfo.musicId = musicId;
                                    mNoisePagerAdapter.updateCurrentPosition(position);
                                }
                                JSONObject data = new JSONObject();
                                data.put("msgCode", 141);
                                data.put("musicId", musicId);
                                data.put("msgFrom", 1);
                                mPresenter.onCardViewClick(141, data.toString());
                            } catch (Exception e) {
                                LogUtils.error(TAG, "onCardViewClick error:" + e);
                            }
                        } else if (mPlayStatus == 3) {
                            post(() -> refreshNoisePlayStatus());
                        }
                    } else {
                        // 靠近两端时跳回中间位置
                        int realScrollPosition = realCount / 2 + realPosition;
                        // Example: the adapter has 4000 items and page 3 is selected with
                        // realPosition 3. The pager jumps without animation to 4000 / 2 + 3 =
                        // 2003.
                        mViewPagerNoise.setCurrentItem(realScrollPosition , false);
                    }
                } catch (Exception ex) {
                    // Any exception is only logged, and that selection is dropped.
                    LogUtils.warn(TAG, "onPageSelected error " + ex.getMessage());
                }
            }
        });
    }

    /**
     * Returns "" when the countdown is at or below 0. Otherwise it returns " | " plus zero-padded
     * time, with hours left out when zero. Example: 3,725,000 ms gives h=1, m=2, s=5, so " |
     * 01:02:05". 125,000 ms gives " | 02:05".
     */
    public String getTimeDesc() {
        StringBuilder timeDesc = new StringBuilder();
        if (countDownTime <= 0) {
            return timeDesc.toString();
        }
        int h = (int) (countDownTime / NOISE_ONE_HOUR);
        int m = (int) ((countDownTime - h * NOISE_ONE_HOUR) / (1000 * 60));
        int s = (int) ((countDownTime - (h * NOISE_ONE_HOUR) - (m * 1000 * 60)) / 1000);
        if (m == 60) {
            h += 1;
            m = 0;
        }
        // Pads values below 10 with a leading zero built by numberToString.
        String hNumber = h < 10 ? numberToString(0) + numberToString(h) : numberToString(h);
        String mNumber = m < 10 ? numberToString(0) + numberToString(m) : numberToString(m);
        String sNumber = s < 10 ? numberToString(0) + numberToString(s) : numberToString(s);
        timeDesc.append(" | ");
        timeDesc.append(h == 0 ? "" : hNumber + ":");
        timeDesc.append(mNumber + ":");
        timeDesc.append(sNumber);
        return timeDesc.toString();
    }

    @SuppressLint("DefaultLocale")
    public String numberToString(int num) {
        String strNumber;
        try {
            // %d uses the default locale, so the digits follow that locale. If formatting throws,
            // String.valueOf is the fallback.
            strNumber = String.format("%d", num);
        } catch (Exception ex) {
            LogUtils.warn(TAG, "numberToString error " + num);
            strNumber = String.valueOf(num);
        }
        return strNumber;
    }

    @Override
    public String onCardExpose() {
        // Posted, so the report and the play status refresh run after the current message.
        // fromType is 1 when mFromType is 0 and 2 otherwise.
        post(()-> {
            ExposeEvent event = new ExposeEvent(mPresenter.getTypeKey(), 2);
            event.setFromType(mFromType == 0 ? 1 : 2);
            ReportDispatcher.dispatch(event);
            LogUtils.debug(TAG, "onCardExpose:" + mPlayStatus);
            if (mPlayStatus == 3) {
                if (mNoisePagerAdapter != null) {
                    mNoisePagerAdapter.updatePlayStatus(musicId, mPlayStatus);
                }
            }
        });
        // Returns the type key at once, before the posted work has run.
        return mPresenter.getTypeKey();
    }
    public void onCardHide() {
        onCardShow = false;
    }
    public void onCardShow() {
        onCardShow = true;
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that comes within 200 ms of the previous one, as isFastClick judges it.
        if (CommonUtils.isFastClick(200)) return;
        if (v.getId() == R.id.label_container) {
            try {
                JSONObject data = new JSONObject();
                // Opens deeplink 140 with an empty JSON object, so no musicId is passed, unlike a
                // tap on the centre item.
                mPresenter.onCardViewDeeplink(140, data.toString());
                ReportManager.getInstance().report(
                        mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                        mContext.getString(R.string.report_card_area),
                        mPresenter.getTypeKey(),
                        String.valueOf(2),
                        "",
                        mContext.getString(R.string.report_white_noise_main),
                        "0"
                );
            } catch (Exception e) {
                LogUtils.error(TAG, "label_container click error:" + e.toString());
            }
        }
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(View v, int position) {
        if (CommonUtils.isFastClick(200)) return;
        if (v.getId() == R.id.iv_noise_bg) {
            int currentItem = mViewPagerNoise.getCurrentItem();
            int realPosition = mNoisePagerAdapter.getRealPosition(currentItem);
            int realCount = mNoisePagerAdapter.getRealCount();
            WhiteNoiseCardInfo.NoiseInfo noiseInfo = mNoisePagerAdapter.getNoiseInfo(mNoisePagerAdapter.getRealPosition(position));
            // Wrap cases first. Example with 5 tracks: the current page is track 0 and the tapped
            // item is track 4, which sits on the left, so the pager goes back one page.
            if (noiseInfo.position ==  realCount - 1 && realPosition == 0) {// 第一个 或者最后一个
                // Set before the scroll, so the resulting onPageSelected sends message 141 just as
                // a swipe would.
                isDrag = true;
                scrollToPreviousPage();
            } else if (noiseInfo.position == 0 && realPosition == realCount - 1) {
                isDrag = true;
                scrollNextPage();
            } else if (noiseInfo.position < realPosition) {
                isDrag = true;
                scrollToPreviousPage();
            } else if (noiseInfo.position > realPosition) {
                isDrag = true;
                scrollNextPage();
            } else {
                // The tapped item is the current page. Deeplink 140 is opened with this track's
                // id, and any error is ignored.
                try {
                    JSONObject data = new JSONObject();
                    data.put("musicId", noiseInfo.musicId);
                    data.put("msgFrom", 1);
                    mPresenter.onCardViewDeeplink(140, data.toString());
                    ReportManager.getInstance().report(
                            mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                            mContext.getString(R.string.report_card_area),
                            mPresenter.getTypeKey(),
                            String.valueOf(2),
                            "",
                            mContext.getString(R.string.report_white_noise_main),
                            "0"
                    );
                } catch (Exception ignored) {
                }
            }
        } else if (v.getId() == R.id.noise_play_btn) {// 切换播放或者暂停
            // The play button acts only on the current page.
            WhiteNoiseCardInfo.NoiseInfo noiseInfo = mNoisePagerAdapter.getNoiseInfo(mNoisePagerAdapter.getRealPosition(position));
            // A play button on any other page makes the pager scroll back one page, whichever side
            // it is on.
            if (mNoisePagerAdapter.getRealPosition(mViewPagerNoise.getCurrentItem()) != noiseInfo.position) {
                isDrag = true;
                scrollToPreviousPage();
            } else {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msgCode", 139);
                    data.put("musicId", noiseInfo.musicId);
                    data.put("msgFrom", 1);
                    // Message 139 is sent through onCardViewClick, not through the deeplink.
                    mPresenter.onCardViewClick(139, data.toString());
                } catch (Exception ignored) {
                }
            }
            // Reported even when the tap only scrolled. The label is picked from the play status
            // before the toggle: the pause string when it is 1, the main string otherwise.
            ReportManager.getInstance().report(
                    mFromType == 1 ? String.valueOf(2) : String.valueOf(1),
                    (mPlayStatus == 1 ? mContext.getString(R.string.report_white_noise_pause) :
                            mContext.getString(R.string.report_white_noise_main)),
                    mPresenter.getTypeKey(),
                    String.valueOf(2),
                    "", "", "");
        }
    }

    /**
     * A null info only shows loading and leaves mWhiteNoiseCardInfo unchanged.
     */
    public void refreshCard(WhiteNoiseCardInfo noiseCardInfo) {
        if (noiseCardInfo == null) {
            mEmptyView.showLoading();
            return;
        }
        // Set first, so every later updatePlayStatus call uses the new status.
        mPlayStatus = noiseCardInfo.status;
        LogUtils.debug(TAG, "refreshCard:" + new Gson().toJson(noiseCardInfo));
        // Full rebuild when the data says the tracks changed, or when there is no adapter or it is
        // empty.
        if (noiseCardInfo.musicUpdate || mNoisePagerAdapter == null || mNoisePagerAdapter.getItemCount() <= 0) {
            if (noiseCardInfo.noiseInfoList != null && noiseCardInfo.noiseInfoList.size() > 0) {// 歌曲信息更新
                LogUtils.debug(TAG, "refreshCard music update");
                // Finds the index of musicId among the non-null entries and removes nulls from the
                // caller's list as it goes. Example: with [A, null, B] and musicId B, the null is
                // removed and lastPosition ends at 1. If the id is not found, lastPosition is
                // reset to 0.
                Iterator<WhiteNoiseCardInfo.NoiseInfo> it = noiseCardInfo.noiseInfoList.iterator();
                int lastPosition = 0;
                boolean found = false;
                musicId = noiseCardInfo.musicId;
                countDownTime = noiseCardInfo.countDownTime;
                mTvLabel.setText(noiseCardInfo.label);
                if (countDownTime > 0) {
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setText(getTimeDesc());
                } else {
                    mTvTime.setVisibility(View.GONE);
                }
                while (it.hasNext()) {
                    WhiteNoiseCardInfo.NoiseInfo next = it.next();
                    if (next == null) {
                        it.remove();
                        continue;
                    }
                    lastPosition++;
                    if (TextUtils.equals(next.musicId, musicId)) {
                        lastPosition--;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    lastPosition = 0;
                }
                mNoisePagerAdapter = new NoisePagerAdapter(mContext, this);
                int realCount = noiseCardInfo.noiseInfoList.size();
                // The list can shrink to zero if every entry was null. In that case nothing is
                // rebuilt and the views keep their previous state.
                if (realCount > 0) {
                    // 从重复列表的中间位置开始
                    int realScrollPosition = realCount * 400 / 2 + lastPosition;
                    LogUtils.debug(TAG, "musicIdUpdate:" + lastPosition + "," + mViewPagerNoise.getCurrentItem() + "," + mNoisePagerAdapter.getRealPosition(mViewPagerNoise.getCurrentItem()) +"," + realScrollPosition);
                    // The adapter must be attached before setCurrentItem, or the pager has no item
                    // to move to. Passing false makes the jump without animation.
                    mNoisePagerAdapter.setData(noiseCardInfo.noiseInfoList, noiseCardInfo.status, realScrollPosition);
                    mViewPagerNoise.setAdapter(mNoisePagerAdapter);
                    mViewPagerNoise.setCurrentItem(realScrollPosition, false);
                    mEmptyView.setVisibility(View.GONE);
                    mViewPagerNoise.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mTvLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty or null track list still gets a fresh adapter. The card then shows a
                // network error and hides the pager, divider and label.
                mNoisePagerAdapter = new NoisePagerAdapter(mContext, this);
                mNoisePagerAdapter.setData(noiseCardInfo.noiseInfoList, noiseCardInfo.status, 0);
                mViewPagerNoise.setAdapter(mNoisePagerAdapter);
                mEmptyView.showNetworkError();
                mViewPagerNoise.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mTvLabel.setVisibility(View.GONE);
            }
        } else if (mWhiteNoiseCardInfo != null) {
            // The pager is rebuilt only when the track id changed and the change did not come from
            // this card (which sends msgFrom 1), unless mFromType is 0. In the skipped case the
            // pager is already on that page.
            if ((noiseCardInfo.msgFrom != 1 || mFromType == 0) && !TextUtils.equals(mWhiteNoiseCardInfo.musicId, noiseCardInfo.musicId)) {// 音乐更新
                LogUtils.debug(TAG, "refreshCard musicId update");
                musicId = noiseCardInfo.musicId;
                if (noiseCardInfo.noiseInfoList != null && noiseCardInfo.noiseInfoList.size() > 0) {
                    Iterator<WhiteNoiseCardInfo.NoiseInfo> it = noiseCardInfo.noiseInfoList.iterator();
                    int realCount = noiseCardInfo.noiseInfoList.size();
                    int lastPosition = 0;
                    boolean found = false;
                    while (it.hasNext()) {
                        WhiteNoiseCardInfo.NoiseInfo next = it.next();
                        if (next == null) {
                            it.remove();
                            continue;
                        }
                        lastPosition++;
                        if (TextUtils.equals(next.musicId, noiseCardInfo.musicId)) {
                            lastPosition--;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        lastPosition = 0;
                    }
                    // Uses the same middle-of-list formula as the full rebuild, with the found
                    // index as the offset.
                    int realScrollPosition = realCount * 400 / 2 + lastPosition;
                    mNoisePagerAdapter = new NoisePagerAdapter(mContext, this);
                    mNoisePagerAdapter.setData(noiseCardInfo.noiseInfoList, noiseCardInfo.status, realScrollPosition);
                    mViewPagerNoise.setAdapter(mNoisePagerAdapter);
                    LogUtils.debug(TAG, "musicIdUpdate:" + lastPosition + "," + mViewPagerNoise.getCurrentItem() + "," + mNoisePagerAdapter.getRealPosition(mViewPagerNoise.getCurrentItem()) +"," + realScrollPosition);
                    mViewPagerNoise.setCurrentItem(realScrollPosition, false);
                }
            }
            // The play status is pushed on every incremental refresh, whether or not the track
            // changed.
            if (mNoisePagerAdapter != null) {
                mNoisePagerAdapter.updatePlayStatus(noiseCardInfo.musicId, mPlayStatus);
            }
            // The countdown text and its visibility are touched only when the value differs from
            // the last info.
            if (mWhiteNoiseCardInfo.countDownTime != noiseCardInfo.countDownTime) {// 计时更新
                LogUtils.debug(TAG, "refreshCard countDownTime update");
                countDownTime = noiseCardInfo.countDownTime;
                if (countDownTime > 0) {
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setText(getTimeDesc());
                } else {
                    mTvTime.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.equals(mWhiteNoiseCardInfo.label, noiseCardInfo.label)) {
                LogUtils.debug(TAG, "refreshCard label update");
                mTvLabel.setText(noiseCardInfo.label);
            }
        }
        // Every non-null info becomes the baseline for the next diff, including after a rebuild.
        mWhiteNoiseCardInfo = noiseCardInfo;
    }

    /**
     * Returns true when it moves forward one page. On the last item, nextPosition stays 0, so the
     * pager animates to item 0 and the method returns false. With no adapter or no items, nothing
     * happens.
     */
    public boolean scrollNextPage() {
        LogUtils.debug(TAG, "scrollNextPage!");
        boolean scrollStatus = false;
        int nextPosition = 0;
        if (mViewPagerNoise != null && mViewPagerNoise.getAdapter() != null && mViewPagerNoise.getAdapter().getItemCount() > 0) {
            int currentPosition = mViewPagerNoise.getCurrentItem();
            if (currentPosition < mViewPagerNoise.getAdapter().getItemCount() - 1) {
                scrollStatus = true;
                nextPosition = currentPosition + 1;
            }
            mViewPagerNoise.setCurrentItem(nextPosition, true);
        }
        return scrollStatus;
    }
    /**
     * Moves back one page. On item 0 it stays at 0 and returns false.
     */
    public boolean scrollToPreviousPage() {
        LogUtils.debug(TAG, "scrollLastPage!");
        boolean scrollStatus = false;
        int nextPosition = 0;
        if (mViewPagerNoise != null && mViewPagerNoise.getAdapter() != null && mViewPagerNoise.getAdapter().getItemCount() > 0) {
            int currentPosition = mViewPagerNoise.getCurrentItem();
            if (currentPosition > 0) {
                scrollStatus = true;
                nextPosition = currentPosition - 1;
            }
            mViewPagerNoise.setCurrentItem(nextPosition, true);
        }
        return scrollStatus;
    }
    /**
     * Pads both sides so that a 172dp page sits in the centre. Folded, the padding on each side is
     * (screen width − 16dp − 172dp) / 2. Unfolded, a further 200dp is subtracted before halving.
     */
    public void updateViewPagerPadding() {
        int currentPaddingWidth;
        if (DeviceFoldUtils.instance.isFolded(getContext())) {
            currentPaddingWidth = (DeviceFoldUtils.instance.getScreenWidth(mContext) - (CommonUtils.dp2px(mContext, 16F)) - (CommonUtils.dp2px(mContext, 172F))) / 2;
        } else {
            currentPaddingWidth = (DeviceFoldUtils.instance.getScreenWidth(mContext) - (CommonUtils.dp2px(mContext, 100F) * 2) - (CommonUtils.dp2px(mContext, 172F))) / 2;
        }
        // The first child of ViewPager2 is its internal RecyclerView. Turning off clipToPadding
        // lets the neighbouring pages draw into the padding.
        if (mViewPagerNoise != null && mViewPagerNoise.getChildAt(0) instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mViewPagerNoise.getChildAt(0);
            recyclerView.setPadding(currentPaddingWidth, 0, currentPaddingWidth, 0);
            recyclerView.setClipToPadding(false);
            // After the padding changes, the view scrolls back to the position the adapter
            // reports. This step is skipped when that position is -1.
            if (mNoisePagerAdapter != null && mNoisePagerAdapter.getScrollPosition() != -1) {
                recyclerView.scrollToPosition(mNoisePagerAdapter.getScrollPosition());
            }
        }
    }
}
