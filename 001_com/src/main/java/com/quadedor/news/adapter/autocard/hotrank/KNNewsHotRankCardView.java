/*
 * Hosts the hot-rank card: a header with a title and a "more" label above a non-scrolling list
 * filled by KNNewsHotRankCardAdapter. onFinishInflate builds the header and the adapter and wires
 * the header tap. bindData then stores the carousel item, config key, callback and position,
 * stamps each entry's video with the jump scene, and pushes the list into the adapter. A header
 * tap opens the hot-rank page through a deep link and reports a "more" click; the adapter handles
 * row taps and reports them as list clicks.
 */
package com.quadedor.news.adapter.autocard.hotrank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.state.RequestIdManager;

import app.log4.LogUtil2;

import app.report.NewsReportHelper;

import news.callback.AdExposureReporter;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.HotCardDTO;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNLinearLayout;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;
import com.quadedor.news.dplinks.KNWarmUpManager;
import com.quadedor.news.report.KNNNewsAutoCardReportBean;

import config.AdManager;

public class KNNewsHotRankCardView extends KNLinearLayout {

    private KNNewsHotRankCardAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private int mConfigKey;
    private AdExposureReporter mCallback;
    private CarouselInfoBO mCarouselInfoBO;
    private int mPosition;

    public KNNewsHotRankCardView(@NonNull Context context) {
        super(context);
    }

    public KNNewsHotRankCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KNNewsHotRankCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click types sent in click reports: the adapter reports row taps as CLICK_TYPE_LIST and the
     * header area reports as CLICK_TYPE_MORE.
     */
    public static final String CLICK_TYPE_LIST = "1";
    public static final String CLICK_TYPE_MORE = "2";

    @SuppressLint("NotifyDataSetChanged")
    public void bindData(CarouselInfoBO carouselInfoBO, HotCardDTO hotCardDTO, int configKey, AdExposureReporter callback, int position) {
        // The fields are stored before the empty-data check, so the header tap still uses this
        // carousel item even when the list is null or empty.
        mConfigKey = configKey;
        mCallback = callback;
        mCarouselInfoBO = carouselInfoBO;
        mPosition = position;
        LogUtil2.debug("hotRankCardVView", "bindData mPosition: " + mPosition);

        // 数据判空
        if (null == hotCardDTO || CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
            return;
        }
        String jumpScene = AdManager.getInstance().getJumpScene(mConfigKey);
        // Each non-null video in the list has its hostEntrance overwritten with the jump scene.
        // Null entries and entries without a video are skipped here but are still passed to the
        // adapter.
        for (HotCardDTO.HotCardBannerDTO bannerDTO : hotCardDTO.list) {
            // 数据项判空
            if (null == bannerDTO) {
                continue;
            }
            KNVideo videoBO = bannerDTO.videoBO;
            if (null == videoBO) {
                continue;
            }
            videoBO.hostEntrance = jumpScene;
        }

        // 设置数据并刷新
        if (null == mAdapter) {
            return;
        }
        // The adapter receives the same list object whose videos were just stamped, and the whole
        // list is then redrawn.
        mAdapter.setData(hotCardDTO.list);
        mAdapter.updateData(carouselInfoBO, configKey, position, callback);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextView titleTv = findViewById(R.id.kn_hot_rank_card_title);
        KNFontTypeFaceUtils.setFontWeight(titleTv, KNFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        // A non-empty title from the strategy config wins; a null or empty one falls back to the
        // bundled string resource.
        String cardTitle = StrategyConfigManager.getInstance().getHotRankCardTitle();
        ViewUtils.setTextSafe(titleTv, TextUtils.isEmpty(cardTitle) ?
                ResourceUtils.getStringSafe(R.string.kn_news_auto_hot_card_label_text) : cardTitle);

        TextView moreTv = findViewById(R.id.kn_hot_rank_card_more);
        KNFontTypeFaceUtils.setFontWeight(moreTv, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);

        mRecyclerView = findViewById(R.id.kn_hot_rank_list);
        mAdapter = new KNNewsHotRankCardAdapter(getContext());
        // Vertical scrolling is turned off, so the list does not scroll on its own inside the
        // card.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // A tap on the header area leads to the full hot-rank page and is reported as a "more"
        // click.
        findViewById(R.id.kn_hot_rank_card_title_area).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 数据判空
                if (null == mCarouselInfoBO) {
                    return;
                }
                // The request id is refreshed before the URI is built, so sdkSessionId carries the
                // new id. The jumpScene parameter is the configured jump scene plus "_auto_card";
                // for example, a scene of "feed" gives "feed_auto_card".
                RequestIdManager.getInstance().refreshRequestId();
                // 构建跳转uri
                String uri = new Uri.Builder()
                        .scheme("kxksdkvideo")
                        .authority("kxk_hot_rank_page_mirafen")
                        .appendQueryParameter("appPkg", DeviceInfoUtils.getPackageName())
                        .appendQueryParameter("appVer", String.valueOf(DeviceInfoUtils.getVersionCode()))
                        .appendQueryParameter("sdkSessionId", RequestIdManager.getInstance().getRequestId())
                        .appendQueryParameter("jumpScene", AdManager.getInstance().getJumpScene(mConfigKey)
                                + "_auto_card").build().toString();
                // 跳转dp
                KNWarmUpManager.getInstance().openIntentUri(getContext(), uri, mCallback);

                // The callback receives the carousel's position in the feed.
                if (null != mCallback) {
                    mCallback.onItemClick(mCarouselInfoBO.positionInData);
                }

                // 上报模块点击统计
                KNNNewsAutoCardReportBean reportBean = new KNNNewsAutoCardReportBean();
                // Card positions below 1 are reported as 1: 0 becomes 1, while 2 stays 2.
                reportBean.cardPos = Math.max(1, mPosition);
                // Unlike the row report, every field here, including the video id, comes from the
                // carousel item as a whole, and the click type is CLICK_TYPE_MORE.
                NewsReportHelper.reportVideoCardClick(NewsReportHelper.getCarouselVideoId(mCarouselInfoBO),
                        mCarouselInfoBO.positionInData, NewsReportHelper.getCarouselTypeCode(mCarouselInfoBO), AdManager.getInstance().getJumpScene(mConfigKey),
                        0, NewsReportHelper.getCarouselUgcReqId(mCarouselInfoBO),
                        NewsReportHelper.getCarouselAlgId(mCarouselInfoBO), AdManager.getInstance().getEntranceType(mConfigKey),
                        NewsReportHelper.getCarouselHostSource(mCarouselInfoBO), NewsReportHelper.getCarouselCtrInfo(mCarouselInfoBO),
                        "", AdManager.getInstance().getReportTag(mConfigKey), CLICK_TYPE_MORE, 0, reportBean);
            }
        });
    }
}
