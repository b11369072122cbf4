/*
 * Binds a bidding immersive ad into a double-column feed item. onAdClick stores the item in
 * boundAdsItem and wires the root click and long-click handlers. It then reuses a cached
 * IImmersiveAdResponseV2 for the item or starts an ImmersiveNativeAdLoader, and both paths end in
 * bindImmersiveAd. bindImmersiveAd picks and shows a coupon view, renders the cover, registers
 * click and creative views with the response, and fills the name, title and icon. Coupon views are
 * inflated lazily from two stubs, and couponView1 points at whichever one is active.
 */
package com.quadedor.news.adbiz.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import news.callback.AdExposureReporter;

import com.quadedor.news.ad.coupon.KNAdBaseCouponView;
import com.quadedor.news.ad.coupon.KNAdCouponManager;
import com.quadedor.news.adapter.DownPointLongClickListener;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.adbiz.KNAdDoubleColumnItemView;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import ad.immersive.ImmersiveNativeAdLoader;
import ad.report.AdReporter;
import app.ad.config.AdItemHelper;
import app.log4.LogUtil2;
import jalveza.ImmersiveAdCache;

import java.util.ArrayList;
import java.util.List;

public class KNNewsBiddingAdViewHolder extends KNJalveZaViewHolder {

    /**
     * Item most recently passed to onAdClick; it is set before any early return, so a load still
     * in flight for an earlier item sees a mismatch and drops its response.
     */
    private KNAdsItem boundAdsItem;

    public KNNewsBiddingAdViewHolder(@NonNull ViewGroup parent, int itemViewType,
            KNNewsAdapter.AdSessionProvider sessionProvider,
            DownPointLongClickListener downLongClickListener,
            LifecycleOwner lifecycleOwner, AdExposureReporter adListener) {
        super(parent, itemViewType, sessionProvider, downLongClickListener, lifecycleOwner, adListener);
        LogUtil2.debug("KNNewsBiddingAdViewHolder", "KNNewsBiddingAdViewHolder");
        // stubFirst is inflated for items that pass AdItemHelper.isAdValid and stubSecond for the
        // rest, both in selectCouponView.
        stubFirst = itemView.findViewById(R.id.kn_stub_double_ad_coupon_horizontal_view);
        stubSecond = itemView.findViewById(R.id.kn_stub_double_ad_coupon_vertical_view);
    }

    /**
     * With a coupon allowed and a non-null couponView, shows either the coupon or its container
     * depending on video playback, pushes the response into the coupon, marks
     * info.isCouponLoadSucceed and records the shown coupon. With a coupon allowed but couponView
     * null, nothing changes; with a coupon not allowed, the coupon is hidden and the container
     * shown.
     */
    private void updateCouponVisibility(KNAdBaseCouponView couponView,
            View couponViewContainer, KNAdsItem adsItem, boolean isCanShowCoupon, KNNewsBaseViewInfo info,
            IImmersiveAdResponseV2 response) {
        if (adsItem == null || info == null) {
            return;
        }
        if (isCanShowCoupon) {
            // 是否正在播放视频
            boolean isPlaying = false;
            // Only KNAdDoubleColumnItemView reports playback, so any other root view counts as not
            // playing and the coupon fades in.
            if (rootView instanceof KNAdDoubleColumnItemView) {
                isPlaying = ((KNAdDoubleColumnItemView) rootView).isPlaying();
            }

            if (couponView != null) {
                if (!isPlaying) {
                    LogUtil2.debug("KNNewsBiddingAdViewHolder", "adCouponViewVisibility :, isCanShowCoupon visible");
                    ViewUtils.fadeIn(couponView, 100);
                    ViewUtils.setVisibilityIfChanged(couponViewContainer, View.GONE);
                } else {
                    LogUtil2.debug("KNNewsBiddingAdViewHolder", "adCouponViewVisibility :, isCanShowCoupon invisible");
                    ViewUtils.setVisibilityIfChanged(couponView, View.GONE);
                    ViewUtils.setVisibilityIfChanged(couponViewContainer, View.VISIBLE);
                }
                couponView.updateUI(response);
                info.isCouponLoadSucceed = true;
                KNAdCouponManager.getInstance().recordShownCoupon(adsItem);
                // The imageLoaded flag keeps onImgLoadingComplete from firing again on later binds
                // while the flag stays true.
                if (!imageLoaded) {
                    imageLoaded = true;
                    if (adListener != null) {
                        adListener.onImgLoadingComplete();
                    }
                }
            }
        } else {
            LogUtil2.debug("KNNewsBiddingAdViewHolder", "adCouponViewVisibility :, isCanShowCoupon gone");
            ViewUtils.setVisibilityIfChanged(couponView, View.GONE);
            ViewUtils.setVisibilityIfChanged(couponViewContainer, View.VISIBLE);
        }
    }

    /**
     * Each stub is inflated at most once because the inflated view is kept in couponView2 or
     * couponView3; the chosen view starts GONE so that updateCouponVisibility alone decides
     * whether it appears.
     */
    private void selectCouponView(boolean isCanShowCoupon, KNAdsItem adsItem) {
        if (!isCanShowCoupon) {
            return;
        }
        if (AdItemHelper.isAdValid(adsItem)) {
            if (couponView2 == null) {
                LogUtil2.debug("KNNewsBiddingAdViewHolder", "mAdHorizontalCouponViewSub-inflate");
                couponView2 = (KNAdBaseCouponView) stubFirst.inflate();
            }
            ViewUtils.setVisibilityIfChanged(couponView2, View.GONE);
            couponView1 = couponView2;
        } else {
            if (couponView3 == null) {
                LogUtil2.debug("KNNewsBiddingAdViewHolder", "mAdVerticalCouponViewSub-inflate");
                couponView3 = (KNAdBaseCouponView) stubSecond.inflate();
            }
            ViewUtils.setVisibilityIfChanged(couponView3, View.GONE);
            couponView1 = couponView3;
        }
        // The double-column root receives the active coupon view, presumably so it can coordinate
        // the coupon with its own content.
        if (rootView instanceof KNAdDoubleColumnItemView) {
            ((KNAdDoubleColumnItemView) rootView).setAdCouponView(couponView1);
        }
    }

    /**
     * Repoints couponView1 by the same validity rule as selectCouponView but inflates nothing,
     * then hides both coupon views; a coupon reappears only through updateCouponVisibility.
     */
    @Override
    public void onAdShow(KNAdsItem adsItem) {
        if (adsItem == null) {
            return;
        }
        if (AdItemHelper.isAdValid(adsItem)) {
            couponView1 = couponView2;
        } else {
            couponView1 = couponView3;
        }
        ViewUtils.setVisibilityIfChanged(couponView2, View.GONE);
        ViewUtils.setVisibilityIfChanged(couponView3, View.GONE);
    }

    @Override
    public void onAdClick(
            KNNewsBaseViewInfo info,
            int adapterPosition,
            String adData,
            KNAdsItem adsItem,
            ThrottledClickListener adItemClickListener,
            ViewUtils.OnLongPressListener adLongClickListener) {
        boundAdsItem = adsItem;
        if (rootView == null || StringUtils2.isEmpty(adData) || adsItem == null || info == null) {
            return;
        }
        rootView.setOnClickListener(adItemClickListener);
        // Returning true consumes the long press on the root; the ad's own long-press handling is
        // attached in bindImmersiveAd through setLongClickListener.
        rootView.setOnLongClickListener(KNNewsBiddingAdViewHolder::consumeLongClick);
        bindAdLayout(info.onlineVideo, false, coverImage);

        // 绑定广告
        ImmersiveParams mAdParams = new ImmersiveParams();
        mAdParams.setAdData(adData);
        mAdParams.setActionDismiss(AdItemHelper.createAdRequest(adData));
        mAdParams.setTrackingExtParams(AdReporter.buildAdParams(info.onlineVideo));

        // A cached response binds synchronously; otherwise binding waits for the loader callback,
        // which may arrive after the holder has been rebound.
        IImmersiveAdResponseV2 immersiveAdResponse = ImmersiveAdCache.getInstance().get(adsItem);
        if (immersiveAdResponse != null) {
            bindImmersiveAd(info, adsItem, immersiveAdResponse, adLongClickListener);
        } else {
            ImmersiveNativeAdLoader loader = new ImmersiveNativeAdLoader(context, mAdParams, new ImmersiveListenerV2() {
                @Override
                public void onADLoaded(IImmersiveAdResponseV2 response) {
                    // Only DSP bidding items are cached, so other items start a new load on every
                    // bind.
                    if (AdItemHelper.isDspBiddingAd(adsItem)) {
                        ImmersiveAdCache.getInstance().put(adsItem, response);
                    }
                    // If the holder was bound to another item before the load finished, the
                    // response is not bound here.
                    if (boundAdsItem != adsItem) {
                        return;
                    }
                    KNNewsBiddingAdViewHolder.this.bindImmersiveAd(info, adsItem, response, adLongClickListener);
                }

                @Override
                public void onNoAd(String msg) {

                }

                @Override
                public void onClickAd(View view, boolean isReportClick, long clickTime) {
                    // A click on the ad notifies the adapter at the position captured when this
                    // listener was created, then reports the click with the current session id.
                    notifyItemClick(adapterPosition, info);
                    AdReporter.reportClickFromView(view, adsItem, getAdSessionId(), adapterPosition);
                }

                @Override
                public void onClickBtnPre(int i) {
                }

                @Override
                public void onShow(IImmersiveAdResponseV2 response) {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }
            });
            // The loader is created per bind.
            loader.loadAd(false);
        }

        // Runs before any asynchronous load finishes: with downloadBtnV2 present it is marked
        // non-downloadable; otherwise the URL button is shown with the open-detail text and the
        // plain download button is hidden.
        if (downloadBtnV2 != null) {
            downloadBtnV2.setCanNotDownLoad(true);
        } else {
            ViewUtils.setVisibilityIfChanged(downloadBtnUrl, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(downloadBtn, View.GONE);
            if (downloadBtnUrl != null) {
                downloadBtnUrl.setContent(ResourceUtils.getStringSafe(R.string.kn_ad_string_download_open_detail));
            }
        }
    }

    private static boolean consumeLongClick(View v) {
        return true;
    }

    /**
     * The coupon decision comes first because renderTopViewImage takes isCanShowCoupon and
     * updateCouponVisibility needs the couponView1 chosen by selectCouponView.
     */
    private void bindImmersiveAd(KNNewsBaseViewInfo info, KNAdsItem adsItem, IImmersiveAdResponseV2 response, ViewUtils.OnLongPressListener adLongClickListener) {
        // adCoupon start
        boolean isCanShowCoupon = KNAdCouponManager.getInstance().isCanShowCoupon(adsItem, response);
        LogUtil2.debug("KNNewsBiddingAdViewHolder", "canShowCoupon:=" + isCanShowCoupon);
        selectCouponView(isCanShowCoupon, adsItem);
        renderTopViewImage(info.onlineVideo, info.coverUrlAppend, coverBgImage,
                coverImage, coverPlaceholder, iconPlaceholder, cropPlaceholder, isCanShowCoupon);
        updateCouponVisibility(couponView1, topChildLayout, adsItem, isCanShowCoupon, info, response);
        // adCoupon end

        // 绑定广告 start
        List<View> clickList = new ArrayList<>();
        List<View> creativeList = new ArrayList<>();
        if (nameView != null) {
            clickList.add(nameView);
        }
        if (titleBottomView != null) {
            clickList.add(titleBottomView);
        }
        if (rootContainer != null) {
            clickList.add(rootContainer);
        }
        if (headImgContainer != null) {
            clickList.add(headImgContainer);
        }
        if (topLayout != null) {
            clickList.add(topLayout);
        }

        if (downloadBtn != null) {
            creativeList.add(downloadBtn);
        }

        if (downloadBtnUrl != null) {
            creativeList.add(downloadBtnUrl);
        }

        if (downloadBtnV2 != null) {
            creativeList.add(downloadBtnV2);
        }

        if (rootView instanceof KNAdDoubleColumnItemView) {
            ((KNAdDoubleColumnItemView) rootView).setLongClickListener(adLongClickListener, rootView);
        }

        // The coupon steps above run even when response is null, but registration and the text,
        // icon and accessibility binding happen only with a response.
        if (response != null) {
            // 虚拟布局（不显示）
            FrameLayout.LayoutParams mAdLayoutParams = new FrameLayout.LayoutParams(1, 1);
            response.registerView(rootContainer, clickList, creativeList, mAdLayoutParams);

            // Falls back from app name to source to an empty string; for example, a null app name
            // with source "S" gives "S".
            String source = response.getAppName() == null ? (response.getSource() == null ? "" : response.getSource()) : response.getAppName();
            // The response's name, title and avatar are handed to AdItemHelper together with the
            // item, and its results are what the views display.
            String sourceName = AdItemHelper.resolveAdSourceName(adsItem, true, source);
            String sourceTitle = response.getTitle();

            String title = AdItemHelper.resolveAdTitle(adsItem, true, sourceTitle);
            String sourceImg = response.getAvatarUrl();
            String headImg = AdItemHelper.resolveAdImageUrl(adsItem, true, sourceImg);
            loadIcon(headImg, iconView);

            if (nameView != null) {
                nameView.setText(sourceName);
            }
            if (titleTopView != null) {
                titleTopView.setText(title);
            }
            if (titleBottomView != null) {
                titleBottomView.setText(title);
            }
            // Accessibility labels are set after the texts so they use the same resolved name and
            // title.
            setTalkBackLabels(rootView, sourceName, nameView, titleTopView, titleBottomView, title);

            bindAdInfoViews(adsItem, titleTopView, titleBottomView,
                    nameView, promoteSloganView, downloadNumView,
                    scoreView, downloadBtnLayout, title);
        }
        // 绑定广告 end
    }
}
