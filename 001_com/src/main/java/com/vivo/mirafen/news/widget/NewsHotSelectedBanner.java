/*
 * Shows a looping banner of hot selected news in a ViewPager2 with left and right arrow buttons,
 * rounded corners and exposure reporting. The constructor inflates the layout, wires the arrows,
 * then sets up the pager and attaches a VivoPagerSnapHelper to its inner RecyclerView. setData
 * must be called before paging, since the page callback and the arrow handlers read the held
 * NewsHotSelectedInfo. mCurrentItem is the raw pager position, and getRealPosition on the adapter
 * turns it into an index in the data list. Page changes go out through OnClickChangePageListener
 * and are reported with BigDataReporter.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.publicwidgets.AnimImageView;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;
import com.vivo.mirafen.news.info.NewsHotSelectedInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.hiboard.news.mainviewnews.NewsBannerAdapter;
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;
import com.vivo.mirafen.ui.widget.viewgroup.RoundedViewDelegate;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

public class NewsHotSelectedBanner extends RatioRelativeLayout {
    private static final String TAG = "NewsHotSelectedBanner";
    /**
     * Raw ViewPager2 position, not a data index; it is updated in onPageSelected and read by the
     * move methods.
     */
    protected int mCurrentItem = 0;
    public OnClickChangePageListener mOnClickChangePageListener;
    public ViewOnVisibilityChangedListener onVisibilityChangedListener;
    private AnimImageView mIvLeft;
    private AnimImageView mIvRight;
    private NewsBannerAdapter mBannerAdapter;
    private VivoPagerSnapHelper mVivoPagerSnapHelper;
    private NestedScrollLayout3 mNewsBannerNsc3;
    private NewsHotSelectedInfo mInfo;
    /**
     * When true, draw masks the corners through mDelegate; the constructor turns it on.
     */
    private boolean mShouldClipView = false;
    private ViewPager2 mViewPager;
    private RoundedViewDelegate mDelegate;

    public NewsHotSelectedBanner(@NonNull Context context) {
        this(context, null);
    }

    public NewsHotSelectedBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHotSelectedBanner(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new RoundedViewDelegate(context, attrs);
        // Inflating with attachToRoot true puts the layout's children under this view, so the
        // findViewById calls below resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.news_hot_selected_banner, this, true);
        mNewsBannerNsc3 = view.findViewById(R.id.news_hot_selected_nsl3);
        mViewPager = view.findViewById(R.id.news_vp_banner);
        mIvLeft = view.findViewById(R.id.banner_iv_to_left);
        mIvRight = view.findViewById(R.id.banner_iv_to_right);
        initLeftAndRightBtn();
        initViewPager2();
        initViewPagerAnim();
        // Clipping is on by default; callers can turn it off with setClipView(false).
        setClipView(true);
    }

    private void initLeftAndRightBtn() {
        mIvLeft.setOnClickListener(this::onLeftButtonClick);
        mIvRight.setOnClickListener(this::onRightButtonClick);
        // Both arrows get the same ReflectUtils2 night-mode call, so they look alike in any theme.
        ReflectUtils2.setNightMode(mIvLeft, 0);
        ReflectUtils2.setNightMode(mIvRight, 0);
    }


    private void initViewPager2() {
        mBannerAdapter = new NewsBannerAdapter(getContext());
        mBannerAdapter.setOnItemClickListener(new NewsBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotSelectedInfo info) {
                if (mOnClickChangePageListener != null) {
                    mOnClickChangePageListener.onBannerItemClick(position);
                }
            }
        });
        mViewPager.setAdapter(mBannerAdapter);
        // One page is kept on each side, so neighbours are already bound when the user swipes or
        // taps an arrow.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The raw position is kept for the move methods, while mInfo.currentPos gets the
                // real data index, so the selection stays with the data.
                mCurrentItem = position;
                mInfo.currentPos = getCurrentItem();
                // Each selection, by swipe, arrow or auto change, sends one exposure report for
                // the page that became current.
                reportCurrentItemExpose();
            }
        });
    }

    private void initViewPagerAnim() {
        mNewsBannerNsc3.setIsViewPager(true);
        // ViewPager2 holds its pages in a RecyclerView as its first child, so the snap helper is
        // attached there and also handed to the nested scroll layout that drives paging.
        View child = mViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            mVivoPagerSnapHelper = new VivoPagerSnapHelper();
            mVivoPagerSnapHelper.attachToRecyclerView((RecyclerView) child);
            mNewsBannerNsc3.setVivoPagerSnapHelper(mVivoPagerSnapHelper);
            ((RecyclerView) child).setAccessibilityDelegateCompat(null);
        }
    }

    private void onLeftButtonClick(View v) {
        // With zero or one item there is nothing to switch to, so the click is ignored, matching
        // setData hiding the arrows in that case.
        if (getBannerSize() <= 1) {
            return;
        }
        moveToPrevious();
        reportClickBannerSwitch();
        NewsHotSelectedHelper.updateModuleDaysFirstClickTime();
    }

    private void onRightButtonClick(View v) {
        if (getBannerSize() <= 1) {
            return;
        }
        moveToNext(false);
        reportClickBannerSwitch();
        NewsHotSelectedHelper.updateModuleDaysFirstClickTime();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShouldClipView) {
            // The layer must begin before the children draw, so that drawCornerMasks afterwards
            // can cut the corners out of what was drawn.
            mDelegate.beginLayer(canvas);
            super.draw(canvas);
            mDelegate.drawCornerMasks(canvas);
        } else {
            super.draw(canvas);
        }
    }

    public int getBannerSize() {
        // Returns 0 until setData has been called.
        return (mInfo == null) ? 0 : (mInfo.hotSelectedDate.size());
    }

    public int getCurrentItem() {
        // Converts the raw pager position into an index in hotSelectedDate.
        return mBannerAdapter.getRealPosition(mCurrentItem);
    }

    /**
     * Jumps without animation; index is a raw pager position, not a data index.
     */
    public void moveToCurrent(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    /**
     * autoChange=false means a user action, and the listener gets the new real position. When
     * autoChange is true and the board is no longer in MiraFen, the listener is told to stop the
     * banner instead.
     */
    public void moveToNext(boolean autoChange) {
        int tmp;
        // At Integer.MAX_VALUE one more step would overflow, so the pager jumps without animation
        // to a position near 10000 that keeps the same remainder modulo the banner size, plus one.
        if (mCurrentItem == Integer.MAX_VALUE) {
            tmp = 10000 - (10000 % getBannerSize()) + (mCurrentItem % getBannerSize()) + 1;
            mViewPager.setCurrentItem(tmp, false);
        } else {
            tmp = mCurrentItem + 1;
            // In the normal case the pager animates one page forward.
            mViewPager.setCurrentItem(tmp);
        }
        if (mOnClickChangePageListener != null) {
            // A user move reports the new real position. An automatic move only tells the listener
            // to stop the banner when the board has left MiraFen.
            if (!autoChange) {
                mOnClickChangePageListener.onClickChangePage(mBannerAdapter.getRealPosition(tmp));
            } else if (!MainViewNewsManager.getInstance().isInMiraFen()) {
                AppLog.debugLegacy(TAG, "hotSelect banner unstop when leave mirafen");
                mOnClickChangePageListener.onNotInMirafenToStopBanner();
            }
        }
    }

    public void moveToPrevious() {
        int tmp = mCurrentItem - 1;
        // Position 0 is reached only from 1, and instead the pager jumps without animation to
        // 10000 minus 10000 mod size, a multiple of the size: with three items that is 9999. This
        // leaves room to keep scrolling backwards.
        if (tmp == 0) {
            mViewPager.setCurrentItem(10000 - 10000 % getBannerSize(), false);
        } else {
            mViewPager.setCurrentItem(tmp);
        }

        if (mOnClickChangePageListener != null) {
            // The listener gets the real position of tmp, even when the pager was sent to the
            // wrapped position instead.
            mOnClickChangePageListener.onClickChangePage(mBannerAdapter.getRealPosition(tmp));
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }

    public void reportClickBannerSwitch() {
        BigDataReporter.getInstance().reportChecked(1, 0, "35|107|5|10", null);
    }

    public void reportCurrentItemExpose() {
        // 如果处于新闻列表和banner的expose事件绑定关系恢复的时间段内，无需上报banner展示事件
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground()) {
            return;
        }
        // Without data there is no item to describe, so nothing is reported.
        if (mInfo == null || mInfo.hotSelectedDate == null) {
            return;
        }
        // Full-screen state uses the shared report with the raw list position and also hands the
        // item to the filter helper. Classic state builds its own event. In any other state
        // nothing is reported.
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            HotSelectedInfo hotSelectedInfo =
                    mInfo.hotSelectedDate.get(mBannerAdapter.getRealPosition(mCurrentItem));
            reportNewsHotSelectedItemExpose(hotSelectedInfo, mInfo.getPosition());
            NewsHotSelectedHelper.getInstance().onExposureDataToFilter(hotSelectedInfo, 2);
        } else if (NewsStateType.INSTANCE.isClassic()) {
            HotSelectedInfo hotSelectedInfo =
                    mInfo.hotSelectedDate.get(mBannerAdapter.getRealPosition(mCurrentItem));
            int mPosition = mInfo.getPosition() - 1; //非全屏位置从第0开始
            HashMap eventMap = new HashMap(16);
            // listpos is list position minus one, an underscore, and the real item index plus one:
            // a list position of 3 on the first item gives "2_1".
            eventMap.put("listpos", mPosition + "_" + (mBannerAdapter.getRealPosition(mCurrentItem) + 1));
            eventMap.put("is_video", hotSelectedInfo.getVideo() ? String.valueOf(1) : String.valueOf(0));
            eventMap.put("news_content_type", hotSelectedInfo.getVideo() ? "2" : "1");
            eventMap.put("autoplay",
                    String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
            eventMap.put("token",
                    mInfo.getToken());
            eventMap.put("source_id", hotSelectedInfo.getFrom());
            // An explicit operation id wins. For item types 2 and 3 the article number stands in,
            // and for other types the key is left out.
            if (!TextUtils.isEmpty(hotSelectedInfo.getOperationId())) {
                eventMap.put("operation_id", hotSelectedInfo.getOperationId());
            } else if (hotSelectedInfo.getType() == 2 || hotSelectedInfo.getType() == 3) {
                eventMap.put("operation_id", hotSelectedInfo.getArticleNo());
            }
            eventMap.put("news_id", hotSelectedInfo.getArticleNo());
            eventMap.put("news_type", "6");
            eventMap.put("algorithm_src", String.valueOf(99));
            eventMap.put("category", String.valueOf(2));
            eventMap.put("news_display_label", "0");
            eventMap.put("req_id", "");
            BigDataReporter.getInstance().reportChecked(0, 0, "35|28|1|7", eventMap);
        }
    }

    /**
     * Builds the full-screen exposure event. listpos joins position with the real item index plus
     * one, so position 2 on the second item gives "2_2", and operation_id follows the same
     * fallback as the classic branch.
     */
    public void reportNewsHotSelectedItemExpose(HotSelectedInfo data, int position) {
        HashMap eventMap = new HashMap(16);
        eventMap.put("edgerec_id", "");
        eventMap.put("listpos", position + "_" + (mBannerAdapter.getRealPosition(mCurrentItem) + 1));
        eventMap.put("is_video", data.getVideo() ? String.valueOf(1) : String.valueOf(0));
        eventMap.put("news_content_type", data.getVideo() ? "2" : "1");
        eventMap.put("autoplay",
                String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
        eventMap.put("token",
                "");
        eventMap.put("source_id", data.getFrom());
        eventMap.put("ext", "");
        if (!TextUtils.isEmpty(data.getOperationId())) {
            eventMap.put("operation_id", data.getOperationId());
        } else if (data.getType() == 2 || data.getType() == 3) {
            eventMap.put("operation_id", data.getArticleNo());
        }
        eventMap.put("news_id", data.getArticleNo());
        eventMap.put("news_display_label", "0");
        eventMap.put("news_type", "6");
        eventMap.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
        eventMap.put("hotnews_type", "0");
        eventMap.put("algorithm_src", String.valueOf(99));
        eventMap.put("category", String.valueOf(2));
        eventMap.put("req_id", "");
        BigDataReporter.getInstance().reportChecked(0, 0, "010|002|02|035", eventMap);
    }

    public void setClipView(boolean shouldClip) {
        mShouldClipView = shouldClip;
    }

    /**
     * info must not be null, since its list is read directly. The arrows are hidden for zero or
     * one item and shown otherwise.
     */
    public void setData(NewsHotSelectedInfo info) {
        mInfo = info;
        if (mBannerAdapter != null) {
            mBannerAdapter.setData(info.hotSelectedDate);
        }
        if (info.hotSelectedDate.size() <= 1) {
            mIvLeft.setVisibility(GONE);
            mIvRight.setVisibility(GONE);
        } else {
            mIvLeft.setVisibility(VISIBLE);
            mIvRight.setVisibility(VISIBLE);
        }
    }

    public void setOnClickChangePageListener(OnClickChangePageListener listener) {
        mOnClickChangePageListener = listener;
    }

    /**
     * Only the arrows fade with progress; the pager itself keeps its alpha.
     */
    public void setUnfoldAlpha(float progress) {
        mIvLeft.setAlpha(progress);
        mIvRight.setAlpha(progress);
    }

    /**
     * Receives user page changes as real positions, item clicks, and the request to stop auto
     * paging once the board is no longer in MiraFen.
     */
    public interface OnClickChangePageListener {
        void onClickChangePage(int pos);

        void onBannerItemClick(int pos);

        void onNotInMirafenToStopBanner();
    }

    public interface ViewOnVisibilityChangedListener {
        void onVisibilityChanged(@NonNull View changedView, int visibility);
    }
}
