/*
 * Fills a card view with the bottom ad attached to an OnlineVideo, choosing one of two paths from
 * the ad's biddingAd flag. Bidding ads get their name and title from an ImmersiveAdLoader
 * callback, which also registers the click and creative views. Other ads take their texts straight
 * from the AdsItem and get either an app download button or a URL button. Both paths then report
 * the cover image load, show or hide the app info row, and report the show. The host calls
 * exposeProportion as visibility changes, but it only drives the vertical info animation once
 * setData has shown that view.
 */
package com.quadedor.vv.note.ui.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.cardview.widget.CardView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.download.view.DownloadViewBuilder;
import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.feedback.UgcSdkAdDoubleColumnMoreDialog;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdJumpUtils;
import com.quadedor.vv.ad.utils.AdShowReporter;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;
import com.quadedor.vv.baselibrary.common.view.KxkCardView;
import com.quadedor.vv.baselibrary.common.view.KxkView;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleDialogShower;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import adtrack.AdEventTracker;
import util.ActivityDecorHelper;
import util.AccessibilityUtils2;
import utils.ResourceUtils;
import utils.StringUtils2;
import util.ViewRadiusUtils;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import com.quadedor.news.utils.ImageLoadReporter;
import ad.bidding.immersive.ImmersiveAdLoader;
import convert.VideoInfoConverter;

import adparam.AdBottomButtonChecker;
import adparam.AdParamUtils;

import addownload.AdDownloadClickListener;
import addownload.AttachToWindowListener;

import listener.OnViewClickListener;

/**
 * 视频贴底广告
 *
 */
@Keep
public class NoteBottomAdView extends KxkCardView {
    public static final String TAG = "NoteBottomAdView";
    /**
     * 广告自动滚动位置占比
     */
    private static final int AD_AUTO_SCROLL_PROPORTION = 90;
    /**
     * 重置广告自动滚动位置占比
     */
    private static final int AD_RESET_AUTO_SCROLL_ENABLE_PROPORTION = 30;
    /**
     * Corner radius for the whole card; setData converts it with ViewRadiusUtils.toDp and then
     * ResourceUtils.toPx, and converts the icon layout's 4.0f the same way.
     */
    private static final int DEFAULT_RADIUS = 10;

    /**
     * Assigned only when handleVerticalInfoView makes the view visible, and not cleared when a
     * later call hides it; while it is null, exposeProportion returns at once.
     */
    private KxkSdkAdVerticalInfoView mAdVerticalInfoView;
    /**
     * Written by setData from ad.biddingAd == 1; the same test picks the bidding branch there.
     */
    private boolean mIsBiddingAd;
    /**
     * Latch that lets the scroll animation start once per exposure; it is reset only when exposure
     * falls to 30 or below.
     */
    private boolean mHasScroll;
    /**
     * Saved by setData before the null ad check, then read by buildDownLoaderApkView to build the
     * download and click params.
     */
    private String mHostEntrance;

    public NoteBottomAdView(Context context) {
        super(context);
    }

    public NoteBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteBottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up the two button views for a non-bidding ad so that exactly one is visible: the app
     * download button for special ad styles, the URL button otherwise. playReportReqId and
     * hostSource are accepted but not read here.
     */
    private void buildDownLoaderApkView(
            UgcSdkCommonDownLoadApkView downloadBtn,
            UgcSdkCommonDownLoadApkView downloadUrlBtn,
            AdsItem ad,
            String adJson,
            String adId,
            String playReportReqId,
            String hostSource) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The download builder needs a lifecycle owner, so a non-FragmentActivity context returns
        // early and leaves both buttons' visibility untouched.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        if (UgcSdkUnifyAdUtils.isSpecialAdStyle(ad)) {
            downloadBtn.setVisibility(VISIBLE);
            downloadUrlBtn.setVisibility(GONE);

            // Passing null rather than the ad's bottomButtonRgb lets the button use its default
            // text and background colors.
            if (AdBottomButtonChecker.hasCustomColor(ad)) {
                downloadBtn.setDownLoadViewTextAndBgColor(ad.appInfo.bottomButtonRgb);
            } else {
                downloadBtn.setDownLoadViewTextAndBgColor(null);
            }

            FragmentActivity activity = (FragmentActivity) context;
            // The lifecycle owner is the top fragment when there is one, else the activity, so the
            // download state follows whichever is shown on top.
            Fragment fragment = ActivityDecorHelper.getTopFragment(activity);
            DownloadViewBuilder downloadViewBuilt = new DownloadViewBuilder.Builder()
                    .setLifecycleOwner(null != fragment ? fragment : activity)
                    .setDownloadView(downloadBtn)
                    .setDownloadParams(AdParamUtils.buildDownloadParams(ad, 2, mHostEntrance, true))
                    .setClickListener(new AdDownloadClickListener(context, ad))
                    .setClickParams(AdParamUtils.buildClickParams(ad, mHostEntrance))
                    .setOpenCallback(isOpenLpPage -> {
                        // Event 304 is reported on every open callback, matching the 304 tag on
                        // both buttons; the landing page opens only when isOpenLpPage is true.
                        AdEventTracker.getInstance().reportEvent(304, ad);
                        if (isOpenLpPage) {
                            AdJumpUtils.openUrl(getContext(), adJson, null);
                        }
                    })
                    .setAdId(adId)
                    .build();
            // The attach listener only covers attaches that happen later, so if the card is
            // already on screen the attach handling is run directly at once.
            downloadBtn.setAttachToWindowListener(new AttachToWindowListener(downloadViewBuilt));
            if (isAttachedToWindow()) {
                downloadBtn.handleOnAttachToWindow();
            }
        } else {
            // Non-special styles show the URL button with the ad URL as its text and open the
            // encoded ad JSON on click.
            downloadBtn.setVisibility(GONE);
            downloadUrlBtn.setVisibility(VISIBLE);
            downloadUrlBtn.setContent(AdParamUtils.getAdUrl(ad));

            // TalkBack text and a click action are added only for a non-empty URL; an empty URL
            // leaves the button with no content description.
            if (!StringUtils2.isEmpty(AdParamUtils.getAdUrl(ad))) {
                String downloadUrlContentDesc = ResourceUtils.getFormattedString(
                        R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn,
                        AdParamUtils.getAdUrl(ad));

                AccessibilityUtils2.setContentDescription(downloadUrlBtn, downloadUrlContentDesc);
                AccessibilityUtils2.addClickAction(downloadUrlBtn, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }

            downloadUrlBtn.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    AdEventTracker.getInstance().reportEvent(304, ad);
                    AdJumpUtils.openUrl(NoteBottomAdView.this.getContext(), adJson, null);
                }
            });
        }
    }

    /**
     * 处理垂直信息视图
     *
     * @param shouldShowVerticalInfo 为 true 时隐藏垂直信息视图
     * @param adVerticalInfoView     垂直信息视图
     * @param ad                     广告数据
     * @param adName                 广告名称
     * @param adTitle                广告标题
     */
    private void handleVerticalInfoView(boolean shouldShowVerticalInfo,
                                        KxkSdkAdVerticalInfoView adVerticalInfoView,
                                        AdsItem ad,
                                        String adName,
                                        String adTitle) {
        // Returns with no change when either the view or the ad is null, so mAdVerticalInfoView
        // keeps its previous value.
        if (adVerticalInfoView == null || ad == null) {
            return;
        }
        // Despite its name, a true flag hides the view, as the Javadoc says; the hidden case does
        // not touch mAdVerticalInfoView.
        if (shouldShowVerticalInfo) {
            ViewUtils2.setViewVisibility(adVerticalInfoView, GONE);
            return;
        }
        mAdVerticalInfoView = adVerticalInfoView;
        ViewUtils2.setViewVisibility(adVerticalInfoView, VISIBLE);
        // initView comes before setScrollList, so the ad is bound before the name and title scroll
        // list is set.
        adVerticalInfoView.initView(ad);
        adVerticalInfoView.setScrollList(ad, adName, adTitle);
    }

    private void talkBackAdaptive(View topView,
                                  String name,
                                  TextView nameView,
                                  TextView titleView,
                                  String adTitleText) {
        // Returns unless all three views exist; the topView is the card itself in both of
        // setData's calls.
        if (topView == null || nameView == null || titleView == null) {
            return;
        }
        // The same non-empty name check guards both the card and the name view, each with its own
        // format string; an empty name leaves both without a description or click action.
        if (!StringUtils2.isEmpty(name)) {
            AccessibilityUtils2.setContentDescription(topView,
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_open_ad_page,
                            name));
            AccessibilityUtils2.addClickAction(topView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        if (!StringUtils2.isEmpty(name)) {
            AccessibilityUtils2.setContentDescription(nameView,
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_name_open_ad_page,
                            name));
            AccessibilityUtils2.addClickAction(nameView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        // The title view is checked on its own, so it can get TalkBack text even when the name is
        // empty.
        if (!StringUtils2.isEmpty(adTitleText)) {
            AccessibilityUtils2.setContentDescription(titleView,
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page,
                            adTitleText));
            AccessibilityUtils2.addClickAction(titleView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * 根据曝光比例控制垂直信息视图的滚动动画
     */
    public void exposeProportion(float proportion) {
        // Returns while no vertical info view has been shown, as with bidding ads before
        // onADLoaded or when the ad hides it.
        if (mAdVerticalInfoView == null) {
            return;
        }
        // Hysteresis: at 95 the animation starts and the latch is set; at 60 finishAnim(false)
        // runs but the latch stays, so going back to 95 does not restart it; only after a drop to
        // 30 or below does the next 90 or more start it again.
        if (proportion <= AD_RESET_AUTO_SCROLL_ENABLE_PROPORTION) {
            mHasScroll = false;
        }
        if (proportion >= AD_AUTO_SCROLL_PROPORTION) {
            if (!mHasScroll) {
                mHasScroll = true;
                mAdVerticalInfoView.startAnim();
            }
        } else {
            // Any exposure under 90 stops the animation, including values between 30 and 90 that
            // leave the latch alone.
            mAdVerticalInfoView.finishAnim(false);
        }
    }

    /**
     * 设置广告数据
     */
    public void setData(final OnlineVideo video, String hostEntrance) {
        // A null video or a null ad ends the call before any view is touched; the host entrance is
        // already saved when the ad turns out null.
        if (video == null) {
            return;
        }
        mHostEntrance = hostEntrance;
        final AdsItem ad = video.ad;
        if (ad == null) {
            return;
        }
        // Computed once and shared by the vertical info view and the cover loader, so both agree
        // on the layout.
        final boolean shouldShowVerticalInfo = AdDisplayChecker.shouldShowVerticalInfo(ad);
        // Encoded once here and used by every click path to open the ad page.
        final String adJson = JsonUtils.encode(video.ad);

        CardView iconLayout = findViewById(R.id.kxk_na_bottom_ad_top_layout);
        // Each clickable part gets its own number as a tag (card 301, icon layout 302, title 303,
        // buttons 304, name 305); 304 and 306 are also the event numbers reported on button and
        // tag clicks.
        iconLayout.setTag(302);

        KxkSdkAdVerticalInfoView adVerticalInfoView = findViewById(R.id.kxk_note_vertical_ad_right_view);
        setTag(301);

        KxkBottomAdCoverView adCover = findViewById(R.id.kxk_sdk_double_ad_cover);
        TextView adTag = findViewById(R.id.kxk_sdk_double_ad_tag);
        UgcCommonTextView adTitle = findViewById(R.id.kxk_sdk_double_ad_title_bottom);
        adTitle.setTag(303);
        FontTypeFaceUtils.setTypefaceByWeight(adTitle, FontTypeFaceUtils.FontWeight.MEDIUM_500);

        UgcCommonTextView adName = findViewById(R.id.kxk_sdk_double_ad_name);
        adName.setTag(305);

        UgcCommonTextView developer = findViewById(R.id.kxk_sdk_double_ad_developer);
        KxkView developerDivider = findViewById(R.id.kxk_sdk_double_ad_developer_divider);
        FontTypeFaceUtils.setTypefaceByWeight(developer, FontTypeFaceUtils.FontWeight.REGULAR_400);

        UgcCommonTextView version = findViewById(R.id.kxk_sdk_double_ad_version);
        KxkView versionDivider = findViewById(R.id.kxk_sdk_double_ad_version_divider);
        FontTypeFaceUtils.setTypefaceByWeight(version, FontTypeFaceUtils.FontWeight.REGULAR_400);

        UgcCommonTextView func = findViewById(R.id.kxk_sdk_double_ad_func);
        KxkView funcDivider = findViewById(R.id.kxk_sdk_double_ad_func_divider);
        FontTypeFaceUtils.setTypefaceByWeight(func, FontTypeFaceUtils.FontWeight.REGULAR_400);

        UgcCommonTextView permission = findViewById(R.id.kxk_sdk_double_ad_permission);
        KxkView permissionDivider = findViewById(R.id.kxk_sdk_double_ad_permission_divider);
        FontTypeFaceUtils.setTypefaceByWeight(permission, FontTypeFaceUtils.FontWeight.REGULAR_400);

        UgcCommonTextView privacy = findViewById(R.id.kxk_sdk_double_ad_privacy);
        FontTypeFaceUtils.setTypefaceByWeight(privacy, FontTypeFaceUtils.FontWeight.REGULAR_400);

        UgcSdkCommonDownLoadApkView downloadBtn = findViewById(R.id.kxk_sdk_double_ad_custom_download_btn);
        downloadBtn.setTag(304);
        UgcSdkCommonDownLoadApkView downloadUrlBtn = findViewById(R.id.kxk_sdk_double_ad_custom_download_btn_url);
        downloadUrlBtn.setTag(304);

        // The tag's text comes from UgcSdkUnifyAdUtils for the ad; tapping it opens the more
        // dialog set up below.
        adTag.setText(UgcSdkUnifyAdUtils.getAdTextWithTag(ad));
        setRadius(ResourceUtils.toPx(ViewRadiusUtils.toDp(DEFAULT_RADIUS)));
        iconLayout.setRadius(ResourceUtils.toPx(ViewRadiusUtils.toDp(4.0f)));

        adTag.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The anchor point is the horizontal center and the top edge of the tag on screen,
                // e.g. a 100 px wide tag at x = 40 gives x = 90; both values go to the dialog and
                // to BubbleDialogShower.
                int[] pos = new int[2];
                v.getLocationOnScreen(pos);
                pos[0] = pos[0] + v.getWidth() / 2;
                AdEventTracker.getInstance().reportEvent(306, ad);

                UgcSdkAdDoubleColumnMoreDialog dialog = UgcSdkAdDoubleColumnMoreDialog.newInstance(
                        NoteBottomAdView.this.getContext(),
                        VideoInfoConverter.convert(video),
                        pos[1],
                        1, null,
                        2);
                BubbleDialogShower.show(NoteBottomAdView.this.getContext(),
                        dialog,
                        R.layout.kxk_sdk_ad_double_column_more_dialog,
                        null,
                        pos[0],
                        pos[1]);
            }
        });

        // Shared click action: reports the click with the clicked view, then opens the ad JSON;
        // both branches route their click views to it.
        final OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                AdEventTracker.getInstance().reportClick(v, ad);
                AdJumpUtils.openUrl(NoteBottomAdView.this.getContext(), adJson, null);
            }
        };

        mIsBiddingAd = ad.biddingAd == 1;
        if (mIsBiddingAd) {
            // The card is clickable at once for bidding ads; onADLoaded sets the same listener
            // again after registering views.
            setOnClickListener(clickListener);
            ImmersiveParams params = new ImmersiveParams();
            params.setAdData(adJson);
            params.setImmersiveScences(10000);
            // Title, name and TalkBack text for bidding ads are filled only in onADLoaded, so they
            // stay as the layout has them until that callback runs with a non-null template.
            ImmersiveAdLoader immersiveAdLoader = new ImmersiveAdLoader(getContext(), params, new ImmersiveListenerV2() {
                @Override
                public void onADLoaded(IImmersiveAdResponseV2 template) {
                    // Name, title and icon layout go in as click views and both download buttons
                    // as creative views; the card itself is the container passed to registerView.
                    final List<View> clickViewList = new ArrayList<>();
                    final List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(adName);
                    clickViewList.add(adTitle);
                    clickViewList.add(iconLayout);
                    creativeViewList.add(downloadBtn);
                    creativeViewList.add(downloadUrlBtn);
                    if (template != null) {
                        template.registerView(NoteBottomAdView.this, clickViewList, creativeViewList, null);
                        String brand;
                        // The brand is the template's app name, falling back to its source, then
                        // to an empty string when both are null.
                        if (template.getAppName() == null) {
                            brand = template.getSource() == null ? "" : template.getSource();
                        } else {
                            brand = template.getAppName();
                        }
                        String title = template.getTitle();

                        // The true flag tells the helpers to use the template's brand and title
                        // rather than fields of the AdsItem.
                        final String adNameText = UgcSdkUnifyAdUtils.getSourceName(ad, true, brand);
                        final String adTitleText = UgcSdkUnifyAdUtils.getAdTitle(ad, true, title);

                        adName.setText(adNameText);
                        adTitle.setText(adTitleText);

                        talkBackAdaptive(NoteBottomAdView.this, adNameText, adName, adTitle, adTitleText);

                        NoteBottomAdView.this.setOnClickListener(clickListener);
                        // The vertical info view is shown only from this callback for bidding ads,
                        // so exposeProportion has no effect until it runs.
                        handleVerticalInfoView(shouldShowVerticalInfo, adVerticalInfoView, ad, adNameText, adTitleText);
                    }
                }

                @Override
                public void onClickAd(View view, boolean isClickBtn, long clickTime) {
                    // Clicks the ad SDK handles are reported through the same tracker used by the
                    // shared click action.
                    AdEventTracker.getInstance().reportClick(view, ad);
                }

                @Override
                public void onClickBtnPre(int type) {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onNoAd(String message) {
                }

                @Override
                public void onShow(IImmersiveAdResponseV2 template) {
                }
            });
            // Automatic loading is turned off; nothing shown here calls a load on this loader.
            immersiveAdLoader.setAutoLoad(false);
            // Bidding ads always show the download button with a fixed open detail text, and
            // buildDownLoaderApkView is not used for them.
            downloadBtn.setVisibility(VISIBLE);
            downloadUrlBtn.setVisibility(GONE);
            downloadBtn.setContent(ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail));
        } else {
            // The false flag with an empty fallback takes name and title from the AdsItem itself.
            final String name = UgcSdkUnifyAdUtils.getSourceName(ad, false, "");
            final String title = UgcSdkUnifyAdUtils.getAdTitle(ad, false, "");
            adTitle.setText(title);
            // Title, name, icon layout and card each get a listener that calls super.onViewClick
            // and then the shared click action.
            adTitle.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onViewClick(v);
                    clickListener.onViewClick(v);
                }
            });
            adName.setText(name);
            adName.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onViewClick(v);
                    clickListener.onViewClick(v);
                }
            });
            iconLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onViewClick(v);
                    clickListener.onViewClick(v);
                }
            });
            setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onViewClick(v);
                    clickListener.onViewClick(v);
                }
            });

            // The name is looked up again with the same arguments as name above, so both hold the
            // same text.
            String adNameText = UgcSdkUnifyAdUtils.getSourceName(ad, false, "");
            talkBackAdaptive(this, adNameText, adName, adTitle, title);

            // The video id is passed as the ad id for the download builder.
            buildDownLoaderApkView(
                    downloadBtn,
                    downloadUrlBtn,
                    video.ad,
                    adJson,
                    video.videoId,
                    video.ugcReqId,
                    video.hostSource);

            // Unlike the bidding branch, the vertical info view is set up right away here with the
            // AdsItem texts.
            handleVerticalInfoView(shouldShowVerticalInfo, adVerticalInfoView, ad, name, title);
        }

        // The video id serves as the request id of the image load report, alongside the ad's
        // preview image URL.
        String reqId = video.videoId;
        final String imageUrl = UgcSdkUnifyAdUtils.getPreviewImageUrl(ad);
        // 图片加载上报
        ImageLoadReportBean imageReportBean =
                new ImageLoadReportBean(imageUrl,
                        reqId,
                        "4",
                        null,
                        null,
                        null,
                        null,
                        "4");
        // The image load is reported before the cover starts loading, and the cover uses the same
        // URL and the vertical info flag.
        ImageLoadReporter.getInstance()
                .report(imageUrl, imageReportBean);

        // 加载广告封面图
        adCover.loadAdCover(shouldShowVerticalInfo, imageUrl);

        // appInfo may be null; each row below then hides, and a null appInfo hides every row and
        // divider.
        AdsItem.AppInfo appInfo = ad.appInfo;
        // 开发者
        if (developer != null) {
            // Developer and version need a non-empty string, while description, permission and
            // privacy only need a non-null value.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.developer)) {
                developer.setOnClickListener(v -> SheetLifecycleHelper.openInfoSheet(getContext(), ad, false));
                ViewUtils2.setViewVisibility(developer, VISIBLE);
                ViewUtils2.setViewVisibility(developerDivider, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(developer, GONE);
                ViewUtils2.setViewVisibility(developerDivider, GONE);
            }
        }

        // 版本，隐藏时同时隐藏前一项的分隔线
        if (version != null) {
            // The blocks must stay in this order: hiding an item also hides the divider before it,
            // which an earlier block may have made visible. With only a developer set, the
            // developer divider is shown, then hidden by the version block, and every later
            // divider ends hidden too.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.versionName)) {
                version.setOnClickListener(v -> SheetLifecycleHelper.openInfoSheet(getContext(), ad, false));
                ViewUtils2.setViewVisibility(version, VISIBLE);
                ViewUtils2.setViewVisibility(versionDivider, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(version, GONE);
                ViewUtils2.setViewVisibility(versionDivider, GONE);
                ViewUtils2.setViewVisibility(developerDivider, GONE);
            }
        }

        // 功能描述
        if (func != null) {
            // An empty but non-null description still shows the func row and opens the same info
            // sheet as developer and version.
            if (appInfo != null && appInfo.description != null) {
                func.setOnClickListener(v -> SheetLifecycleHelper.openInfoSheet(getContext(), ad, false));
                ViewUtils2.setViewVisibility(func, VISIBLE);
                ViewUtils2.setViewVisibility(funcDivider, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(func, GONE);
                ViewUtils2.setViewVisibility(funcDivider, GONE);
                ViewUtils2.setViewVisibility(versionDivider, GONE);
            }
        }

        // 权限
        if (permission != null) {
            // The permission row opens the permission sheet instead of the info sheet.
            if (appInfo != null && appInfo.permission != null) {
                permission.setOnClickListener(v -> SheetLifecycleHelper.openPermissionSheet(getContext(), ad, false));
                ViewUtils2.setViewVisibility(permission, VISIBLE);
                ViewUtils2.setViewVisibility(permissionDivider, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(permission, GONE);
                ViewUtils2.setViewVisibility(permissionDivider, GONE);
                ViewUtils2.setViewVisibility(funcDivider, GONE);
            }
        }

        // 隐私政策
        if (privacy != null) {
            // Privacy has no divider of its own; when it is hidden, the permission divider before
            // it is hidden.
            if (appInfo != null && appInfo.privacyPolicyUrl != null) {
                ViewUtils2.setViewVisibility(privacy, VISIBLE);
                privacy.setOnClickListener(v -> SheetLifecycleHelper.openPrivacySheet(getContext(), ad, false));
            } else {
                ViewUtils2.setViewVisibility(privacy, GONE);
                ViewUtils2.setViewVisibility(permissionDivider, GONE);
            }
        }

        // The show is reported last, after both branches and the info row are set, for bidding ads
        // too, whether or not onADLoaded has run.
        AdShowReporter.reportShow(ad, getContext());
    }
}
