/*
 * Builds and binds the views of carousel cards shown inside an auto card, and opens a destination
 * when a card is tapped. createCardView inflates a layout chosen by the card's type, and
 * bindCarouselCard fills it: types 1 and 3 go through bindTopicCard, which sets click and
 * long-press handlers, loads the cover with Glide and sets the title, while types 4 and 2 are
 * handed to their custom views. A tap on a type 1 card opens a topic activity, while a tap on a
 * type 3 card opens its category video by one of three routes chosen by the video's type; the tap
 * is then reported. The static defaultRequestOptions is shared by every bind and is cloned before
 * per-card options are added.
 */
package com.quadedor.news.adapter.autocard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import news.callback.AdExposureReporter;
import news.callback.ImageLoadListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.news.adapter.DownPointLongClickListener;
import com.quadedor.news.adapter.LongClickPointerKt;
import com.quadedor.news.adapter.autocard.evnerel.KNNewsEvneRelView;
import com.quadedor.news.adapter.autocard.hotrank.KNNewsHotRankCardView;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.CategoryCardDTO;
import com.quadedor.news.base.data.HotCardDTO;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.data.TopicCardDTO;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.GradientUtils;
import com.quadedor.news.base.utils.KNDragDrops;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.base.view.KNSafeImageView;
import com.quadedor.news.bundle.R;
import com.quadedor.news.dplinks.KNWarmUpManager;
import com.quadedor.news.dplinks.NewsDeepLinkBuilder;
import com.quadedor.news.report.KNNNewsAutoCardReportBean;
import com.quadedor.news.view.CornerDrawableHelper;
import com.quadedor.news.view.NewsView;

import java.util.HashMap;

import config.AdManager;
import app.log4.LogUtil2;
import app.log4.NightModeHelper;
import app.host.HostConfigHolder;
import app.host.ViewRegistry;
import app.report.NewsReportHelper;
import app.common.state.RequestIdManager;
import uimode.UiModeUtils;

/**
 * 封装轮播卡片(话题/分类/品牌)的创建、UI 绑定和点击处理
 */
public class CarouselCardBinder {
    /**
     * Entry point for opening a type 3 card; it only delegates to openCategoryVideo.
     */
    static void openCategoryCard(Context context, CarouselInfoBO carouselInfoBO, int position, AdExposureReporter reporter) {
        openCategoryVideo(context, carouselInfoBO, position, reporter);
    }

    /**
     * Entry point for opening a type 1 card; it only delegates to openTopicActivity.
     */
    static void openTopicCard(Context context, CarouselInfoBO carouselInfoBO, int position, AdExposureReporter reporter) {
        openTopicActivity(context, carouselInfoBO, position, reporter);
    }

    /**
     * Shared and static base options; bindTopicCard adds placeholders and page options to its own
     * copy on every bind.
     */
    private static RequestOptions defaultRequestOptions = new RequestOptions()
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565);

    /**
     * rootView must come from createCardView for the same type: types 4 and 2 bind only when the
     * view is the matching custom class, and types 1 and 3 look up the topic card ids. Types not
     * listed leave the view untouched.
     */
    public static void bindCarouselCard(View rootView, Context context, CarouselInfoBO carouselInfoBO,
                                        int position, AdExposureReporter reporter, int childPos, int cardNum,
                                        DownPointLongClickListener dplc, float coverRatio, boolean isMultiScene) {
        if (carouselInfoBO == null) {
            return;
        }

        switch (carouselInfoBO.type) {
            case 1:
            case 3: {
                // 话题卡片UI
                bindTopicCard(rootView, context, carouselInfoBO, position, reporter, childPos, cardNum, dplc, coverRatio, isMultiScene);
                break;
            }
            case 4: {
                // 品牌广告卡片UI
                if (rootView instanceof KNNewsEvneRelView) {
                    ((KNNewsEvneRelView) rootView).bindData(carouselInfoBO, position, reporter, childPos);
                }
                break;
            }
            case 2: {
                // 榜单卡片UI
                if (rootView instanceof KNNewsHotRankCardView) {
                    HotCardDTO hotCardDTO = carouselInfoBO.hotCardDTO;
                    // The ranking view is bound only when the card carries hotCardDTO data.
                    if(hotCardDTO != null) {
                        ((KNNewsHotRankCardView) rootView).bindData(carouselInfoBO, hotCardDTO, position, reporter, childPos);
                    }
                }
                break;
            }
        }
    }

    private static void bindTopicCard(View rootView, Context context, CarouselInfoBO carouselInfoBO,
                                      int position, AdExposureReporter reporter, int childPos, int cardNum,
                                      DownPointLongClickListener dplc, float coverRatio, boolean isMultiScene) {

        if (carouselInfoBO == null) {
            return;
        }
        // Captured once so the click listener uses the type seen at bind time.
        final int cardType = carouselInfoBO.type;
        // 点击
        View childRoot = rootView.findViewById(R.id.kn_news_auto_topic_card_root);
        childRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request id is refreshed before the reporter callback, navigation and click
                // report run, so all of them see the new id.
                RequestIdManager.getInstance().refreshRequestId();

                if (reporter != null) {
                    reporter.onItemClick(carouselInfoBO.positionInData);
                }
                // Only types 1 and 3 navigate; any other type reaching this listener only reports
                // the click.
                if (cardType == 1) {
                    openTopicCard(context, carouselInfoBO, position, reporter);
                } else if (cardType == 3) {
                    openCategoryCard(context, carouselInfoBO, position, reporter);
                }

                KNNNewsAutoCardReportBean nnAutoCard = new KNNNewsAutoCardReportBean();
                nnAutoCard.cardNum = cardNum;
                // Position is reported as at least 1; e.g. childPos 0 is reported as 1.
                nnAutoCard.cardPos = Math.max(1, childPos);
                float ratio = NewsReportHelper.getCarouselRatio(carouselInfoBO);
                // Size code is 1 only when the carousel ratio is exactly 1.0; e.g. 0.75 gives 2.
                nnAutoCard.cardSize = ratio == 1.0F ? 1 : 2;
                nnAutoCard.tagName = CarouselCardBinder.getCategoryName(carouselInfoBO);

                NewsReportHelper.reportVideoCardClick(NewsReportHelper.getCarouselVideoId(carouselInfoBO),
                        carouselInfoBO.positionInData, NewsReportHelper.getCarouselTypeCode(carouselInfoBO),
                        AdManager.getInstance().getHostEntrance(position), 0, NewsReportHelper.getCarouselUgcReqId(carouselInfoBO),
                        NewsReportHelper.getCarouselAlgId(carouselInfoBO), AdManager.getInstance().getReportSource(position),
                        NewsReportHelper.getCarouselHostSource(carouselInfoBO),
                        NewsReportHelper.getCarouselCtrInfo(carouselInfoBO), "", AdManager.getInstance().getReportScene(position),
                        "", 0, nnAutoCard);
            }
        });
        // 长按
        LongClickPointerKt.setDownPointLongClickListener(childRoot, dplc);

        KNSafeImageView ivCover = rootView.findViewById(R.id.kn_news_auto_topic_card_image_cover);
        // The same drawable serves as placeholder and error image, so a failed load looks like a
        // card still waiting for its image.
        Drawable placeDrawable = CornerDrawableHelper.INSTANCE.createImageDrawable(context, R.color.kn_news_auto_item_card_bg, 15, 0.f);
        // A copy of the shared options, so one page's options never reach later cards.
        RequestOptions cardRequestOptions = defaultRequestOptions.clone()
                .placeholder(placeDrawable)
                .error(placeDrawable);
        // Page options are applied after the card's own placeholders, so values they set take
        // precedence over the defaults.
        RequestOptions requestOptions = AdManager.getInstance().getPageConfig(position).imageRequestOptions;
        if (requestOptions != null) {
            cardRequestOptions = cardRequestOptions.apply(requestOptions);
        }
        // The ratio is set before the load so the cover's laid-out size follows it.
        setCoverRatio(ivCover, coverRatio);
        KNDragDrops.INSTANCE.fitDragAndDrop(ivCover);
        // In no-picture mode the view is put into that state and no image request is made.
        ivCover.setNoPicMode(HostConfigHolder.getHostConfig().isNoPictureMode(), 0);
        if (!HostConfigHolder.getHostConfig().isNoPictureMode()) {
            String cover = getCoverUrl(carouselInfoBO);
            int width = ivCover.getMeasuredWidth();
            int height = ivCover.getMeasuredHeight();
            // Only when both sizes are unmeasured are they replaced by -1; e.g. a measured 0 by
            // 200 is passed on unchanged.
            if (width <= 0 && height <= 0) {
                width = -1;
                height = -1;
            }
            RequestBuilder<Bitmap> bb = Glide.with(ivCover.getContext())
                    .asBitmap().load(cover)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .apply(cardRequestOptions)
                    .override(width, height);
            bb = bb.listener(new ImageLoadListener<>(cover));
            // waitForLayout makes the target wait until the view has been laid out before it
            // resolves its size.
            bb.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(ivCover).waitForLayout());
        }

        bindTitle(context, rootView, carouselInfoBO, childPos, isMultiScene);

        // 日夜间模式
        NightModeHelper.Companion.addNightModeListener(childRoot, isNightMode -> updateNoPicMode(ivCover, isNightMode));
    }

    @SuppressLint("InflateParams")
    public static View createCardView(Context context, CarouselInfoBO carouselInfoBO) {
        switch (carouselInfoBO.type) {
            case 1:
            case 3: {
                // 话题卡片UI
                return LayoutInflater.from(context).inflate(R.layout.kn_news_auto_topic_card_layout, null);
            }
            case 4: {
                // 品牌广告卡片UI
                return LayoutInflater.from(context).inflate(R.layout.kn_news_brand_ad_card_layout, null);
            }
            case 2: {
                // 榜单卡片
                return LayoutInflater.from(context).inflate(R.layout.kn_news_item_auto_card_hot_rank_layout, null);
            }
        }
        // Fallback
        return LayoutInflater.from(context).inflate(R.layout.kn_news_item_auto_card_hot_layout, null);
    }

    /**
     * Returns "" for a null card or missing category data; otherwise the category field is
     * returned as is, null included.
     */
    public static String getCategoryName(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        String category = "";
        if (carouselInfoBO.categoryCardDTO != null) {
            category = carouselInfoBO.categoryCardDTO.category;
        }
        return category;
    }

    /**
     * Only types 1 and 3 have a cover; e.g. a type 2 card returns "" even when its topic or
     * category data is set.
     */
    public static String getCoverUrl(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        String cover = "";
        if (carouselInfoBO.type == 1) {
            if (carouselInfoBO.topicCardDTO != null) {
                cover = carouselInfoBO.topicCardDTO.cover;
            }
        } else if (carouselInfoBO.type == 3) {
            if (carouselInfoBO.categoryCardDTO != null) {
                cover = carouselInfoBO.categoryCardDTO.cover;
            }
        }
        return cover;
    }

    /**
     * Type 1 uses the topic title as is; type 3 uses the cover title and, in the multi-scene
     * layout only, falls back to a default string when that title is empty.
     */
    private static String getCardTitle(CarouselInfoBO carouselInfoBO, boolean isMultiScene) {
        if (carouselInfoBO == null) {
            return "";
        }
        String cardTitle = "";
        if (carouselInfoBO.type == 1) {
            if (carouselInfoBO.topicCardDTO != null) {
                cardTitle = carouselInfoBO.topicCardDTO.topicTitle;
            }
        } else if (carouselInfoBO.type == 3) {
            if (carouselInfoBO.categoryCardDTO != null) {
                cardTitle = carouselInfoBO.categoryCardDTO.coverTitle;
            }
            if (TextUtils.isEmpty(cardTitle) && isMultiScene) {
                cardTitle = ResourceUtils.getStringSafe(R.string.kn_news_auto_multi_scene_card_text_default);
            }
        }
        return cardTitle;
    }

    public static String getTopicLink(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        String topicLink = "";
        if (carouselInfoBO.topicCardDTO != null) {
            topicLink = carouselInfoBO.topicCardDTO.link;
        }
        return topicLink;
    }

    /**
     * Two layouts share one view: single scene shows the title over a gradient shadow and hides
     * the second title, while multi scene hides those and shows the second title in a rounded
     * container.
     */
    private static void bindTitle(Context context, View rootView, final CarouselInfoBO carouselInfoBO, int position, boolean isMultiScene) {
        TextView tvTitle = rootView.findViewById(R.id.kn_news_auto_topic_card_title);
        View versionBg = rootView.findViewById(R.id.kn_news_auto_topic_shadow_bg);

        TextView tvTitle2 = rootView.findViewById(R.id.kn_news_auto_topic_card_title2);
        View textContainer = rootView.findViewById(R.id.kn_news_text_container);

        String cardTitle = getCardTitle(carouselInfoBO, isMultiScene);
        cardTitle = StringUtils2.normalize(cardTitle);
        if (!isMultiScene) {
            ViewUtils.setVisibilityIfChanged(tvTitle, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(versionBg, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(tvTitle2, View.GONE);
            ViewUtils.setVisibilityIfChanged(textContainer, View.GONE);
            KNFontTypeFaceUtils.setFontWeight(tvTitle, KNFontTypeFaceUtils.FontWeight.REGULAR_400);
            NightModeUtils2.disableNightMode(tvTitle);
            // The shadow is 36dp tall without a title and 72dp with one; the height is written
            // straight into the existing layout params.
            if (TextUtils.isEmpty(cardTitle)) {
                ViewUtils.setVisibilityIfChanged(tvTitle, View.GONE);
                versionBg.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.kn_common_dimen_dp_36);
            } else {
                ViewUtils.setVisibilityIfChanged(tvTitle, View.VISIBLE);
                versionBg.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.kn_common_dimen_dp_72);
            }
            tvTitle.setText(cardTitle);
            versionBg.setBackground(GradientUtils.createVerticalGradient(ResourceUtils.getColorValue(R.color.kn_news_auto_card_shadow_begin_color),
                    ResourceUtils.getColorValue(R.color.kn_news_auto_card_shadow_end_color)));
        } else {
            ViewUtils.setVisibilityIfChanged(tvTitle, View.GONE);
            ViewUtils.setVisibilityIfChanged(versionBg, View.GONE);
            ViewUtils.setVisibilityIfChanged(tvTitle2, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(textContainer, View.VISIBLE);
            Drawable titleBg = CornerDrawableHelper.INSTANCE.createImageDrawable(context, R.color.kn_news_item_card_bg, 240, 0);
            textContainer.setBackground(titleBg);
            KNFontTypeFaceUtils.setFontWeight(tvTitle2, KNFontTypeFaceUtils.FontWeight.REGULAR_400);
            NightModeUtils2.disableNightMode(tvTitle2);
            tvTitle2.setText(cardTitle);
        }
    }

    /**
     * The no-picture state is read from the host config each time, with the corner radius from
     * RoundedCornerUtils.getCornerRadius(2), whereas the first bind passes 0.
     */
    private static void updateNoPicMode(KNSafeImageView ivCover, boolean updated) {
        ivCover.setNoPicMode(HostConfigHolder.getHostConfig().isNoPictureMode(), RoundedCornerUtils.getCornerRadius(2));
    }

    /**
     * Route for video type 10: stamps the click time, builds the intent through the warm-up
     * manager, lets the NewsView registered for this position rewrite it, then starts it.
     */
    private static void openVideoDirect(Context context, @NonNull CategoryCardDTO categoryCard, int position) {
        if (context == null || categoryCard.videoBO == null) {
            return;
        }
        categoryCard.videoBO.clickTs = System.currentTimeMillis();
        Intent intent = KNWarmUpManager.getInstance().buildCardIntent(categoryCard);
        NewsView bv = ViewRegistry.getView(position);
        if (bv != null) {
            intent = bv.onInterceptIntent(intent);
        }
        context.startActivity(intent);
    }

    /**
     * Route for video type 8: the intent comes from the deep link builder, and NEW_TASK is added
     * when the context has no activity, since Android requires that flag to start an activity from
     * a non-activity context.
     */
    private static void openVideoWithIntent(Context context, @NonNull CategoryCardDTO categoryCard, int position) {
        if (context == null || categoryCard.videoBO == null) {
            return;
        }
        Intent intent = new NewsDeepLinkBuilder().toCardIntent(categoryCard);
        if (UiModeUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NewsView bv = ViewRegistry.getView(position);
        if (bv != null) {
            intent = bv.onInterceptIntent(intent);
        }
        context.startActivity(intent);
    }

    private static void openCategoryVideo(Context context, CarouselInfoBO b, int position, AdExposureReporter reporter) {
        if (b == null || b.categoryCardDTO == null || context == null) {
            return;
        }
        KNVideo videoBo = b.categoryCardDTO.videoBO;
        if (videoBo == null) {
            return;
        }
        // For other video types the click time and host entrance are stamped, a detail URI is
        // built with the "_auto_card" tag and the category (null becomes ""), and preloading
        // starts before the URI is opened.
        switch (videoBo.type) {
            case 8:
                openVideoWithIntent(context, b.categoryCardDTO, position);
                break;
            case 10:
                openVideoDirect(context, b.categoryCardDTO, position);
                break;
            default:
                videoBo.clickTs = System.currentTimeMillis();
                videoBo.hostEntrance = AdManager.getInstance().getHostEntrance(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("autoCardCategory", StringUtils2.nullToEmpty(b.categoryCardDTO.category));
                String uri = KNWarmUpManager.getInstance().buildDetailUriWithParams(videoBo, "_auto_card", params);

                KNWarmUpManager.getInstance().preloadVideo(videoBo, uri);
                KNWarmUpManager.getInstance().openIntentUri(context, uri, reporter);
        }
    }

    /**
     * The topic activity is addressed by an explicit class name in another package, with the topic
     * link as resUrl; the reporter, not the ViewRegistry view, may rewrite the intent, and any
     * failure to start it is caught and logged.
     */
    private static void openTopicActivity(Context context, CarouselInfoBO b, int position, AdExposureReporter reporter) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.topics.TopicActivity");
            intent.putExtra("src_position", "10");
            intent.putExtra("resUrl", getTopicLink(b));
            intent.putExtra("title_name", "");
            intent.putExtra("is_need_change_title", true);
            if (UiModeUtils.findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (reporter != null) {
                intent = reporter.onInterceptIntent(intent);
            }
            context.startActivity(intent);
        } catch (Throwable ex) {
            LogUtil2.warnThrowable(ex);
        }
    }

    /**
     * Nothing changes for a null view, a ratio of 0 or less, or a parent that is not a
     * ConstraintLayout; otherwise the ratio string is "W,1:" plus the float, e.g. 1.5 gives
     * "W,1:1.5".
     */
    public static void setCoverRatio(ImageView ivCover, float coverRatio) {
        if (ivCover == null || coverRatio <= 0) {
            return;
        }

        View pGroup = (View) ivCover.getParent();
        if (pGroup instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
            layoutParams.dimensionRatio = "W,1:" + coverRatio;

            ivCover.setLayoutParams(layoutParams);
        }
    }
}
