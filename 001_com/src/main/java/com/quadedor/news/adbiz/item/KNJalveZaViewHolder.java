/*
 * Binds one ad entry of a double-column news feed to its card view and routes its clicks to the ad
 * landing page. The constructor looks up the views of one of three layouts, picks day or night
 * image options and text colours, and registers an attach/detach listener. onBindItem then fills
 * the title, source name, accessibility text, download or link button, icon, cover image, app-info
 * row, text sizes and exposure tracking. The adAttached and loadRetryCount fields are shared by
 * the cover-image callbacks, the attach listener and onViewRecycled, so that a failed cover is
 * reloaded once per binding. A click either opens the play intent (openAdIntent) or goes to
 * ImmersiveAdHelper.dealAdClick, and is then reported and forwarded to the page's NewsView through
 * notifyItemClick.
 */
package com.quadedor.news.adbiz.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.ad.config.AdActionHelper;
import app.ad.config.AdItemHelper;
import app.ad.config.DoubleColumnLayoutManager;
import app.ad.config.ImmersiveAdHelper;

import news.callback.AdExposureReporter;
import news.callback.ImageLoadListener;

import config.AdManager;

import ad.report.AdReporter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.quadedor.news.ad.coupon.KNAdBaseCouponView;
import com.quadedor.news.ad.download.view.AdNotifyViewBinder;
import com.quadedor.news.ad.download.view.KNAdCommonDownLoadApkView;
import com.quadedor.news.ad.promote.AdPromoteManager;
import com.quadedor.news.ad.promote.KNAdPromoteSlideView;
import com.quadedor.news.ad.sixelements.AdPopupHelper;
import com.quadedor.news.ad.view.KnAdConstraintLayout;
import com.quadedor.news.adapter.DownPointLongClickListener;
import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.adbiz.AdItemClickListener;
import com.quadedor.news.adbiz.KNAdDoubleColumnItemView;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.adapter.KNRecyclerViewHolder;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.AccessibilityUtils2;
import com.quadedor.news.base.utils.DeviceUtils;
import com.quadedor.news.base.utils.ImageLoadHelper2;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.KNDragDrops;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.TextFontSizeUtils;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNCommonTextView;
import com.quadedor.news.base.view.KNCoverImageView;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;
import com.quadedor.news.dplinks.KNWarmUpManager;
import com.quadedor.news.report.KNNewsExposableRelativeLayout;
import com.quadedor.news.utils.CoverRatioUtils;
import com.quadedor.news.utils.ImageLoadReporter;
import com.quadedor.news.utils.PlaybackRestrictionPolicy;
import com.quadedor.news.view.NewsView;

import app.ad.download.DownloadViewAttachListener;
import app.ad.download.VideoAdActionHandler;

import itemview.ExposeTarget;

import news.exposure.AdExposureController;

import app.host.HostConfigHolder;
import app.host.ViewRegistry;

import app.image.loader.ImageLoadOptions;
import app.image.loader.ImageLoader;

import imageoptions.IconImageOptions;

import install.AdInstallChecker;

import app.log4.LogUtil2;

import app.report.ExposeReportHelper;
import app.report.NewsReportHelper;

import app.common.state.RequestIdManager;

import uimode.UiModeUtils;

import videostatus.VideoStatusManager;

public class KNJalveZaViewHolder extends KNRecyclerViewHolder<KNNewsBaseViewInfo> implements ExposeTarget, AdItemClickListener
{
    private final static String TAG = "KNJalveZaViewHolder";
    /**
     * Starts at the 232dp default in pixels; loadConfig may replace it with a smaller configured
     * height, and bindAdLayout uses it as the fixed cover height when the blurred-background
     * switch is on.
     */
    private int topViewHeight = ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_232);
    /**
     * Default sizes in sp; loadConfig lowers them only to configured values inside (0,17) and
     * (0,12), and setTitleTextSizes divides them by the page fontScale.
     */
    private float titleTextSize = 17f;
    private float subTextSize = 12f;


    /**
     * Returns 0 when the image-load speed switch is on and 2 otherwise; the constructor passes the
     * result to setMaxWidth of all six ImageLoadOptions. It reads only the config singleton, so it
     * can run while the constructor is still assigning fields.
     */
    private int getCacheStrategy()
    {
        if(StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()){
            return 0;
        }
        return 2;
    }


    /**
     * 是否开启高斯模糊图片
     */
    private boolean videoCoverEnabled;

    protected ViewStub stubFirst;
    protected ViewStub stubSecond;
    /**
     * Handed to KNAdDoubleColumnItemView in bindVideoContainer; this class does not fill it
     * itself.
     */
    protected final ViewGroup videoContainer;

    /**
     * Its width/height ratio is set by bindAdLayout and its image by bindCoverImage;
     * clearCoverImages cancels its Glide request on detach and recycle.
     */
    public final KNCoverImageView coverImage;
    /**
     * Shown and loaded only when the ad passes AdItemHelper.isAdValid and videoCoverEnabled is
     * true; otherwise bindCoverImage sets it to GONE.
     */
    protected final ImageView coverBgImage;

    /**
     * Receives the same title text as titleBottomView; bindAdInfoViews shows it only for valid ads
     * with videoCoverEnabled, so in practice one of the two titles is visible.
     */
    protected final KNCommonTextView titleTopView;
    /**
     * scoreView, downloadNumView and promoteSloganView form one group: bindAdInfoViews shows
     * either the slogan or the score with the download count, never both.
     */
    protected final KNCommonTextView scoreView;
    protected final KNCommonTextView downloadNumView;
    protected final TextView tagView;
    protected final TextView titleBottomView;
    protected final KNCommonTextView nameView;
    protected final KNCommonTextView promoteSloganView;

    /**
     * Container of the app-info row; onBindItem passes it to bindAppInfoViews as that method's
     * topLayout parameter.
     */
    protected final ViewGroup bottomLayout;

    /**
     * Each info view except privacyView has a divider next to it; bindAppInfoViews toggles a view
     * and its divider together.
     */
    protected final KNCommonTextView developerView;
    protected final View developerDivider;
    protected final KNCommonTextView versionView;
    protected final View versionDivider;
    protected final KNCommonTextView funcView;
    protected final View funcDivider;
    protected final KNCommonTextView permissionView;
    protected final View permissionDivider;
    protected final KNCommonTextView privacyView;


    /**
     * Holds the cover area; bindAdLayout sets either its fixed height or its width/height ratio,
     * and bindVideoContainer registers it as the exposure view of a KNAdDoubleColumnItemView root.
     */
    protected final KnAdConstraintLayout topLayout;
    protected final View topChildLayout;
    protected final LinearLayout downloadBtnLayout;
    protected final ImageView iconView;
    protected final ViewGroup headImgContainer;
    /**
     * rootView and rootContainer are both tagged 201; rootView also gets the card click listener,
     * the exposure data and the talkback description.
     */
    protected final ViewGroup rootView;
    protected final ViewGroup rootContainer;
    public final ImageView feedbackView;
    /**
     * Inflated on the first bind only, through inflateDebugStub, which then keeps the inflated
     * view in debugView.
     */
    protected final ViewStub debugStub;
    private View debugView;

    /**
     * When the layout has downloadBtnV2, onBindItem binds only that button; otherwise it binds
     * downloadBtn and downloadBtnUrl as a pair, one of which is hidden.
     */
    protected final KNAdCommonDownLoadApkView downloadBtn;
    protected final KNAdCommonDownLoadApkView downloadBtnV2;
    protected final KNAdCommonDownLoadApkView downloadBtnUrl;

    /**
     * Only couponView1 is used here: bindVideoContainer hands it to the double-column root view as
     * it is.
     */
    protected KNAdBaseCouponView couponView1;
    protected KNAdBaseCouponView couponView2;
    protected KNAdBaseCouponView couponView3;

    /**
     * Set by the first successful cover load so adListener.onImgLoadingComplete fires once; this
     * class never clears it, so later loads on the same holder do not notify again.
     */
    protected boolean imageLoaded;

    protected final Context context;
    protected final AdExposureReporter adListener;
    /**
     * Key for AdManager page config (fontScale, compactLayout, report channel and source) and for
     * ViewRegistry.getView, which supplies the NewsView for clicks and intent interception.
     */
    private final int pageHashCode;
    /**
     * Fallback owner for the download binders, used only when the context is not a
     * FragmentActivity.
     */
    private final LifecycleOwner lifecycleOwner;

    /**
     * May be null; getAdSessionId then returns an empty string for reports and popups.
     */
    public KNNewsAdapter.AdSessionProvider sessionProvider;

    /**
     * Created by AdPromoteManager from itemView; bindVideoContainer hides it on each bind, and
     * onBindItem sets its callback to reportVideoClick.
     */
    private final KNAdPromoteSlideView promoteSlideView;
    /**
     * Day and night variants of each option set differ only in their placeholder and error
     * drawables; the constructor picks one trio into coverPlaceholder, iconPlaceholder and
     * cropPlaceholder.
     */
    private final ImageLoadOptions placeholderOptions;
    private final ImageLoadOptions placeholderNightOptions;
    private final ImageLoadOptions cropPlaceholderOptions;
    private final ImageLoadOptions cropNightPlaceholderOptions;

    private final ImageLoadOptions cropDefaultOptions;

    private final ImageLoadOptions cropNightOptions;

    /**
     * Resolved once from pageHashCode; used as the page id in reports, ad requests, download
     * params and exposure data.
     */
    private final String pageId;

    /**
     * renderTopViewImage receives these three in this order: coverPlaceholder loads the blurred
     * background, iconPlaceholder the cover of a valid ad, and cropPlaceholder the cover of any
     * other ad.
     */
    protected final ImageLoadOptions coverPlaceholder;
    protected final ImageLoadOptions iconPlaceholder;
    protected final ImageLoadOptions cropPlaceholder;

    /**
     * 长按点击事件回调
     */
    private final DownPointLongClickListener adCallback;


    /*
    *  头图加载失败的次数，用于决定是否重新加载
    * */
    private  int loadRetryCount = 0;

    /**
     * Written in onLoadFailed, true only after the first failure of a binding, and cleared again
     * when the retry is posted, in the attach handler and in onViewRecycled; the attach and detach
     * handlers read it.
     */
    private  boolean adAttached = false;


    public KNJalveZaViewHolder(@NonNull ViewGroup parent, int pageHashCode, KNNewsAdapter.AdSessionProvider sessionProvider, DownPointLongClickListener callback, LifecycleOwner lifecycleOwner, AdExposureReporter listener)
    {
        // inflateItemView runs inside super(), before any field of this object exists, so getLayoutRes
        // must stay static and must not depend on instance state.
        super(KNRecyclerViewHolder.inflateItemView(getLayoutRes(), parent));
        // FIT_CENTER with disk cache; forceCircle follows the image-load speed switch, and max
        // width takes getCacheStrategy's 0 or 2.
        this.placeholderOptions = new ImageLoadOptions.ImageOptionsBuilder().setPlaceholderResId(R.drawable.kn_ad_drawable_place_holder).
                        setErrorResId(R.drawable.kn_ad_drawable_place_holder).setDiskCache(true).setScaleType(ImageView.ScaleType.FIT_CENTER).
                        setMaxWidth(getCacheStrategy()).setForceCircle(isAdSwitchOn())
                .build();

        this.placeholderNightOptions = new ImageLoadOptions.ImageOptionsBuilder().setPlaceholderResId(R.drawable.kn_ad_drawable_place_holder_night).
                        setErrorResId(R.drawable.kn_ad_drawable_place_holder_night).setDiskCache(true).setScaleType(ImageView.ScaleType.FIT_CENTER).
                        setMaxWidth(getCacheStrategy()).setForceCircle(isAdSwitchOn())
                .build();

        // The crop variants add cross-fade and setMaxHeight(85) on top of CENTER_CROP; they become
        // coverPlaceholder for the blurred background load.
        this.cropPlaceholderOptions = new ImageLoadOptions.ImageOptionsBuilder().setPlaceholderResId(R.drawable.kn_ad_drawable_place_holder).
                        setErrorResId(R.drawable.kn_ad_drawable_place_holder).setDiskCache(true).setCrossFade(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP).setMaxHeight(85).
                        setMaxWidth(getCacheStrategy()).setForceCircle(isAdSwitchOn())
                .build();

        this.cropNightPlaceholderOptions = new ImageLoadOptions.ImageOptionsBuilder().setPlaceholderResId(R.drawable.kn_ad_drawable_place_holder_night).
                        setErrorResId(R.drawable.kn_ad_drawable_place_holder_night).setDiskCache(true).
                        setCrossFade(true).setScaleType(ImageView.ScaleType.CENTER_CROP).setMaxHeight(85).setForceCircle(isAdSwitchOn()).
                        setMaxWidth(getCacheStrategy())
                .build();

        // Plain CENTER_CROP without cross-fade; these become cropPlaceholder, the cover options
        // for ads that fail AdItemHelper.isAdValid.
        this.cropDefaultOptions = new ImageLoadOptions.ImageOptionsBuilder().setPlaceholderResId(R.drawable.kn_ad_drawable_place_holder).
                        setErrorResId(R.drawable.kn_ad_drawable_place_holder).setDiskCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP).setMaxWidth(getCacheStrategy()).
                        setForceCircle(isAdSwitchOn())
                .build();

        this.cropNightOptions = new ImageLoadOptions.ImageOptionsBuilder().setPlaceholderResId(R.drawable.kn_ad_drawable_place_holder_night).
                        setErrorResId(R.drawable.kn_ad_drawable_place_holder_night).setDiskCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP).setMaxWidth(getCacheStrategy()).
                        setForceCircle(isAdSwitchOn())
                .build();

        // Taken from the parent, so it is the context that openAdIntent starts activities from and
        // that bindDownloadView checks for FragmentActivity.
        this.context = parent.getContext();
        this.pageHashCode = pageHashCode;
        this.lifecycleOwner = lifecycleOwner;
        this.sessionProvider = sessionProvider;
        this.adListener = listener;
        // Must follow the pageHashCode assignment, since both this lookup and loadConfig key on
        // it.
        this.pageId = AdManager.getInstance().getPageId(pageHashCode);

        // Runs before the views are looked up because it touches only numeric fields; onBindItem
        // calls it again so config changes apply on rebind.
        loadConfig();

        videoContainer = itemView.findViewById(R.id.kxk_sdk_double_column_ad_video_container);
        coverImage = itemView.findViewById(R.id.kxk_sdk_double_ad_Cover);
        coverBgImage = itemView.findViewById(R.id.kxk_sdk_double_ad_Cover_bg);
        titleTopView = itemView.findViewById(R.id.kxk_sdk_double_ad_title_top);
        scoreView = itemView.findViewById(R.id.kxk_sdk_double_ad_score);
        downloadNumView = itemView.findViewById(R.id.kxk_sdk_double_ad_download_num);
        tagView = itemView.findViewById(R.id.kxk_sdk_double_ad_tag);

        titleBottomView = (TextView) itemView.findViewById(R.id.kxk_sdk_double_ad_title_bottom);
        // Integer tags 201 to 205 mark the card's regions (root, cover area, bottom title, name
        // and avatar, download buttons); 205 is also the value the download click paths pass to
        // AdReporter.reportAdClickEvent.
        titleBottomView.setTag(203);

        nameView = (KNCommonTextView) itemView.findViewById(R.id.kxk_sdk_double_ad_name);
        nameView.setTag(204);


        this.promoteSloganView = (KNCommonTextView) itemView.findViewById(R.id.kxk_sdk_double_ad_promoteSlogan);


        //以下是六要素解析视图
        bottomLayout = itemView.findViewById(R.id.kxk_sdk_six_element_layout_bottom);
        // These views may not exist in every layout variant; the later bind code checks each of
        // them for null before use.
        developerView = itemView.findViewById(R.id.kxk_sdk_double_ad_developer);
        developerDivider = itemView.findViewById(R.id.kxk_sdk_double_ad_developer_devider);
        KNFontTypeFaceUtils.setFontWeight(developerView, KNFontTypeFaceUtils.FontWeight.REGULAR_400);

        versionView = itemView.findViewById(R.id.kxk_sdk_double_ad_version);
        KNFontTypeFaceUtils.setFontWeight(versionView, KNFontTypeFaceUtils.FontWeight.REGULAR_400);

        versionDivider = itemView.findViewById(R.id.kxk_sdk_double_ad_version_devider);
        funcView = itemView.findViewById(R.id.kxk_sdk_double_ad_func);
        KNFontTypeFaceUtils.setFontWeight(funcView, KNFontTypeFaceUtils.FontWeight.REGULAR_400);
        funcDivider = itemView.findViewById(R.id.kxk_sdk_double_ad_func_devider);

        permissionView = itemView.findViewById(R.id.kxk_sdk_double_ad_permission);
        KNFontTypeFaceUtils.setFontWeight(permissionView, KNFontTypeFaceUtils.FontWeight.REGULAR_400);

        permissionDivider = itemView.findViewById(R.id.kxk_sdk_double_ad_permission_devider);
        privacyView = itemView.findViewById(R.id.kxk_sdk_double_ad_privacy);
        topLayout = (KnAdConstraintLayout) itemView.findViewById(R.id.kxk_sdk_double_ad_top_layout);

        topLayout.setTag(202);

        topChildLayout = itemView.findViewById(R.id.kxk_sdk_double_ad_top_child_layout);

        KNFontTypeFaceUtils.setFontWeight(privacyView, KNFontTypeFaceUtils.FontWeight.REGULAR_400);

        downloadBtnLayout = itemView.findViewById(R.id.kxk_sdk_download_btn_layout);
        iconView =  itemView.findViewById(R.id.kxk_sdk_small_double_column_ad_icon);
        headImgContainer = (ViewGroup) itemView.findViewById(R.id.kxk_sdk_double_ad_head_img_container);
        // findViewById returns null when the inflated layout lacks this id, so the tag is set only
        // when present.
        if(headImgContainer != null)
        {
            headImgContainer.setTag(204);
        }


        rootView = (ViewGroup) itemView.findViewById(R.id.kxk_sdk_double_column_ad_root);
        rootContainer = (ViewGroup)itemView.findViewById(R.id.ad_root_container);
        rootView.setTag(201);
        rootContainer.setTag(201);
        feedbackView = itemView.findViewById(R.id.kn_news_feedback);

        //卡片四角裁剪
        RoundedCornerUtils.setCornerRadiusLevel(rootContainer, 2);

        debugStub = itemView.findViewById(R.id.kn_stub_debug_flag);

        downloadBtn = itemView.findViewById(R.id.kxk_sdk_double_ad_custom_download_btn);
        // 滑动下载按钮V2
        downloadBtnV2 = itemView.findViewById(R.id.kxk_sdk_double_ad_custom_download_btn_v2);
        downloadBtnUrl = itemView.findViewById(R.id.kxk_sdk_double_ad_custom_download_btn_url);

        // Each layout variant holds only some of the three buttons, so every tag is guarded.
        if(downloadBtn != null)
        {
            downloadBtn.setTag(205);
        }

        if(downloadBtnUrl != null)
        {
            downloadBtnUrl.setTag(205);
        }

        if(downloadBtnV2 != null)
        {
            downloadBtnV2.setTag(205);
        }

        topLayout.setTag(202);

        // Inflated here once; this holder keeps the same slide view across binds and only swaps
        // its callback.
        promoteSlideView =  AdPromoteManager.getInstance().inflateSlideView(itemView);

        // Narrows the name field as the system font grows: levels up to 4 allow 7 ems, 5 gives 6,
        // 6 gives 5, and anything larger 3; for example level 6 limits the name to 5 ems.
        int fontLevel = TextFontSizeUtils.getSystemFontLevel(context);
        if (fontLevel <= 4) {
            nameView.setMaxEms(7);
        } else if (fontLevel == 5) {
            nameView.setMaxEms(6);
        } else if (fontLevel == 6) {
            nameView.setMaxEms(5);
        } else {
            nameView.setMaxEms(3);
        }

        // Outside the revamp, NightModeUtils2 themes each view; in the revamp these calls are
        // skipped and the night colours below are set explicitly instead.
        boolean isAdRevamp = AdManager.getInstance().isAdRevamp(pageHashCode);

        if(!isAdRevamp){
            NightModeUtils2.applyNightMode(rootView);
            NightModeUtils2.applyNightMode(titleTopView);
            NightModeUtils2.applyNightMode(scoreView);
            NightModeUtils2.applyNightMode(downloadNumView);
            NightModeUtils2.applyNightMode(tagView);
            NightModeUtils2.applyNightMode(promoteSloganView);
            NightModeUtils2.applyNightMode(titleBottomView);
            NightModeUtils2.applyNightMode(nameView);
            NightModeUtils2.applyNightMode(downloadBtn);
            NightModeUtils2.applyNightMode(downloadBtnUrl);

            NightModeUtils2.applyNightMode(developerView);
            NightModeUtils2.applyNightMode(versionView);
            NightModeUtils2.applyNightMode(funcView);
            NightModeUtils2.applyNightMode(permissionView);
            NightModeUtils2.applyNightMode(privacyView);

            NightModeUtils2.applyNightMode(iconView);
        }
        // Only night mode with the revamp gets night placeholders and night text colours; night
        // mode without the revamp takes the same day options and colours as day mode, for example
        // primary_light on titleBottomView.
        if (NightModeUtils2.isNightMode()) {
            if (isAdRevamp){
                coverPlaceholder = cropNightPlaceholderOptions;
                iconPlaceholder = placeholderNightOptions;
                cropPlaceholder = cropNightOptions;
                titleTopView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                titleBottomView.setTextColor(ResourceUtils.getColor(R.color.kn_base_color_text_page_primary_dark));
                nameView.setTextColor(ResourceUtils.getColor(R.color.kn_ad_color_double_column_ad_name_color_night));
                scoreView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                downloadNumView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                tagView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                promoteSloganView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
            } else {
                coverPlaceholder = cropPlaceholderOptions;
                iconPlaceholder = placeholderOptions;
                cropPlaceholder = cropDefaultOptions;
                titleTopView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                titleBottomView.setTextColor(ResourceUtils.getColor(R.color.kn_base_color_text_page_primary_light));
                nameView.setTextColor(ResourceUtils.getColor(R.color.kn_ad_color_double_column_ad_name_color));
                scoreView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                downloadNumView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                tagView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
                promoteSloganView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
            }
        } else {
            coverPlaceholder = cropPlaceholderOptions;
            iconPlaceholder = placeholderOptions;
            cropPlaceholder = cropDefaultOptions;
            titleTopView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
            titleBottomView.setTextColor(ResourceUtils.getColor(R.color.kn_base_color_text_page_primary_light));
            nameView.setTextColor(ResourceUtils.getColor(R.color.kn_ad_color_double_column_ad_name_color));
            scoreView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
            downloadNumView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
            tagView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
            promoteSloganView.setTextColor(ResourceUtils.getColor(R.color.kn_sdk_double_column_video_type_title_color_night));
        }

        // Used by the long-press listener in onBindItem; a null callback silently ignores long
        // presses.
        this.adCallback = callback;

        // 视图生命周期监听：重新挂载时重新加载头图，移除时取消图片加载
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                // Reload on reattach runs only with the speed switch on and after adAttached was
                // left true; otherwise the earlier load stays as it is.
                if(!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()){
                    return;
                }

                if(!adAttached){
                    return;
                }

                // 获取当前viewholder绑定的资源，可能已经被回收

                if (null == data) {
                    return;
                }
                // data is the item currently bound to this holder, which may have changed since
                // the view last detached.
                KNNewsBaseViewInfo item = (KNNewsBaseViewInfo) data;

                if(item.onlineVideo == null){
                    return;
                }

                KNVideo video = item.onlineVideo;

                KNAdsItem ad = video.ad;
                if (ad != null) {
                    // Bidding ads are bound through onAdClick rather than the icon and cover path,
                    // so there is nothing to reload here.
                    if (ad.biddingAd == 1) {
                        return;
                    }

                    //重新设定标记位，允许根据绑定的数据信息重新刷新一次item view
                    adAttached = false;
                    // Same icon and cover calls as onBindItem, reusing the coverUrlAppend that
                    // onBindItem stored on the item.
                    String iconUrl = AdItemHelper.resolveAdImageUrl(ad, false, "");
                    loadIcon(iconUrl, iconView);

                    // Passing false makes renderTopViewImage rerun both the layout sizing and the
                    // cover load.
                    KNJalveZaViewHolder.this.renderTopViewImage(video,  item.coverUrlAppend,
                            coverBgImage, coverImage, coverPlaceholder,
                            iconPlaceholder, cropPlaceholder,false);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                // Cancels image requests only when the flag is set; clearCoverImages also returns
                // early when the speed switch is off.
                if (adAttached){
                    clearCoverImages();
                }
            }
        });
    }

    /** 取消头图加载， 释放资源 */
    private void clearCoverImages()
    {

        /*
        * 只有开关打开的情况下才需要对图片进行解绑
        * */

        if(!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()){
            // With the switch off the loads are left to Glide's own lifecycle handling.
            return;
        }

        Context ctx = itemView.getContext();
        // Glide.with refuses a destroyed activity, so the check must come before it.
        if (DeviceUtils.isContextDestroyed(ctx)) {
            return;
        }
        // Clears the cover, the blurred background and the icon; each cleared target stops its
        // pending load and releases its bitmap.
        RequestManager rm = Glide.with(ctx);
        rm.clear(coverImage);
        rm.clear(coverBgImage);
        rm.clear(iconView);
    }

    /**
     * Same switch as getCacheStrategy; here it sets forceCircle on every option set.
     */
    private boolean isAdSwitchOn(){
        return StrategyConfigManager.getInstance().isImageLoadSpeedSwitch();
    }

    /**
     * Static because super() calls it before any instance field exists; the layout follows the
     * global DoubleColumnLayoutManager type, with kn_news_ad_item_layout for every other type.
     */
    private static int getLayoutRes()
    {
        switch (DoubleColumnLayoutManager.getInstance().getLayoutType()) {
            case LAYOUT_TYPE_DOUBLE_AD_UI_V2:
                return R.layout.kn_news_ad_item_layout_v2;
            case LAYOUT_TYPE_DOUBLE_AD_UI_V3:
                return R.layout.kn_news_ad_item_layout_v3;
            default:
                return R.layout.kn_news_ad_item_layout;
        }
    }

    /**
     * Loads the blurred background and the cover for an ad video; returns without work when video,
     * its ad or coverImage is null. In no-picture mode the foreground cover is not loaded, but the
     * background still is when videoCoverEnabled.
     */
    private void bindCoverImage(final KNVideo video, final String coverImageUrl, ImageView coverBgImage,
                                KNCoverImageView coverImage, final ImageLoadOptions placeholder,
                                final ImageLoadOptions loadingAndFailOptions, final ImageLoadOptions loadingAndFailOptions2)
    {

        if (video != null && video.ad != null)
        {
            KNAdsItem ad = video.ad;
            if (null != coverImage)
            {
                // Despite the local name, the branch follows AdItemHelper.isAdValid, the same test
                // bindAdLayout and setCoverScaleType use.
                boolean isSpecialAdStyle = AdItemHelper.isAdValid(ad);
                boolean isNoPicMode = HostConfigHolder.getHostConfig().isNoPictureMode();
                coverImage.setNoPicMode(isNoPicMode, 0.0F);
                if (isSpecialAdStyle)
                {
                    //根据高斯模糊开关决定是否加载高斯模糊背景
                    if(videoCoverEnabled){
                        // The background uses the cross-fading crop options, so it fills its view
                        // behind the FIT_CENTER cover.
                        ViewUtils.setVisibilityIfChanged(coverBgImage, View.VISIBLE);
                        ImageLoader.getInstance().load(context, coverImageUrl, coverBgImage,
                                placeholder);
                    }else{
                        ViewUtils.setVisibilityIfChanged(coverBgImage, View.GONE);
                    }

                    if (!isNoPicMode)
                    {
                        final String url = coverImageUrl;
                        // Width -1 is passed to ImageLoadHelper2; the listener reports completion
                        // and handles the retry.
                        ImageLoadHelper2.load(context, url,
                                -1, coverImage,
                                loadingAndFailOptions, new ImageLoadListener<Drawable>(url)
                                {
                                    // Rebinds from the holder's fields, not the listener's
                                    // parameters, so the reload uses the current views and option
                                    // trio.
                                    private void reloadCover(KNVideo video, String coverImageUrl) {
                                        renderTopViewImage(video, coverImageUrl,
                                                KNJalveZaViewHolder.this.coverBgImage,
                                                KNJalveZaViewHolder.this.coverImage, coverPlaceholder,
                                                iconPlaceholder, cropPlaceholder, false);
                                    }
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource,
                                                                   boolean isFirstResource)
                                    {
                                        // Notifies adListener only on the first success for this
                                        // holder; later successes skip the callback.
                                        if (!imageLoaded) {
                                            imageLoaded = true;
                                            if (adListener != null) {
                                                adListener.onImgLoadingComplete();
                                            }
                                        }

                                        // Returns the superclass result so ImageLoadListener's own
                                        // handling still decides whether Glide sets the drawable.
                                        return super.onResourceReady(resource, model, target,
                                                dataSource, isFirstResource);
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                                Object model,
                                                                Target<Drawable> target,
                                                                boolean isFirstResource)
                                    {

                                        /*
                                        *  头图首次加载失败时，重新加载一次
                                        * */

                                        adAttached = loadRetryCount == 0;
                                        // Trace: first failure, count 0, so adAttached becomes
                                        // true and count 1; with the switch on the flag is cleared
                                        // and one reload is posted. A second failure sees count 1,
                                        // so no reload. Only onViewRecycled resets the count.
                                        loadRetryCount++;

                                        if (adAttached && StrategyConfigManager.getInstance().isImageLoadSpeedSwitch())
                                        {
                                            adAttached = false;
                                            // Posted to the view's message queue so the reload
                                            // starts after Glide's failure callback returns.
                                            itemView.post(() -> reloadCover(video, coverImageUrl));
                                        }

                                        return super.onLoadFailed(e, model, target, isFirstResource);
                                    }
                                });
                    }
                }
                else
                {
                    // Covers of ads that fail isAdValid use loadingAndFailOptions2
                    // (cropPlaceholder) and never load the blurred background.
                    if (!isNoPicMode)
                    {
                        final String url = coverImageUrl;
                        ImageLoadHelper2.load(context, url,
                                -1, coverImage,
                                loadingAndFailOptions2, new ImageLoadListener<Drawable>(url)
                                {
                                    // Same single retry as the valid-ad branch, sharing
                                    // loadRetryCount and adAttached with it.
                                    private void reloadCover(KNVideo video, String coverImageUrl) {
                                        renderTopViewImage(video, coverImageUrl,
                                                KNJalveZaViewHolder.this.coverBgImage,
                                                KNJalveZaViewHolder.this.coverImage, coverPlaceholder,
                                                iconPlaceholder, cropPlaceholder, false);
                                    }
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource,
                                                               boolean isFirstResource)
                                    {
                                        if (!imageLoaded) {
                                            imageLoaded = true;
                                            if (adListener != null) {
                                                adListener.onImgLoadingComplete();
                                            }
                                        }

                                        return super.onResourceReady(resource, model, target,
                                                dataSource, isFirstResource);
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                                Object model,
                                                                Target<Drawable> target,
                                                                boolean isFirstResource)
                                    {
                                        /*
                                        *  头图首次加载失败时，重新加载一次
                                        * */

                                        adAttached = loadRetryCount == 0;
                                        loadRetryCount++;

                                        if (adAttached && StrategyConfigManager.getInstance().isImageLoadSpeedSwitch())
                                        {
                                            adAttached = false;
                                            itemView.post(() -> reloadCover(video, coverImageUrl));
                                        }
                                        return super.onLoadFailed(e, model, target, isFirstResource);
                                    }
                                });
                    }
                }

                // Applied whether or not an image was requested, as long as coverImage exists.
                KNDragDrops.INSTANCE.fitDragAndDrop(coverImage);
            }
        }
    }

    /**
     * Divides by the page fontScale so text keeps its size when the page scales; for example 17sp
     * at fontScale 1.25 becomes 13.6sp. The fourth view, the promote slogan in onBindItem, gets
     * subTextSize unscaled.
     */
    private void setTitleTextSizes(KNCommonTextView tvSlogan, KNCommonTextView tvScore, KNCommonTextView tvNum, KNCommonTextView mLabelTv) {
        float fontScale = AdManager.getInstance().getPageConfig(pageHashCode).fontScale;
        if(tvSlogan != null) {
            tvSlogan.setTextSize(titleTextSize / fontScale);
        }
        if (tvScore != null) {
            tvScore.setTextSize(subTextSize / fontScale);
        }
        if (tvNum != null) {
            tvNum.setTextSize(subTextSize / fontScale);
        }
        if (mLabelTv != null) {
            mLabelTv.setTextSize(subTextSize);
        }
    }

    /**
     * Single entry point used by onBindItem; it just forwards to setTitleTextSizes.
     */
    private void setTextSizes(KNCommonTextView tvSlogan, KNCommonTextView tvScore, KNCommonTextView tvNum, KNCommonTextView mLabelTv) {
        setTitleTextSizes(tvSlogan, tvScore, tvNum, mLabelTv);
    }

    /**
     * 绑定六要素控件数据
     * */
    private void bindAppInfoViews(final ViewGroup topLayout,
            final KNCommonTextView developerView,
            final KNCommonTextView versionView,
            final KNCommonTextView funcView,
            final KNCommonTextView permissionView,
            final KNCommonTextView privacyView,
            final View versionDivider,
            final View funcDivider,
            final View permissionDivider,
            final KNAdsItem ad,
            final View developerDivider,
                                         int position)
    {

        // DSP bidding ads hide the whole app-info row and leave the row's children as the previous
        // bind set them.
        boolean isDoubleAd = AdItemHelper.isDspBiddingAd(ad);

        if(isDoubleAd){
            topLayout.setVisibility(View.GONE);
            return;
        }


        // Compact text is used only when the page config asks for it and the density index is
        // above 2.
        boolean isAdRevamp = AdManager.getInstance().getPageConfig(pageHashCode).compactLayout;
        boolean isNeedCompact = TextFontSizeUtils.getDensityIndex(context) > 2
                && isAdRevamp;
        // Any layout type whose value is above 0 counts as a double style here and in
        // bindAdInfoViews.
        boolean isDoubleStyle = DoubleColumnLayoutManager.getInstance().getLayoutType().value() > 0;

        if (isNeedCompact) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because the dimension is already in pixels; it
            // is applied to the fields, which are the same views onBindItem passes in.
            float textSize = ResourceUtils.getDimenPixelSize(isDoubleStyle ? R.dimen.kn_common_dimen_dp_7 : R.dimen.kn_common_dimen_dp_8);
            this.developerView.setTextSize(0, textSize);
            this.versionView.setTextSize(0, textSize);
            this.funcView.setTextSize(0, textSize);
            this.permissionView.setTextSize(0, textSize);
            this.privacyView.setTextSize(0, textSize);
        }


        // Counts the visible items so dividers can be hidden when there is nothing to separate.
        int visibleNumber = 0;
        // 开发者
        if (developerView != null)
        {
            // Each item shows only when its AppInfo field is present; developer and version also
            // need it non-empty.
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            if (appInfo == null || TextUtils.isEmpty(appInfo.developer)) {
                ViewUtils.setVisibilityIfChanged(developerView, View.GONE);
                ViewUtils.setVisibilityIfChanged(developerDivider, View.GONE);
            } else {
                ViewUtils.setVisibilityIfChanged(developerView, View.VISIBLE);
                ViewUtils.setVisibilityIfChanged(developerDivider, View.VISIBLE);
                developerView.setOnClickListener(v -> onDeveloperClick(ad, topLayout, position, v));
                visibleNumber++;

            }
        }

        // 版本号
        if (versionView != null)
        {
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            if (appInfo == null || TextUtils.isEmpty(appInfo.versionName)) {
                ViewUtils.setVisibilityIfChanged(versionView, View.GONE);
                ViewUtils.setVisibilityIfChanged(versionDivider, View.GONE);
            } else {
                // The label is a fixed string resource (a shorter variant when compact in a double
                // style); versionName only decides whether the item shows.
                if(isDoubleStyle) {
                    if(isNeedCompact){
                        versionView.setText(ResourceUtils.getString(R.string.kn_ad_string_six_element_version_tv_v2));
                    }else{
                        versionView.setText(ResourceUtils.getString(R.string.kn_ad_string_six_element_version_tv));
                    }
                }else{
                    versionView.setText(ResourceUtils.getString(R.string.kn_ad_string_six_element_version_tv));
                }
                ViewUtils.setVisibilityIfChanged(versionView, View.VISIBLE);
                ViewUtils.setVisibilityIfChanged(versionDivider, View.VISIBLE);
                versionView.setOnClickListener(v -> onVersionClick(ad, topLayout, position, v));
                visibleNumber++;
            }
        }

        // 功能
        if (funcView != null)
        {
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            // Only null hides this item; an empty description still shows it, while the final
            // check treats empty as absent. With all fields empty except description "", the item
            // is made visible but the whole row is then hidden.
            if (appInfo == null || appInfo.description == null) {
                ViewUtils.setVisibilityIfChanged(funcView, View.GONE);
                ViewUtils.setVisibilityIfChanged(funcDivider, View.GONE);
            }
            else
            {
                funcView.setOnClickListener(v -> onDescriptionClick(ad, topLayout, position, v));
                ViewUtils.setVisibilityIfChanged(funcView, View.VISIBLE);
                ViewUtils.setVisibilityIfChanged(funcDivider, View.VISIBLE);
                visibleNumber++;
            }
        }

        // 权限
        if (permissionView != null)
        {
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            if (appInfo == null || appInfo.permission == null) {
                ViewUtils.setVisibilityIfChanged(permissionView, View.GONE);
                ViewUtils.setVisibilityIfChanged(permissionDivider, View.GONE);
            } else {
                ViewUtils.setVisibilityIfChanged(permissionView, View.VISIBLE);
                ViewUtils.setVisibilityIfChanged(permissionDivider, View.VISIBLE);
                permissionView.setOnClickListener(v -> onPermissionClick(ad, topLayout, position, v));
                visibleNumber++;
            }
        }

        // 隐私
        if (privacyView != null)
        {
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            // Privacy is the last item and has no divider of its own.
            if (appInfo == null || appInfo.privacyPolicyUrl == null) {
                ViewUtils.setVisibilityIfChanged(privacyView, View.GONE);
            } else {
                ViewUtils.setVisibilityIfChanged(privacyView, View.VISIBLE);
                privacyView.setOnClickListener(v -> onPrivacyClick(ad, topLayout, position, v));
                visibleNumber++;
            }
        }

        //最多只有一项展示时，隐藏所有分隔符
        if(visibleNumber <= 1){
            // Example: only the privacy item present gives visibleNumber 1, so every divider is
            // hidden even if set visible above.
            ViewUtils.setVisibilityIfChanged(permissionDivider, View.GONE);
            ViewUtils.setVisibilityIfChanged(funcDivider, View.GONE);
            ViewUtils.setVisibilityIfChanged(versionDivider, View.GONE);
            ViewUtils.setVisibilityIfChanged(developerDivider, View.GONE);
        }


        //仅在六要素控件均为空时，六要素布局隐藏，否则均展示
        KNAdsItem.AppInfo appInfo = ad.appInfo;
        // Developer, versionName, description and privacyPolicyUrl count as empty when null or "",
        // permission only when null.
        if(appInfo == null || (TextUtils.isEmpty(appInfo.developer)
                && TextUtils.isEmpty(appInfo.versionName)
                && TextUtils.isEmpty(appInfo.description)
                && appInfo.permission == null
                && TextUtils.isEmpty(appInfo.privacyPolicyUrl)
        )){
            ViewUtils.setVisibilityIfChanged(topLayout, View.GONE);
        }else{
            ViewUtils.setVisibilityIfChanged(topLayout, View.VISIBLE);
        }


    }



    /**
     * 从StrategyConfigManager加载配置
     */
    private void loadConfig()
    {

        // Runs on every bind; a value outside its range leaves the previous field value in place
        // rather than restoring the default.
        int adGaussianCoverHeight = StrategyConfigManager.getInstance().getAdGaussianCoverHeight();
        videoCoverEnabled = StrategyConfigManager.getInstance().isAdShowGaussianSwitch();

        float fontScale = AdManager.getInstance().getPageConfig(pageHashCode).fontScale;

        if (adGaussianCoverHeight > 0 && adGaussianCoverHeight < 232) {
            // Config height is in dp and scaled down by fontScale; for example 200dp at density 3
            // is 600px, and with fontScale 1.2 that gives 500px.
            topViewHeight = (int)(ResourceUtils.dpToPx(adGaussianCoverHeight) / fontScale);
        }

        int adTopFont = StrategyConfigManager.getInstance().getAdTopFont();
        if (adTopFont > 0 && adTopFont < 17) {
            titleTextSize = adTopFont;
        }

        int adBottomFont = StrategyConfigManager.getInstance().getAdBottomFont();
        if (adBottomFont > 0 && adBottomFont < 12) {
            subTextSize = adBottomFont;
        }

    }

    /**
     * Developer, version and description all open the same app-info popup; permission and privacy
     * have their own popups. All anchor on the app-info container and pass the session id and
     * position.
     */
    private void onDeveloperClick(KNAdsItem ad,
            ViewGroup topLayout,
            int position,
            View v) {
        AdPopupHelper.showAppInfoPopup(context, ad, topLayout, getAdSessionId(), position);
    }

    private void onVersionClick(KNAdsItem ad,
            ViewGroup topLayout,
            int position,
            View v) {
        AdPopupHelper.showAppInfoPopup(context, ad, topLayout, getAdSessionId(), position);
    }

    private void onDescriptionClick(KNAdsItem ad,
            ViewGroup topLayout,
            int position,
            View v) {
        AdPopupHelper.showAppInfoPopup(context, ad, topLayout, getAdSessionId(), position);
    }

    private void onPermissionClick(KNAdsItem ad,
            ViewGroup topLayout,
            int position,
            View v) {
        AdPopupHelper.showPermissionPopup(context, ad, topLayout, getAdSessionId(), position);
    }

    private void onPrivacyClick(KNAdsItem ad,
            ViewGroup topLayout,
            int position,
            View v) {
        AdPopupHelper.showPrivacyPopup(context, ad, topLayout, getAdSessionId(), position);
    }

    /**
     * 调试桩点击事件处理
     */
    private void onDebugStubClick(KNNewsBaseViewInfo dataInfo, int position, View v) {
        // Forwards the item and position captured at the last bind to adListener.
        adListener.onDebugIconClick(dataInfo, position);
    }

    /**
     * A ViewStub loses its parent once inflated, so the debug view is inflated only on the first
     * bind. Each bind sets its click listener with that bind's data and position.
     */
    private void inflateDebugStub(KNNewsBaseViewInfo dataInfo, int position)
    {
        if (debugStub.getParent() != null) {
            debugView = debugStub.inflate();
        }
        if (debugView != null) {
            // Reattached on every bind so a click reports the current item rather than the first
            // one.
            debugView.setOnClickListener(view -> onDebugStubClick(dataInfo, position, view));
        }
    }

    /**
     * 头像展示
     */
    protected void loadIcon(String iconUrl, ImageView iconView)
    {
        // The icon is always made visible; an empty URL or no-picture mode shows the default user
        // drawable instead of loading.
        ViewUtils.setVisibilityIfChanged(iconView, View.VISIBLE);
        if (TextUtils.isEmpty(iconUrl) || HostConfigHolder.getHostConfig().isNoPictureMode())
        {
            iconView.setImageResource(R.drawable.kn_base_default_user_icon);
        }
        else
        {
            ImageLoader.getInstance().load(context, iconUrl, iconView,
                    IconImageOptions.getDefault());
        }
    }

    /**
     * 推广滑动视图的点击处理
     * @param iconUrl 广告信息
     * @param absPosition
     * @param ad 广告信息
     * @param video 视频信息
     */
    private void reportVideoClick(String iconUrl, int absPosition,
            KNAdsItem ad, final KNNewsBaseViewInfo baseInfo, KNVideo video) {

        // Handles a click on a promote-slide video: the caller passes the bound ad's JSON string
        // as iconUrl, while the video is the slide's own. It requests the ad, reports the card
        // click, sets status 4 on that video, reports the click on the slide view and notifies the
        // page.
        if (video == null) return;

        ImmersiveAdHelper.dealAdClick(context,iconUrl, AdItemHelper.createAdRequestWithSource(iconUrl, pageId, 1, video.videoId), AdReporter.buildAdParamString(video));

        reportAdClick(video.videoId, absPosition, video.ugcReqId, rootView, video.getHostSource(), video.ctrInfo);
        VideoStatusManager.getInstance().setStatus(video.videoId, 4);
        AdReporter.reportClickFromView(promoteSlideView, ad, getAdSessionId(), absPosition);
        notifyItemClick(absPosition, baseInfo);
    }

    private void openAdIntent(int absPosition, @NonNull KNNewsBaseViewInfo baseInfo) {

        // A new request id is issued before the intent is built, and clickTs is stamped on the
        // item so the play page can read it.
        RequestIdManager.getInstance().refreshRequestId();
        if (baseInfo.onlineVideo != null) {
            baseInfo.onlineVideo.clickTs = System.currentTimeMillis();
        }

        Intent intent = KNWarmUpManager.getInstance().buildPlayIntent(baseInfo);

        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only when no activity is found.
        if (UiModeUtils.findActivity(context) == null) {
            if(null != intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        NewsView listener = ViewRegistry.getView(pageHashCode);
        if (listener != null && intent != null) {
           // The page's NewsView may replace the intent or return null, in which case nothing is
           // started but the click is still forwarded.
           intent = listener.onInterceptIntent(intent);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
        // notifyItemClick runs here, which is why callers that use openAdIntent do not call it
        // again.
        notifyItemClick(absPosition, baseInfo);
    }

    private void reportAdClick(String newsId, int itemPos, String reqId, View rootView, String channelId, String ctrInfo)
    {
        // Sends a video-card click with fixed values and the page's report channel and source;
        // channelId and ctrInfo come from the video.
        NewsReportHelper.reportVideoCardClick(
                newsId,
                itemPos,
                "4",
                pageId,
                0,
                reqId,
                "",
                AdManager.getInstance().getReportChannel(pageHashCode),
                channelId,
                ctrInfo,
                null,
                AdManager.getInstance().getReportSource(pageHashCode),
                "", 0,null);
    }

    //注册下载回调监听事件
    public void bindDownloadView(final KNAdCommonDownLoadApkView downloadView, final KNVideo item,
                                 KNAdsItem ad, String appInfo, final String videoId, final int question,
                                 final String reqId,
                                 final View rootView, final String channelId, final String ctrInfo, KNNewsBaseViewInfo baseInfo)
    {

        // Binds a single button (downloadBtnV2 in onBindItem) for both ad styles; here onBindItem
        // passes pageId as channelId, where bindDownloadViews gets the video's host source.
        if (context == null || downloadView == null) {
            return;
        }
        // Prefers the owner DeviceUtils finds for the activity, then the activity itself, and uses
        // the constructor's owner only when the context is not a FragmentActivity.
        LifecycleOwner lifecycleOwner;
        if (!(context instanceof FragmentActivity)){
            lifecycleOwner = this.lifecycleOwner;
        } else {
            FragmentActivity fragmentActivity = (FragmentActivity)context;
            lifecycleOwner = DeviceUtils.getLifecycleOwner((FragmentActivity)context);
            if (lifecycleOwner == null) {
                lifecycleOwner = fragmentActivity;
            }
        }

        // Downloadable ads get a live download binder; others get a plain link button with text
        // and a click listener.
        if (AdItemHelper.isSpecialAdStyle(ad))
        {
            downloadView.setCanNotDownLoad(false);
            downloadView.setVisibility(View.VISIBLE);
            // Installed apps use the ad's bottomButtonRgb colour; null restores the button's
            // default look.
            if (AdInstallChecker.isInstalled(ad))
            {
                downloadView.setDownLoadViewTextAndBgColor(ad.appInfo.bottomButtonRgb);
            } else {
                downloadView.setDownLoadViewTextAndBgColor(null);
            }

            // The binder keeps the button's download state in sync; its callbacks are tied to the
            // chosen lifecycle owner.
            AdNotifyViewBinder downNotifyView = new AdNotifyViewBinder.AdNotifyBinderBuilder()
            .setLifecycleOwner(lifecycleOwner)
            .setViewCallback(downloadView).setAppUrl(appInfo)
            .setAdItem(AdActionHelper.buildReportParams(ad, 0, pageId, false))
            .setCallback(new VideoAdActionHandler(context, ad, appInfo, item))
            .setDownloadInfo(AdActionHelper.buildAppDownloadParams(ad, pageId))
                    .setStatusListener(new AdNotifyViewBinder.AdNotifyStatusListener()
            {
                @Override
                public void onDownloadIntercepted(boolean bJump)
                {
                    // An intercepted download reports a 205 click, sets status 4 and notifies the
                    // page, unless no video is bound.
                    if (item == null) {
                        return;
                    }
                    VideoStatusManager.getInstance().setStatus(item.videoId, 4);

                    AdReporter.reportAdClickEvent(205, ad, getAdSessionId(),question);

                    notifyItemClick(question, baseInfo);
                }
            }).setTrackingTag(videoId).build();

            // The binder is connected through the attach listener, so it follows the button being
            // attached to a window.
            downloadView.setAttachToWindowListener(new DownloadViewAttachListener(downNotifyView));

            // With immersive ads on and showable, a click opens the play intent; otherwise no
            // click listener is set in this branch.
            if (ImmersiveAdHelper.isAdEnabledForItem(ad)
                   && ImmersiveAdHelper.canShowAd(ad))
            {
                downloadView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        openAdIntent(question, baseInfo);
                    }
                });
            }

        }  else {
            downloadView.setVisibility(View.VISIBLE);
            downloadView.setCanNotDownLoad(true);
            // The button text comes from AdActionHelper and is reused for the talkback
            // description, which replaces the generic click announcement.
            downloadView.setContent(AdActionHelper.getButtonText(ad));
            // 为talkback设置语音说明
            if (!StringUtils2.isEmpty(AdActionHelper.getButtonText(ad))) {
                AccessibilityUtils2.setAccessibilityDescription(downloadView,
                        ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_download_url_type_btn, AdActionHelper.getButtonText(ad)));
                AccessibilityUtils2.removeClickAction(downloadView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }

            if (ImmersiveAdHelper.isAdEnabledForItem(ad)
                    && ImmersiveAdHelper.canShowAd(ad)) {

                downloadView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                       openAdIntent(question, baseInfo);
                    }
                });
            } else {
                downloadView.setOnClickListener(new ThrottledClickListener()
                {
                    @Override
                    public void onThrottledClick(View v) {

                        // Reports the click and requests the ad with the JSON string passed as
                        // appInfo, then reports the card click, sets status 4 and notifies the
                        // page.
                        AdReporter.reportAdClickEvent(205, ad, getAdSessionId(),question);
                        ImmersiveAdHelper.dealAdClick(context,appInfo, AdItemHelper.createAdRequestWithSource(appInfo, pageId, 1, videoId), AdReporter.buildAdParamString(item));

                        reportAdClick(videoId, question,  reqId, rootView, channelId, ctrInfo);

                        if (item != null) {
                            VideoStatusManager.getInstance().setStatus(item.videoId, 4);
                        }

                        notifyItemClick(question, baseInfo);
                    }

                });
            }
        }
    }

    public void notifyItemClick(int position, KNNewsBaseViewInfo baseViewInfo)
    {
        // A null item skips the callback, so callers can pass their bound item without checking
        // it.
        if(null == baseViewInfo) {
            return;
        }

        NewsView listener = ViewRegistry.getView(pageHashCode);
        if (listener != null) {
            listener.onItemClick(position, baseViewInfo);
        }
    }

    protected String getAdSessionId() {
        // An empty string is sent when no session provider was given.
        return sessionProvider != null ? sessionProvider.getAdSessionId() : "";
    }

    /**
     * 根据广告类型设置头图容器的高度或宽高比
     */
    protected void bindAdLayout(final KNVideo video , boolean useDefaultRatio,KNCoverImageView coverImage) {

        // Any missing video, ad, cover area or cover view leaves the previous sizing untouched.
        if (null == video) {
            return;
        }
        KNAdsItem ad = video.ad;
        if (ad == null){
            return;
        }

        if (topLayout == null || coverImage == null)
        {
            return;
        }

        ViewGroup.LayoutParams topLayoutParms = topLayout.getLayoutParams();
        if (topLayoutParms != null)
        {
            // Valid ads use 232dp or topViewHeight as a fixed height, or the video's aspect ratio;
            // other ads use 266dp or a reduced ratio.
            if (AdItemHelper.isAdValid(ad))
            {
                if (useDefaultRatio)
                {
                    topLayoutParms.height = ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_232);
                    topLayout.setLayoutParams(topLayoutParms);

                    // -1 is passed to both views whenever an explicit height is set in the params.
                    topLayout.setRatioW2H(-1);
                    coverImage.setRatioW2H(-1);
                }
                else
                {
                    // 高斯模糊开关打开时使用固定高度
                    if (videoCoverEnabled) {
                        topLayoutParms.height = topViewHeight;
                        topLayout.setLayoutParams(topLayoutParms);

                        topLayout.setRatioW2H(-1);
                        coverImage.setRatioW2H(-1);
                    } else {
                        // The ratio branches leave layoutParams.height as an earlier bind set it.
                        topLayout.setRatioW2H(CoverRatioUtils.getVideoAspectRatio(video));
                        coverImage.setRatioW2H(CoverRatioUtils.getVideoAspectRatio(video));
                    }
                }
            }
            else
            {
                if (useDefaultRatio)
                {
                    topLayoutParms.height = ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_266);
                    topLayout.setLayoutParams(topLayoutParms);

                    topLayout.setRatioW2H(-1);
                    coverImage.setRatioW2H(-1);
                }
                else
                {
                    // Dividing the ratio makes the cover taller; for example aspect 0.75 with a 20
                    // percent scale-up gives 0.75 / 1.2 = 0.625.
                    topLayout.setRatioW2H(CoverRatioUtils.getVideoAspectRatio(video) / (1.0f + (StrategyConfigManager.getInstance().getAdHeightScaleUpRatio() / 100.0f)));
                    coverImage.setRatioW2H(CoverRatioUtils.getVideoAspectRatio(video) / (1.0f + (StrategyConfigManager.getInstance().getAdHeightScaleUpRatio() / 100.0f)));
                }
            }
        }
    }

    /**
     * 绑定新数据
     * @param baseViewInfo
     * @param itemPos
     */
    @Override
    protected void onBindItem(final KNNewsBaseViewInfo baseViewInfo, final int itemPos) {


        // Items without a video or without an ad return before anything is bound, so the views
        // keep their previous content.
        if (null == baseViewInfo) {
            return;
        }

        final KNVideo video = baseViewInfo.onlineVideo;

        if (null == video) {
            return;
        }

        KNAdsItem ad = video.ad;
        if (null == ad) {
            return;
        }

        // This mutates the shared ad object, so the value stays on the ad after this bind.
        ad.adRequestSource = 5;

        // The absolute position is stored on the video before AdReporter.addAdVideo registers it.
        video.adAbsPosition = itemPos;
        AdReporter.addAdVideo(video);

        LogUtil2.debug(TAG, "onBindData ad position--" + itemPos);
        String mAdInfoJsonStr;
        // With the encoding switch on, a cached JSON string is reused; otherwise the ad is
        // serialized again and the cache is overwritten either way.
        if (StrategyConfigManager.getInstance().isKnAnrAdJsonEncode() && !TextUtils.isEmpty(ad.videoAdInfoStr)) {
            mAdInfoJsonStr = ad.videoAdInfoStr;
        } else {
            mAdInfoJsonStr = JsonUtils2.toJson(ad);
            ad.videoAdInfoStr = mAdInfoJsonStr;
        }
        // Final copy used by the click and promote-slide listeners.
        final String mAdInfoJsonFinalStr = mAdInfoJsonStr;

        if (topChildLayout != null) {
            ViewUtils.setVisibilityIfChanged(topChildLayout, View.VISIBLE);
        }

        // Reloaded each bind so topViewHeight, text sizes and videoCoverEnabled reflect the
        // current config before sizing and loading.
        loadConfig();

        bindVideoContainer(ad);


        // The debug view is set up only when playback is not restricted, and only after the
        // current bind finishes.
        if(!PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            KNNewsBaseViewInfo dataInfo = baseViewInfo;
            debugStub.post(()->inflateDebugStub(dataInfo, itemPos));
        }


        boolean isDoubleAd = rootView instanceof KNAdDoubleColumnItemView;

        // Only exposable roots get exposure data; others are still tracked by AdExposureController
        // below.
        if (rootView instanceof KNNewsExposableRelativeLayout) {
            ((KNNewsExposableRelativeLayout) rootView).bindExposeData(
                    ExposeReportHelper.createExposeReportItem(baseViewInfo, pageId));
        }
        KNFontTypeFaceUtils.applyWeight(titleTopView, 50, 1.0F);


        // coverImage is passed here even though the parameter is named for the background.
        setCoverScaleType(coverImage, ad);
        
        // 设置滑动下载按钮V2的文案
        if (downloadBtnV2 != null)
        {
            String flowButtonText = AdActionHelper.getFlowButtonText(ad);
            downloadBtnV2.setFlowButtonText(flowButtonText);
        }
        
        // Set for every ad type, including bidding ads.
        tagView.setText(AdItemHelper.getAdTextWithTag(ad));


        ViewUtils.OnLongPressListener longPressListener = new ViewUtils.OnLongPressListener()
        {
            @Override
            public void onLongPress2(float x, float y, View v)
            {
                // Coordinates are divided by the page fontScale before they reach adCallback.
                float fontScale = AdManager.getInstance().getPageConfig(pageHashCode).fontScale;
                if(adCallback != null)
                {
                    adCallback.onDownPointLongClick(rootView, x / fontScale, y / fontScale);
                }
            }
        };

        final ThrottledClickListener clickListener = new ThrottledClickListener()
        {
            @Override
            public void onThrottledClick(View v)
            {
                // The immersive path opens the play intent, which itself notifies the page; the
                // other path requests the ad directly, so notifyItemClick is called further down
                // only there.
                if (ImmersiveAdHelper.isAdEnabledForItem(ad)) {
                    openAdIntent(itemPos, baseViewInfo);
                } else {
                    ImmersiveAdHelper.dealAdClick(context, mAdInfoJsonFinalStr, AdItemHelper.createAdRequestWithSource(mAdInfoJsonFinalStr, pageId, 1,video.videoId), AdReporter.buildAdParamString(video));
                }

                AdReporter.reportClickFromView(v, ad, getAdSessionId(),itemPos);

                reportAdClick(video.videoId, itemPos, video.ugcReqId, rootView, video.getHostSource(), video.ctrInfo);

                VideoStatusManager.getInstance().setStatus(video.videoId, 4);

                if (!ImmersiveAdHelper.isAdEnabledForItem(ad)) {
                    notifyItemClick(itemPos, baseViewInfo);
                }
                // adListener always gets onAdClick last, after reporting and status changes.
                if (adListener != null) {
                    adListener.onAdClick(itemPos, KNJalveZaViewHolder.this, video);
                }
            }
        };

        // 重置优惠券加载状态
        baseViewInfo.isCouponLoadSucceed = false;

        // Stored on the item so the attach handler can reload the same cover later.
        baseViewInfo.coverUrlAppend = AdItemHelper.resolveAdPreviewUrl(ad);

        // Bidding ads are bound through onAdClick with the prepared listeners; the title, buttons,
        // icon and cover below are skipped for them.
        if (ad.biddingAd == 1)
        {
            onAdClick(baseViewInfo, itemPos, mAdInfoJsonFinalStr, ad, clickListener, longPressListener);
        }
        else
        {
            String sourceName = AdItemHelper.resolveAdSourceName(ad, false, "");
            String title = AdItemHelper.resolveAdTitle(ad, false, "");

            titleTopView.setText(title);
            titleBottomView.setText(title);
            nameView.setText(sourceName);

            // The root and name descriptions use the author name; the titles use the title.
            setTalkBackLabels( rootView,
                     AdItemHelper.resolveAdAuthorName(ad), nameView,
                     titleTopView, titleBottomView, title);

            bindAdInfoViews(ad,titleTopView, titleBottomView, nameView, promoteSloganView, downloadNumView, scoreView, downloadBtnLayout,title);

            // Title, name, avatar and cover area all share the click and long-press listeners;
            // setupTouchFeedback receives rootView alongside each one.
            ViewUtils.setupTouchFeedback(context, titleBottomView, rootView,
                    clickListener, longPressListener, true);

            ViewUtils.setupTouchFeedback(context, nameView, rootView,
                    clickListener, longPressListener, true);

            ViewUtils.setupTouchFeedback(context, headImgContainer, rootView,
                    clickListener, longPressListener, true);

            ViewUtils.setupTouchFeedback(context, topLayout, rootView,
                    clickListener, longPressListener, true);

            topLayout.setOnClickListener(clickListener);
            rootView.setOnClickListener(clickListener);
            if (downloadBtnV2 != null) {
                // The V2 button alone is bound when present; otherwise the classic download/link
                // pair is.
                bindDownloadView(downloadBtnV2, video,  video.ad, mAdInfoJsonFinalStr,
                        video.videoId, itemPos,video.ugcReqId, rootView,
                        pageId, video.ctrInfo, baseViewInfo);
            } else {
                bindDownloadViews(downloadBtn, downloadBtnUrl, video,  video.ad, mAdInfoJsonFinalStr,
                        video.videoId, itemPos, video.ugcReqId, rootView,
                        video.getHostSource(), video.ctrInfo, baseViewInfo);
            }

            loadIcon(AdItemHelper.resolveAdImageUrl(ad, false, ""), iconView);
            renderTopViewImage( video, baseViewInfo.coverUrlAppend,
                    coverBgImage, coverImage, coverPlaceholder,
                    iconPlaceholder, cropPlaceholder,false);
        }


        // Reported for every ad, bidding or not, using the page id from AdManager.
        ImageLoadReporter.reportImageLoad( baseViewInfo, "1",
                AdManager.getInstance().getPageId(pageHashCode));
        // Runs for bidding ads too, after the branch above.
        bindAppInfoViews(bottomLayout, developerView, versionView, funcView, permissionView, privacyView, versionDivider, funcDivider, permissionDivider, ad, developerDivider, itemPos);

        // Must follow loadConfig, whose title and sub sizes it applies.
        setTextSizes(titleTopView, scoreView, downloadNumView, promoteSloganView);

        // A new controller is created on every bind for the root view, item, position and
        // listener.
        new AdExposureController(rootView, baseViewInfo,itemPos,adListener).attachPreDrawListener();

        if (promoteSlideView != null) {
            // Replaces the slide's callback so it always reports with this bind's data.
            promoteSlideView.setAdPromoteSlideViewCallBack(slideVideo -> reportVideoClick(mAdInfoJsonFinalStr, itemPos, ad, baseViewInfo, slideVideo));
        }

    }

    /**
     * 加载广告图片
     *
     * @param video
     * @param coverImageUrl 广告头图地址
     * @param coverBgImage 头图背景
     * @param coverImage 头图
     * @param placeHolderOptions 占位图
     * @param loadingAndFailOptions 加载失败占位图
     * @param loadingAndFailOptions2 加载失败占位图
     * @param isHeightRef 是否使用默认头图高度
     */
    public void renderTopViewImage(final KNVideo video,
            final String coverImageUrl, ImageView coverBgImage,
                                   KNCoverImageView coverImage, final ImageLoadOptions placeHolderOptions,
                                   final ImageLoadOptions loadingAndFailOptions, final
                                   ImageLoadOptions loadingAndFailOptions2, final boolean isHeightRef) {

        // With isHeightRef true only the default fixed-height sizing runs and no image loads;
        // every call in this class passes false.
        LogUtil2.debug(TAG,"renderTopViewImage:, " + isHeightRef);

        if(isHeightRef) {
            bindAdLayout(video, true, coverImage);
        }
        else
        {
            // 控制头图尺寸
            bindAdLayout(video, false, coverImage);
            // Sizing runs before the load so the cover already has its final shape when the image
            // arrives.
            bindCoverImage(video, coverImageUrl, coverBgImage,
                    coverImage, placeHolderOptions,
                    loadingAndFailOptions, loadingAndFailOptions2);
        }
    }

    protected void setCoverScaleType(ImageView mCoverBgImage, KNAdsItem ad) {
        if (mCoverBgImage != null) {
            // CENTER_CROP unless the ad is valid and the blurred background is on, in which case
            // the cover fits inside.
            if(!AdItemHelper.isAdValid(ad) || !videoCoverEnabled) {
                mCoverBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mCoverBgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * talkBack标签设置
     * 1.标题
     * 2.名字
     * 3.图片
     */
    protected void setTalkBackLabels( View itemView,
                                    String authorName, TextView nameView, TextView titleTop, TextView titleDown, String title){

        // All four views are required; a missing one skips every label.
        if ( itemView == null || nameView == null || titleTop == null || titleDown == null ) {
            return;
        }
        // 为talkback设置语音说明
        if (!StringUtils2.isEmpty(authorName)) {
            AccessibilityUtils2.setAccessibilityDescription(itemView,
                    ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_open_ad_page, authorName));
            // Removing the click action keeps talkback from adding its generic click hint to the
            // custom description.
            AccessibilityUtils2.removeClickAction(itemView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        if (!StringUtils2.isEmpty(authorName)) {
            AccessibilityUtils2.setAccessibilityDescription(nameView,
                    ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_ad_name_open_ad_page, authorName));
            AccessibilityUtils2.removeClickAction(nameView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        if (!StringUtils2.isEmpty(title)) {
            String des = ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_ad_title_open_ad_page, title);
            // Both title views get the same description, since only one of them is visible at a
            // time.
            AccessibilityUtils2.setAccessibilityDescription(titleTop,des);
            AccessibilityUtils2.removeClickAction(titleTop, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            AccessibilityUtils2.setAccessibilityDescription(titleDown,des);
            AccessibilityUtils2.removeClickAction(titleDown, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * 添加下载量相关
     * @param ad
     * @param topTitleTv
     * @param bottomTitleTv
     * @param adSourceTv
     * @param promoteSloganView
     * @param hotNum
     * @param score
     * @param downLoadLayout
     * @param title
     */
    public void bindAdInfoViews(KNAdsItem ad, TextView topTitleTv, TextView bottomTitleTv,TextView adSourceTv,
                                TextView promoteSloganView, TextView hotNum, TextView score, LinearLayout downLoadLayout,String title) {

        // All target views must be present; a missing one leaves visibility and text as they were.
        if (ad == null ) {
            return;
        }
        KNAdsItem.AppInfo appInfo;
        // Defaults to "0", so without AppInfo the count check below sees zero.
        String downloadNum = "0";
        if (topTitleTv == null || bottomTitleTv == null
                || adSourceTv == null
                || promoteSloganView == null
                || hotNum == null
                || score == null
                || downLoadLayout == null) {
            return;
        }
        if (ad.appInfo != null) {
            appInfo =  ad.appInfo;
            downloadNum = appInfo.downloadCount;
        }

        // The bottom title hides when the title is empty.
        bottomTitleTv.setVisibility(StringUtils2.isEmpty(title) ? View.GONE : View.VISIBLE);

        ViewGroup.LayoutParams mAdLayoutParams = downLoadLayout.getLayoutParams();
        int tempLeftPadding = ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_8);
        // Margins are set only for RelativeLayout parameters; other parents keep theirs.
        if (mAdLayoutParams instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams mRelativeParams = (RelativeLayout.LayoutParams) mAdLayoutParams;
            // Double styles use 8dp sides and bottom, 5dp top, and 1px more on the right.
            if (DoubleColumnLayoutManager.getInstance().getLayoutType().value() > 0) {
                mRelativeParams.setMargins(tempLeftPadding,
                        ResourceUtils.dpToPx(5),
                        tempLeftPadding + 1,
                        tempLeftPadding);
            }
            else
            {
                // tempLeftPadding is in pixels, so the increment adds one pixel to the right
                // margin.
                if (StrategyConfigManager.getInstance().isDoubleAdUiVersionTwo()) {
                    tempLeftPadding++;
                    mRelativeParams.setMargins(0, 0, tempLeftPadding, 0);
                } else {

                    // An empty title gets a 10dp top margin instead of 5dp.
                    if (StringUtils2.isEmpty(title)) {
                        mRelativeParams.setMargins(tempLeftPadding,
                                ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_10),
                                tempLeftPadding,
                                tempLeftPadding);
                    } else {
                        mRelativeParams.setMargins(tempLeftPadding,
                                ResourceUtils.getDimenPixelSize(R.dimen.kn_common_dimen_dp_5),
                                tempLeftPadding,
                                tempLeftPadding
                        );
                    }
                }
            }
        }

        // The slogan, score and count show only for special, valid ads with the blurred background
        // on; a slogan replaces the score and count.
        if(AdItemHelper.isSpecialAdStyle(ad) && AdItemHelper.isAdValid(ad) && videoCoverEnabled) {
            adSourceTv.setVisibility(View.VISIBLE);
            if (ad.appInfo != null && !StringUtils2.isEmpty(ad.appInfo.promoteSlogan)) {
                promoteSloganView.setVisibility(View.VISIBLE);
                score.setVisibility(View.GONE);
                hotNum.setVisibility(View.GONE);
            } else {
                promoteSloganView.setVisibility(View.GONE);
                score.setVisibility(View.VISIBLE);
                // Counts of 2000 or more show; lower counts make the view INVISIBLE so it keeps
                // its space, for example "1500".
                if(NumberUtils2.parseLong(downloadNum) >= 2000){
                    hotNum.setVisibility(View.VISIBLE);
                }else{
                    hotNum.setVisibility(View.INVISIBLE);
                }

            }
        }else {
            score.setVisibility(View.GONE);
            hotNum.setVisibility(View.GONE);
            promoteSloganView.setVisibility(View.GONE);
        }

        if (AdItemHelper.isAdValid(ad) && videoCoverEnabled) {
            topTitleTv.setVisibility(View.VISIBLE);
        } else {
            topTitleTv.setVisibility(View.GONE);
        }

        // Without AppInfo the visibility is already set, but no text is written.
        if (ad.appInfo == null) {
            return;
        }

        // Text is written only to views made visible just above.
        if (score.getVisibility() == View.VISIBLE) {
            score.setText(ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_app_score, NumberUtils2.formatDouble(ad.appInfo.score)));
        }

        if (promoteSloganView.getVisibility() == View.VISIBLE) {
            if (!StringUtils2.isEmpty(ad.appInfo.promoteSlogan)) {
                promoteSloganView.setText(ad.appInfo.promoteSlogan);
            }
        }
        if (hotNum.getVisibility() == View.VISIBLE) {
            hotNum.setText(ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_download_num,
                    AdItemHelper.formatCount(NumberUtils2.parseLong(downloadNum))));
        }
    }

    @Override
    public void onViewRecycled() {
        // Resetting both flags lets the next binding use its single cover retry again.
        super.onViewRecycled();
        adAttached = false;
        loadRetryCount = 0;
        clearCoverImages();
    }

    public void bindVideoContainer(KNAdsItem ad) {
        // Only KNAdDoubleColumnItemView roots take the video container and related views; other
        // roots are skipped, including the onAdShow call.
        if (rootView instanceof KNAdDoubleColumnItemView) {
            onAdShow(ad);
            KNAdDoubleColumnItemView rootViewTmp = (KNAdDoubleColumnItemView)rootView;
            NightModeUtils2.applyNightMode(videoContainer);
            rootViewTmp.setVideoContainer(videoContainer);

            rootViewTmp.setVideoImgCover(coverImage);

            rootViewTmp.setAdCouponView(couponView1);

            rootViewTmp.setPageHashCode(pageHashCode);

            rootViewTmp.setAdTopChildLayout(topChildLayout);

            rootViewTmp.mExposureView = topLayout;

            rootViewTmp.mPromoteSlideView = promoteSlideView;

            // Hidden on every bind; a later callback from the slide view may change it.
            ViewUtils.setVisibilityIfChanged(promoteSlideView, View.GONE);

            rootViewTmp.removeView();
        }
    }

    /**
     * 绑定下载按钮与链接按钮：可下载的广告展示下载按钮，否则展示链接按钮
     *
     * @param downloadBtn
     * @param downLoadUrlBtn
     * @param ad
     * @param appInfo
     * @param videoId
     * @param position
     * @param adCode
     * @param rootView
     * @param source
     * @param ctrInfo
     */
    public void bindDownloadViews(final KNAdCommonDownLoadApkView downloadBtn, final KNAdCommonDownLoadApkView downLoadUrlBtn,
            final KNVideo video,
                                  KNAdsItem ad, String appInfo, final String videoId,
                                  final int position, final String adCode,
                                  final View rootView, final String source, final String ctrInfo, final KNNewsBaseViewInfo baseInfo)
    {

        // Both buttons are required, since each branch shows one and hides the other.
        if (context == null || downloadBtn == null || downLoadUrlBtn == null) {
            return;
        }
        LifecycleOwner lifecycleOwner;
        if (!(context instanceof FragmentActivity)){
            lifecycleOwner = this.lifecycleOwner;
        } else {
            FragmentActivity fragmentActivity = (FragmentActivity)context;
            lifecycleOwner = DeviceUtils.getLifecycleOwner((FragmentActivity)context);
            if (lifecycleOwner == null) {
                lifecycleOwner = fragmentActivity;
            }
        }

        // Unlike bindDownloadView, neither branch here calls setCanNotDownLoad.
        if (AdItemHelper.isSpecialAdStyle(ad))
        {
            downloadBtn.setVisibility(View.VISIBLE);
            downLoadUrlBtn.setVisibility(View.GONE);
            if (AdInstallChecker.isInstalled(ad))
            {
                downloadBtn.setDownLoadViewTextAndBgColor(ad.appInfo.bottomButtonRgb);
            }
            else
            {
                downloadBtn.setDownLoadViewTextAndBgColor(null);
            }

            AdNotifyViewBinder downNotifyView = new AdNotifyViewBinder.AdNotifyBinderBuilder()
                    .setLifecycleOwner(lifecycleOwner)
                    .setViewCallback(downloadBtn).setAppUrl(appInfo)
                    .setAdItem(AdActionHelper.buildReportParams(ad, 0, pageId, false))
                    .setCallback(new VideoAdActionHandler(context, ad, appInfo, video))
                    .setDownloadInfo(AdActionHelper.buildAppDownloadParams(ad, pageId))
                    .setStatusListener(new AdNotifyViewBinder.AdNotifyStatusListener() {
                        @Override
                        public void onDownloadIntercepted(boolean bJump) {
                           // An intercepted download reports, sets status 4 and notifies the page,
                           // unless the video is null.
                           if (video == null) {
                                return;
                            }

                            AdReporter.reportAdClickEvent(205, ad, getAdSessionId(),position);
                            VideoStatusManager.getInstance().setStatus(video.videoId, 4);

                            notifyItemClick(position, baseInfo);
                        }
                    }).setTrackingTag(videoId).build();

            downloadBtn.setAttachToWindowListener(new DownloadViewAttachListener(downNotifyView));
            // As in bindDownloadView, only the immersive case sets a click listener on the
            // download button.
            if (ImmersiveAdHelper.isAdEnabledForItem(ad)
                && ImmersiveAdHelper.canShowAd(ad))
            {
                downloadBtn.setOnClickListener(new ThrottledClickListener()
                {
                    @Override
                    public void onThrottledClick(View v)
                    {
                        openAdIntent(position, baseInfo);
                    }
                });
            }

        }
        else
        {
            // 仅仅展示文字
            downloadBtn.setVisibility(View.GONE);
            downLoadUrlBtn.setVisibility(View.VISIBLE);
            // The same button text is also used for the talkback description below.
            downLoadUrlBtn.setContent(AdActionHelper.getButtonText(ad));
            // 为talkback设置语音说明
            if (!StringUtils2.isEmpty(AdActionHelper.getButtonText(ad)))
            {
                AccessibilityUtils2.setAccessibilityDescription(downLoadUrlBtn,
                        ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_download_url_type_btn,
                        AdActionHelper.getButtonText(ad)));
                AccessibilityUtils2.removeClickAction(downLoadUrlBtn,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }

            if (ImmersiveAdHelper.isAdEnabledForItem(ad)
                 && ImmersiveAdHelper.canShowAd(ad))
            {
                downLoadUrlBtn.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        openAdIntent(position, baseInfo);
                    }
                });
            }
            else
            {
                downLoadUrlBtn.setOnClickListener(new ThrottledClickListener()
                {
                    @Override
                    public void onThrottledClick(View v)
                    {
                        // adCode carries the video's ugcReqId and is passed to reportAdClick as
                        // the request id.
                        AdReporter.reportAdClickEvent(205, ad,getAdSessionId(),position);
                        ImmersiveAdHelper.dealAdClick(context, appInfo, AdItemHelper.createAdRequestWithSource(appInfo, pageId, 1, videoId), AdReporter.buildAdParamString(video));

                        reportAdClick(videoId, position,  adCode, rootView, source, ctrInfo);

                        if (video != null) {
                            VideoStatusManager.getInstance().setStatus(video.videoId, 4);
                        }

                        notifyItemClick(position, baseInfo);
                    }
                });
            }
        }
    }
}
