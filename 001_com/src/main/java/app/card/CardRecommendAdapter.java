/*
 * Feeds a list view with recommended cards and builds one of five row layouts for each item,
 * chosen by the item's op type, with a view holder cached in the row's tag. Plain card rows and
 * single-operation rows share bindCommonHolder, which themes the add button, loads the icon, wires
 * the add or open click and sets up accessibility. Banner rows load one image and jump through
 * handleCardClick, while multi-card rows pass their nested cards to OPItemRecyclerView. An add
 * click sends a Bundle holding the row position to the widget service, and cardAddCallback reads
 * that position back to update CardDataManager and show a toast. The adapter gets its data from
 * setItems, its report fields from the setters and, through setActivity, the activity used for the
 * split-mode text sizing.
 */
package app.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.card.presenter.CommonCardListPresenter;

import app.event.AppletCardSlotA;

import app.http.NetworkManager;

import app.imageloader.ImageLoaderFactory;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

import card.CardRecommendInfo;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.appletstore.cardrecommand.widget.OPItemRecyclerView;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableViewGroupAlpha;
import com.vivo.mirafen.util.DarkIconTransformation;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.BitmapUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import banner.BannerItem;

import eventbus.EventBus2;

import image.loader2.LoadResultListener;

import image.loader3.DefaultImageLoadCallback;

import app.download2.CardAddCallback;

import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every bind method and the add callback index the same items list by list position, so a position
 * stays valid only while that list is unchanged.
 */
public class CardRecommendAdapter extends BaseAdapter {

    private final String TAG = "CardRecommendAdapter";
    /**
     * The report source, channel and scene are read when the add or open button is clicked and
     * passed to the reporter, so a later setter call also affects rows that are already bound; all
     * start as empty strings.
     */
    private String reportSource = "";
    private String reportChannel = "";
    private String reportScene = "";
    private String reportExtra = "";
    /**
     * setItems clears and refills this list in place, so the reference never changes, and getItems
     * hands out this same live list.
     */
    private List<CardRecommendInfo> items = new ArrayList<>();
    private Context context;
    /**
     * Read only by updateTextSizes for the split-mode check; it stays null until setActivity is
     * called.
     */
    private Activity activity;
    /**
     * Looked up by the name "widgetService" in the constructor; the add-button click uses it to
     * start adding a card.
     */
    private IWidgetCardModuleService widgetService;
    private CommonCardListPresenter reporter;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built once in the constructor and applied to every network icon load in displayIcon.
     */
    private RequestOptions requestOptions;
    /**
     * Universal Image Loader options for the banner and atmosphere images, built once in the
     * constructor.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Shared by all rows: a click on any download button sets it, and the next accessibility node
     * setup of any row consumes it and clears it.
     */
    private boolean announceOnFocus = false;

    /**
     * Looks up the common row views once per inflated row, so recycled rows skip findViewById;
     * loadingProgress can later be set to null by ProgressStopTask.
     */
    static class CardViewHolder {
        public CardViewHolder(View convertView) {
            emptyText = (TextView) convertView.findViewById(R.id.empty_text);
            iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
            cardTitle = (TextView) convertView.findViewById(R.id.card_title);
            cardIntroduce = (TextView) convertView.findViewById(R.id.card_introduce);
            downloadCount = (TextView) convertView.findViewById(R.id.card_download_count);
            downloadButton = (TextView) convertView.findViewById(R.id.card_download);
            downloadPlusIcon = (ImageView) convertView.findViewById(R.id.card_download_plus);
            downloadLayout = (ClickableViewGroupAlpha) convertView.findViewById(R.id.card_download_layout);
            downloadContainer = (LinearLayout) convertView.findViewById(R.id.card_download_layout_container);
            // The add label is a TextView, so its reported class is changed to Button and
            // accessibility services announce it as a button.
            AccessibilityUtils.INSTANCE.setAccessibilityClassName(downloadButton, Button.class.getName(), null);
            ReflectUtils2.setNightMode(iconImage, 0);
            loadingProgress = (VProgressBar) convertView.findViewById(R.id.card_recommand_loading_progress_bar);
        }

        TextView emptyText;
        ImageView iconImage;
        TextView cardTitle;
        TextView cardIntroduce;
        TextView downloadCount;
        TextView downloadButton;
        ImageView downloadPlusIcon;
        ClickableViewGroupAlpha downloadLayout;
        LinearLayout downloadContainer;
        VProgressBar loadingProgress;
    }

    /**
     * The multi-card and banner holders have no constructor; their fields are filled by the
     * matching bind method right after it inflates the layout.
     */
    static class MultiCardsPicViewHolder {
        ImageView atmosphereImage;
        OPItemRecyclerView cardList;
    }

    static class MultiCardsNoPicViewHolder {
        TextView opName;
        OPItemRecyclerView cardList;
    }


    /**
     * Extends CardViewHolder so that bindCommonHolder can bind single-operation rows too; its own
     * three fields are filled in bindOPSingleCardItem after the super constructor runs.
     */
    static class SingleCardViewHolder extends CardViewHolder {
        public SingleCardViewHolder(View convertView) {
            super(convertView);

        }
        TextView opName;
        ImageView previewImage;
        ImageView previewTag;
    }


    static class BannerViewHolder {
        ImageView bannerImage;
    }

    /**
     * Gets the result of widgetService.addStaticCard started by the add-button click; the success
     * and start callbacks expect the "position" int put into that Bundle, which is the list index
     * at click time and is checked only against the current list size.
     */
    private CardAddCallback cardAddCallback = new CardAddCallback() {

        @Override
        public void onCardAddFailed(@Nullable String reason, Bundle extras) {
            AppLog.debugLegacy(TAG, "onCardAddFailed, reason: " + reason);
            // Only the exact reason string gets the too-many-times toast; any other reason, null
            // included, gets the generic error toast.
            if (TextUtils.equals(reason, "download too much times")) {
                ToastUtils.showToastText(BaseModuleApplication.getApplication(), BaseModuleApplication.getApplication().getString(R.string.card_added_too_many_times_tips), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastText(BaseModuleApplication.getApplication(), BaseModuleApplication.getApplication().getString(R.string.cards_download_progress_error), Toast.LENGTH_SHORT);
            }

            // The toast is shown before this check, so it appears even when no extras or no card
            // type come back; the state reset below runs only when extras carry a "cardType" int.
            if (extras == null) return;
            int type = extras.getInt("cardType", -1);
            if (type == -1) return;
            //重置card的下载状态
            CardDataManager.getInstance().setCardItemStatus(type, 0);
            // After the status goes back to 0, the card is also removed from the database, its
            // origin is reported as "0", and an FFPM event carrying the failure reason is sent.
            CardUtils2.removeCardFromDb(type);
            AppLog.debugLegacy(TAG, "onError download " + reason);
            DataReportHelper.getInstance().reportCardOrigin(type, "0");
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(14, 2, 1, 1, "from = common card list presenter");
            event.setExtra(reason);
            FFPMReporter.getInstance().reportEventForServerInternal(event);
        }

        @Override
        public void onCardAddSuccess(Bundle extras) {
            // A missing position gives -1, and an index at or past the list size (for example 5
            // when five items are held) is skipped, yet the success toast is still shown.
            if (extras != null) {
                int position = extras.getInt("position", -1);
                if (position >= 0 && position < items.size()) {
                    CardRecommendInfo cardRecommendInfo = items.get(position);
                    // The card URL from the callback's extras replaces the item's stored URL
                    // before the manager is updated.
                    cardRecommendInfo.setCardUrl(extras.getString("cardUrl"));
                    AppLog.debugLegacy(TAG, "onCardAddSuccess, cardType: " + cardRecommendInfo.getCardType());
                    // Status 2 is the value updateDownloadState shows with the downloaded label,
                    // and which the click handler turns into an open broadcast.
                    CardDataManager.getInstance().setCardItemStatus(cardRecommendInfo.getCardType(), 2);
                    CardDataManager.getInstance().updateCardInfo(cardRecommendInfo.getCardType(), 2, cardRecommendInfo.getTitle(), cardRecommendInfo.getIconUrl());
                }
            }

            // Asks for accessibility focus with no delay before the success toast.
            AccessibilityUtils.INSTANCE.delayAccessibilityFocus(BaseModuleApplication.getApplication(), 0L);
            ToastUtils.showToastText(BaseModuleApplication.getApplication(), BaseModuleApplication.getApplication().getString(R.string.card_added_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCardStartDownload(Bundle extras) {
            // Only CardDataManager gets status 1 here; the CardRecommendInfo's own downloadStatus,
            // which updateDownloadState reads, is not changed by this callback.
            if (extras != null) {
                AppLog.debugLegacy(TAG, "onCardStartDownload, cardType: " + extras.getString("cardType"));
                int position = extras.getInt("position", -1);
                if (position >= 0 && position < items.size()) {
                    CardRecommendInfo cardRecommendInfo = items.get(position);
                    CardDataManager.getInstance().setCardItemStatus(cardRecommendInfo.getCardType(), 1);
                    CardDataManager.getInstance().updateCardInfo(cardRecommendInfo.getCardType(), 1, cardRecommendInfo.getTitle(), cardRecommendInfo.getIconUrl());
                    CardDataManager.getInstance().updateOperationDownloadStatus(cardRecommendInfo.getCardType(), 1);
                }
            }

        }
    };

    /**
     * Builds both image option sets and looks up the widget service once, so each bind reuses
     * them.
     */
    public CardRecommendAdapter(Context context, CommonCardListPresenter reporter) {
        this.context = context;
        this.reporter = reporter;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new DefaultImageLoadCallback()::onBitmapLoaded)
                .handler(new Handler());

        // On screens narrower than 1080 px, for example 720 px wide, images are decoded scaled
        // exactly to the view; wider screens keep the library's default scale type.
        if (ScreenUtils.INSTANCE.getScreenWidth(this.context) < 1080) {
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        }
        displayOptions = optionsBuilder.build();
        widgetService = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");

        // DarkIconTransformation is wrapped in a MultiTransformation so it can be passed to
        // bitmapTransform.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new DarkIconTransformation());

        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, and DiskCacheStrategy.ALL
        // caches both the source and the transformed image.
        requestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(RequestOptions.bitmapTransform(multiTransformation));
    }

    /**
     * Used for banner and atmosphere images; only failures trigger anything, and a failure is
     * reported only while the network counts as available, so failures while offline are not
     * reported.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason failReason) {
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                String from = "applet store recommend list :load url is " + url;
                String msg = "network is available,but can not load image";
                FFPMReporter.getInstance().reportEvent(13, new FFPMLevel.LevelThree(), 1, new FFPMTrouble.TroubleOne(), "from = " + from + ";\nmsg = " + msg, failReason.getCause());
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * Gives the activity that updateTextSizes passes to the split-mode check.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Binds op type 0 rows; the layout is inflated without a parent on first use, and later binds
     * reuse the holder stored in the row tag.
     */
    private View bindDefaultCardItem(View convertView, final int position) {
        AppLog.debugLegacy(TAG, "bindDefaultCardItem position:" + position);
        CardViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_recommand_item, null);
            viewHolder = new CardViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }
        // A recycled row may still have a repeating progress animation, so it is stopped, and a
        // stop task keyed by this bar is recorded for stopAllProgress; once that task has run the
        // holder's bar is null and this block is skipped.
        if (viewHolder.loadingProgress != null) {
            viewHolder.loadingProgress.closeRepeat();
            progressStopTasks.put(viewHolder.loadingProgress, new ProgressStopTask(viewHolder));
        }
        bindCommonHolder(viewHolder, convertView, position);
        return convertView;
    }

    /**
     * Binds op type 4 rows; the image loads only when an image URL is present, and otherwise the
     * ImageView is left as it is.
     */
    private View bindBannerItem(View convertView, final int position) {
        AppLog.debugLegacy(TAG, "bindBannerItem position:" + position);
        BannerViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.card_recommand_op_banner_item, null);
            viewHolder = new BannerViewHolder();
            viewHolder.bannerImage = (ImageView) convertView.findViewById(R.id.recommend_op_banner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BannerViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(items.get(position).getImgUrl())) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).getImgUrl(), viewHolder.bannerImage, displayOptions, imageLoadListener);
        }

        // A new listener is set on each bind and captures this position; a click on an item with
        // no op info does nothing, since handleCardClick reads the op info right away.
        viewHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerItem opInfo = items.get(position).getOpInfo();
                if (opInfo == null) return;
                handleCardClick(items.get(position), position);
            }
        });

        return convertView;
    }

    /**
     * Shared binding for op type 0 and op type 1 rows: sets the colours, sizes, texts and icon,
     * the add or open click, the download state and accessibility, and finally posts the text
     * sizing.
     */
    private void bindCommonHolder(final CardViewHolder viewHolder, View convertView, final int position) {
        // The returned drawable is changed in place each bind (radius, colour and, in day mode,
        // alpha) before it becomes the button background.
        GradientDrawable downloadBg = (GradientDrawable) ButtonBackgroundUtils.getSmallButtonBackground(context);

        // The button radius follows the icon grid setting: 0 gives 4 dp, 2 gives 17 dp, 3 gives 24
        // dp, and any other value, 1 included, keeps 12 dp; the dp value is then turned into
        // pixels.
        float cornerRadius = 12;
        int iconGrid = VThemeIconUtils.u();
        if (iconGrid == 0) {
            cornerRadius = 4;
        } else if (iconGrid == 2) {
            cornerRadius = 17;
        } else if (iconGrid == 3) {
            cornerRadius = 24;
        }

        downloadBg.setCornerRadius(BaseUtils.dip2px(context, cornerRadius));

        final boolean nightMode = NightModeManager.getInstance().isNightMode();
        downloadBg.setCornerRadius(BaseUtils.dip2px(context, cornerRadius));
        // Night mode takes theme-derived colours with a fallback resource picked by the OS check
        // and sets fixed light text colours; day mode uses the theme button colour at alpha 26 of
        // 255, about 10 percent, with dark text.
        if (nightMode) {
            int buttonColor;
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                buttonColor = R.color.os50_blue_night_light_color;
            } else {
                buttonColor = R.color.color_334E8CDF;
            }
            downloadBg.setColor(BaseUtils.getThemeColor(context, 2, buttonColor, 20));
            int textColor;
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                textColor = R.color.os50_blue_night_color;
            } else {
                textColor = R.color.cards_recommand_text_selected_color;
            }
            viewHolder.downloadButton.setTextColor(BaseUtils.getThemeColor(context, 2, textColor, -1));
            viewHolder.cardIntroduce.setTextColor(context.getColor(R.color.color_A6FFFFFF));
            viewHolder.downloadCount.setTextColor(context.getColor(R.color.color_A6FFFFFF));
            viewHolder.cardTitle.setTextColor(context.getColor(R.color.color_E6FFFFFF));
            viewHolder.iconImage.setBackgroundResource(R.drawable.icon_stroke_48_night);
        } else {
            downloadBg.setColor(ButtonBackgroundUtils.getThemeButtonColor(context));
            downloadBg.setAlpha(26);
            viewHolder.cardIntroduce.setTextColor(context.getColor(R.color.color_78000000));
            viewHolder.downloadCount.setTextColor(context.getColor(R.color.color_78000000));
            viewHolder.cardTitle.setTextColor(context.getColor(R.color.color_E6000000));
            viewHolder.downloadButton.setTextColor(ButtonBackgroundUtils.getThemeButtonColor(context));
            viewHolder.iconImage.setBackgroundResource(R.drawable.icon_stroke_48);
        }
        // When the symbol helper returns null and the plus icon holds a VectorDrawable, the vector
        // is tinted with the theme button colour directly.
        Object drawable = FontSymbolHelper.setSymbolImage(viewHolder.downloadPlusIcon, FontSymbolHelper.symbolAdd, ButtonBackgroundUtils.getThemeButtonColor(context), 600, 10, R.drawable.card_recommend_add_icon);
        Drawable imageDrawable = viewHolder.downloadPlusIcon.getDrawable();
        if (drawable == null && imageDrawable instanceof VectorDrawable) {
            imageDrawable.setTint(ButtonBackgroundUtils.getThemeButtonColor(context));
        }
        viewHolder.downloadLayout.setBackground(downloadBg);

        // The newer-OS check takes priority and uses the fos11 height and text size; failing that,
        // the os9 check uses the fos9 values, and otherwise the layout's own values stay. The
        // label is then capped at 68 dp wide.
        if (SystemPropertyUtil2.isOsAtLeast11()) { //FOS 11
            viewHolder.downloadLayout.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_height_fos11));
            viewHolder.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_fos11));
        } else if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            viewHolder.downloadLayout.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_height_fos9));
            viewHolder.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_fos9));
        }
        viewHolder.downloadButton.setMaxWidth(ScreenUtils.INSTANCE.dp2px(context, 68F));

        int fontScaleLevel = FontSizeUtils.getSystemLevel(context);
        AppLog.debugLegacy(TAG, "bindCommonHolder textSizeLevel = " + fontScaleLevel);

        // At system font levels 6 and 7 the button wraps its height and fills its container, and
        // the container is fixed at 90 dp wide so the larger text fits; the layout params are
        // changed in place.
        if ((fontScaleLevel == 7 || fontScaleLevel == 6)) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.downloadLayout.getLayoutParams();
            linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.downloadContainer.getLayoutParams();
            linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearLayoutParams.width = ScreenUtils.INSTANCE.dp2px(context, 90F);
        }


        final CardRecommendInfo cardInfo = items.get(position);

        AppLog.debugLegacy(TAG, "bindCommonHolder title:" + cardInfo.getTitle() + " type:" + cardInfo.getOpType());
        viewHolder.cardTitle.setText(cardInfo.getTitle());
        // For card type 32, when the favorite new-version check passes, a resource string replaces
        // the server title.
        if(32 == cardInfo.getCardType() && BaseUtils.isFavoriteNewVersion()){
            viewHolder.cardTitle.setText(context.getResources().getString(R.string.vivo_suggest_remember));
        }
        viewHolder.cardIntroduce.setText(cardInfo.getIntroduce());

        // The plural form is picked from the numeric count and filled with the preformatted count
        // text; in English a count of 1 picks the singular form.
        String downloadCount = context.getResources().getQuantityString(R.plurals.card_recommand_text_download_count_new, cardInfo.getDownloadCount(), cardInfo.getDownloadCountText());

        viewHolder.downloadCount.setText(downloadCount);

        // bindCommonHolder is reached only for op types 0 and 1, so op type 0 rows get corner type
        // 2 and op type 1 rows get corner type 1.
        int iconCornerRadiusType = 1;
        if (cardInfo.getOpType() == 0) {
            iconCornerRadiusType = 2;
        }
        // Cards of style 3 first try a bundled asset icon off the main thread; card type 11 uses a
        // different asset name when the monster UI is supported, and every other style loads the
        // URL through displayIcon.
        if (cardInfo.getCardStyle() == 3) {
            String iconName = "card_detail_icon.png";
            if (BaseUtils.isMonsterUiSupported() && cardInfo.getCardType() == 11) {
                iconName = "card_detail_icon_monster.png";
            }
            loadCachedIcon(cardInfo, viewHolder.iconImage, iconName, cardInfo.getIconUrl(), iconCornerRadiusType);
        } else {
            displayIcon(cardInfo.getIconUrl(), viewHolder.iconImage, cardInfo, iconCornerRadiusType);
        }

        // The handler reads the item at this index when clicked, not the cardInfo captured at bind
        // time; status 0 starts an add, status 2 opens the card, and any other status does
        // nothing.
        viewHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the status checks, so any click on the button makes the next
                // accessibility node setup move focus.
                announceOnFocus = true;
                final CardRecommendInfo infoRecommend = items.get(position);
                if(infoRecommend == null){
                    AppLog.warn(TAG, "click add card, recommand cardInfo is null");
                    return;
                }
                AppLog.debugLegacy(TAG, "click to download cards， status: " + infoRecommend.getDownloadStatus());
                if (infoRecommend.getDownloadStatus() == 0) {
                    CardInfo card = new CardInfo();
                    card.setType(infoRecommend.getCardType());
                    card.setCardStyle(infoRecommend.getCardStyle());
                    Bundle cardExtras = new Bundle();
                    // The Bundle carries the item's own fields plus "cardUrl" and "position"; the
                    // add callback reads "position" back to find the item.
                    infoRecommend.writeToBundle(cardExtras);
                    cardExtras.putString("cardUrl", infoRecommend.getDownloadUrl());
                    cardExtras.putInt("position", position);
                    widgetService.addStaticCard(card, cardExtras, 0, cardAddCallback);
                    // The add path reports "1" and the open path reports "2", each with the
                    // one-based rank position + 1, so the third row reports 3.
                    reporter.onCardInfoReceived(items.get(position).getCardType(), "1", position + 1, reportSource, reportChannel, reportScene, items.get(position).getOpType(), items.get(position).getOpId());
                } else if (infoRecommend.getDownloadStatus() == 2) {
                    Intent intent = new Intent();
                    // The broadcast carries the card type and a source package, and an
                    // AppletCardSlotA event is posted on the event bus too.
                    intent.setAction("action_direct_move_to_mirafen");
                    intent.putExtra("card_type",items.get(position).getCardType());
                    intent.putExtra("from_package", "com.vivo.mirafen");
                    context.sendBroadcast(intent);
                    EventBus2.getDefault().post(new AppletCardSlotA());

                    reporter.onCardInfoReceived(items.get(position).getCardType(), "2", position + 1, reportSource, reportChannel, reportScene, items.get(position).getOpType(), items.get(position).getOpId());
                }
            }
        });

        // Card type 21 gets its status from the settings preference on each bind, overriding the
        // server value: the default switch state gives 2, any other value gives 0, and both the
        // label and the click behaviour follow it.
        if (cardInfo.getCardType() == 21) {
            int state = SharedPreferenceUtils.getInt(context, "mirafen_setting_prefs", "news_switch_state");
            if (state == MirafenSettingUris.TYPE_DEFAULT) {
                cardInfo.setDownloadStatus(2);
            } else {
                cardInfo.setDownloadStatus(0);
            }
        }

        // Runs after the status override above, so the button label and visibility reflect it.
        updateDownloadState(viewHolder, position);

        // Built after updateDownloadState has set the button label, so the spoken description ends
        // with the current add or downloaded text.
        convertView.setContentDescription(String.format("%s, %s, %s, %s", viewHolder.cardTitle.getText(), viewHolder.cardIntroduce.getText(), viewHolder.downloadCount.getText(), viewHolder.downloadButton.getText()));
        ViewCompat.replaceAccessibilityAction(convertView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, viewHolder.downloadButton.getText(), null);
        // Makes the whole row report as a Button with a click action, and consumes announceOnFocus
        // to move accessibility focus once after a button click.
        ViewCompat.setAccessibilityDelegate(convertView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                if (announceOnFocus) {
                    AccessibilityUtils.INSTANCE.delayAccessibilityFocus(context, 0L);
                    announceOnFocus = false;
                }
            }
        });
        // Posted to the row's message queue, so the text sizing runs after getView returns.
        convertView.post(() -> updateTextSizes(viewHolder));
    }

    /**
     * Reads the bundled icon on HeavyWorkerThread and then posts back to the ImageView to set it;
     * when no asset is found it posts displayIcon with the network URL.
     */
    private void loadCachedIcon(CardRecommendInfo cardInfo, ImageView imageView, String cardDetailImageName, String url, int cornerRadiusType) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The asset result is cast to BitmapDrawable because its bitmap is needed for the
                // dark-mode filter and the rounding.
                BitmapDrawable drawable = (BitmapDrawable) BaseUtils.getAssetIcon(BaseModuleApplication.getApplication(), cardInfo.getCardType(), cardInfo.getRpkName(), cardDetailImageName);
                if (drawable != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtils.setRoundedIcon(imageView, BitmapUtils.applyDarkModeFilter(drawable.getBitmap(), imageView.getContext()), cornerRadiusType);
                        }
                    });
                } else {
                    imageView.post(() -> {displayIcon(url, imageView, cardInfo, cornerRadiusType);});
                }

            }
        });
    }

    /**
     * Compact sizes apply only when screen type 3, font level 6 or 7, split mode and a current
     * width under half of the maximum width all hold; for example a 1100 px width against a 2400
     * px maximum gives 2200 < 2400, so it goes compact.
     */
    private void updateTextSizes(final CardViewHolder viewHolder) {
        int screenType = ScreenUtils.INSTANCE.getScreenType(context); // 屏幕类型
        int fontScaleLevel = FontSizeUtils.getSystemLevel(context); // 字体大小等级

        boolean multiMode = VivoActivitySplitUtils.isInSplitMode(activity);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int maxScreenWidth = ScreenUtils.INSTANCE.getMaxScreenWidth(context);
        if ((screenType == 3 && fontScaleLevel == 7
                || (screenType == 3 && fontScaleLevel == 6))
                && multiMode && (screenWidth * 2) < maxScreenWidth) {
            // Compact mode uses 12 sp and 7 sp text and lets the download count wrap freely; any
            // other case sets 16 sp and 11 sp and limits the count to 2 lines.
            viewHolder.cardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

            viewHolder.cardIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
            viewHolder.downloadCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
            viewHolder.downloadCount.setMaxLines(Integer.MAX_VALUE);
        } else {
            viewHolder.cardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            viewHolder.cardIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            viewHolder.downloadCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            viewHolder.downloadCount.setMaxLines(2);
        }
    }

    /**
     * The NewApi suppression covers onVisibilityAggregated, a View method added in API 24.
     */
    @SuppressLint("NewApi")
    private void updateDownloadState(final CardViewHolder viewHolder, int position) {
        // A priority of 1 forces the add state whatever the status, so an item with status 2 and
        // priority 1 still shows the add label.
        if (items.get(position).getDownloadStatus() == 0 || items.get(position).getPriority() == 1) {
            viewHolder.downloadLayout.setVisibility(View.VISIBLE);
            viewHolder.downloadLayout.setEnabled(true);
            if (null != viewHolder.loadingProgress) {
                viewHolder.loadingProgress.setVisibility(View.GONE);
                viewHolder.loadingProgress.closeRepeat();
            }
            // The plus icon is shown only when the os9-not-whole-theme check passes.
            if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
                viewHolder.downloadPlusIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadPlusIcon.setVisibility(View.GONE);
            }
            viewHolder.downloadButton.setText(context.getString(R.string.card_recommand_btn_download));
            viewHolder.downloadLayout.setClickEnabled(true);
        } else if (items.get(position).getDownloadStatus() == 1) {
            viewHolder.downloadLayout.setClickEnabled(true);
            viewHolder.downloadLayout.setVisibility(View.GONE);
            viewHolder.downloadLayout.setEnabled(false);
            if (null != viewHolder.loadingProgress) {
                viewHolder.loadingProgress.onVisibilityAggregated(false);
                viewHolder.loadingProgress.setVisibility(View.VISIBLE);
            }
        } else if (items.get(position).getDownloadStatus() == 2) {
            viewHolder.downloadLayout.setClickEnabled(true);
            viewHolder.downloadLayout.setVisibility(View.VISIBLE);
            viewHolder.downloadLayout.setEnabled(true);
            if (null != viewHolder.loadingProgress) {
                viewHolder.loadingProgress.setVisibility(View.GONE);
                viewHolder.loadingProgress.closeRepeat();
            }
            viewHolder.downloadPlusIcon.setVisibility(View.GONE);
            viewHolder.downloadButton.setText(context.getString(R.string.card_recommand_btn_hasdownloaded));
        }
    }

    /**
     * Binds op type 3 rows: loads the atmosphere image and passes the item's cross cards, row
     * position, reporter, 3 and op id to the nested list; the 3 matches this row's op type.
     */
    private View bindOPMultiCardsPic(View convertView, final int position) {
        AppLog.debugLegacy(TAG, "bindOPMultiCardsPic position:" + position);
        MultiCardsPicViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.card_recommend_op_multi_cards_pic_item, null);
            viewHolder = new MultiCardsPicViewHolder();
            viewHolder.atmosphereImage = (ImageView) convertView.findViewById(R.id.atmosphere_image);
            viewHolder.cardList = (OPItemRecyclerView) convertView.findViewById(R.id.op_card_list_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MultiCardsPicViewHolder) convertView.getTag();
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).getImgUrl(), viewHolder.atmosphereImage, displayOptions, imageLoadListener);
        viewHolder.cardList.setData(items.get(position).getCrossCards(), position, reporter, 3, items.get(position).getOpId());
        return convertView;
    }

    /**
     * Binds op type 2 rows: sets the activity name and passes the nested list the same values as
     * the picture row, with 2, this row's op type.
     */
    private View bindOPMultiCardsNoPic(View convertView, final int position) {
        AppLog.debugLegacy(TAG, "bindOPMultiCardsNoPic position:" + position);
        MultiCardsNoPicViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.card_recommend_op_multi_cards_no_pic_item, null);
            viewHolder = new MultiCardsNoPicViewHolder();
            viewHolder.opName = (TextView) convertView.findViewById(R.id.op_name);
            viewHolder.cardList = (OPItemRecyclerView) convertView.findViewById(R.id.op_card_list_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MultiCardsNoPicViewHolder) convertView.getTag();
        }
        viewHolder.opName.setText(items.get(position).getActivityName());
        viewHolder.cardList.setData(items.get(position).getCrossCards(), position, reporter, 2, items.get(position).getOpId());
        return convertView;
    }

    /**
     * Binds op type 1 rows through bindCommonHolder and then sets the activity name; the preview
     * views are looked up once when the row is inflated.
     */
    private View bindOPSingleCardItem(View convertView, final int position) {
        AppLog.debugLegacy(TAG, "bindOPSingleCardItem position:" + position);
        SingleCardViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.card_recommend_op_single_card_item, null);
            viewHolder = new SingleCardViewHolder(convertView);
            viewHolder.opName = (TextView) convertView.findViewById(R.id.op_name);
            viewHolder.previewImage = (ImageView) convertView.findViewById(R.id.preview_image);
            viewHolder.previewTag = (ImageView) convertView.findViewById(R.id.preview_tag);
            ReflectUtils2.setNightMode(viewHolder.previewTag, 0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SingleCardViewHolder) convertView.getTag();
        }
        bindCommonHolder(viewHolder, convertView, position);
        viewHolder.opName.setText(items.get(position).getActivityName());
        return convertView;
    }

    /**
     * Skips the load when the ImageView tag equals the URL plus a dark-mode flag and a drawable is
     * present; for "icon.png" in dark mode the tag is "icon.png1", so switching to light mode
     * expects "icon.png0" and loads again.
     */
    private void displayIcon(final String url, final ImageView imageView, final CardRecommendInfo cardInfo, final int cornerRadiusType) {
        AppLog.debugLegacy(TAG, "display icon url:" + url + "  imageView getTag:" + imageView.getTag() + "  title:" + cardInfo.getTitle());
        // tag 记录已加载的 url 及深色模式标记，相同则不重复加载
        if (imageView.getTag() instanceof String) {
            boolean isDarkMode = com.torviria.core.utils.VNightModeUtils.d(imageView.getContext());
            if (TextUtils.equals((String) imageView.getTag(), url + (isDarkMode ? "1" : "0")) && imageView.getDrawable() != null) {
                AppLog.debugLegacy(TAG, "already set icon: " + url);
                return;
            }
        }
        // Card type 32 never loads from the network: with the new favorite version the local icon
        // is drawn into an ARGB bitmap at its intrinsic size and rounded, otherwise nothing is
        // set; no tag is written, so the cache check above never skips it.
        if (32 == cardInfo.getCardType()) {
            if (BaseUtils.isFavoriteNewVersion()) {
                Drawable logoIcon = ContextCompat.getDrawable(AppContextProvider.getContext(), R.drawable.favorite_app_icon_new);
                int width = logoIcon.getIntrinsicWidth();
                int height = logoIcon.getIntrinsicHeight();
                Bitmap femaleLogoBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                ImageUtils.drawToBitmap(logoIcon, femaleLogoBitmap, 0, 0, width, height, 1.0f);
                ImageUtils.setRoundedIcon(imageView, BitmapUtils.applyDarkModeFilter(femaleLogoBitmap, imageView.getContext()), cornerRadiusType);
            }
            return;
        }
        // The loader is created for the view's context and applies the shared requestOptions; on
        // success the bitmap gets the dark-mode filter and the rounding, and the tag records the
        // URL reported by the loader plus the dark flag.
        ImageLoaderFactory.createImageLoader(imageView.getContext())
            .load(url)
            .apply(requestOptions)
            .listener(new LoadResultListener() {
                @Override
                public boolean onLoadingSuccess(String s, Object resource) {
                    if (resource instanceof Bitmap) {
                        if (32 == cardInfo.getCardType()) {
                            ImageUtils.setRoundedIcon(imageView, BitmapUtils.applyDarkModeFilter((Bitmap) resource, imageView.getContext()), cornerRadiusType);
                        } else {
                            final boolean isDarkMode = com.torviria.core.utils.VNightModeUtils.d(imageView.getContext());
                            ImageUtils.setRoundedIcon(imageView, BitmapUtils.applyDarkModeFilter((Bitmap) resource, imageView.getContext()), cornerRadiusType);
                            imageView.setTag(s + (isDarkMode ? "1" : "0"));
                        }
                    }
                    return false;
                }

                @Override
                public boolean onLoadingFailed(String s, Exception e1) {
                    AppLog.debugLegacy(TAG, "onLoadingFailed s：" + s + "  title:" + cardInfo.getTitle());
                    return false;
                }
            })
            .into(imageView);
    }

    /**
     * Jump type 1 reports the jump URL and parses it as the app number, so "42" gives 42 and a
     * parse failure is logged with the number left at -1; types 2 and 3 go to other reporter
     * calls, and every type then gets the final click report.
     */
    private void handleCardClick(CardRecommendInfo cardInfo, int position) {
        BannerItem opInfo = cardInfo.getOpInfo();
        int appNum = -1;
        switch (opInfo.getJumpType()) {
            case 1:
                reporter.onCardStatusChanged(opInfo.getJumpUrl(), 12);
                try {
                    appNum = Integer.parseInt(opInfo.getJumpUrl());
                }catch (Exception e) {
                    AppLog.error(TAG, "parseInt error", e);
                }
                break;
            case 2:
                reporter.onFileInfoReceived(opInfo.getJumpUrl(), opInfo.getActivityName(), opInfo.getId());
                break;
            case 3:
                reporter.onFileReady(opInfo.getJumpUrl(), opInfo.getJumpAppPkg());
                break;
        }
        // banner 点击事件上报
        reporter.onOperationStatusChanged(cardInfo.getOpId(), 4, appNum, "4", position + 1, 1);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position, not the CardRecommendInfo.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The op type is used directly as the view type, so the list view recycles only rows of the
     * same layout; it has to stay within 0 to 4, below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getOpType();
    }

    /**
     * Sends each op type from 0 to 4 to its bind method; any other op type matches no case and the
     * convertView passed in is returned as it is.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int operationType = items.get(position).getOpType();
        AppLog.debugLegacy(TAG, "card recommend fragment getView position:" + position + " operationType:" + operationType);
        switch (operationType) {
            case 0:
                convertView = bindDefaultCardItem(convertView, position);
                break;
            case 4:
                convertView = bindBannerItem(convertView, position);
                break;
            case 1:
                convertView = bindOPSingleCardItem(convertView, position);
                break;
            case 3:
                convertView = bindOPMultiCardsPic(convertView, position);
                break;
            case 2:
                convertView = bindOPMultiCardsNoPic(convertView, position);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Five view types, one for each of op types 0 to 4.
        return 5;
    }

    /**
     * Copies into the existing list and does not notify observers, so the caller has to call
     * notifyDataSetChanged; a null list throws from addAll after the old contents have been
     * cleared.
     */
    public void setItems(List<CardRecommendInfo> data) {
        this.items.clear();
        this.items.addAll(data);
    }

    public List<CardRecommendInfo> getItems() {
        return items;
    }

    /**
     * Filled by bindDefaultCardItem with one stop task per progress bar and run by
     * stopAllProgress; nothing shown here removes an entry.
     */
    private Map<VProgressBar, Runnable> progressStopTasks = new HashMap<>();

    /**
     * Stops the bar's repeating animation, logging any exception, and then sets the holder's bar
     * to null, so every later bind of that holder skips its progress-bar handling.
     */
    private class ProgressStopTask implements Runnable {
        CardViewHolder viewHolder;

        public ProgressStopTask(CardViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void run() {
            final CardViewHolder holder = viewHolder;
            final VProgressBar progressBar = holder.loadingProgress;
            // 停止动画并置空引用
            if (progressBar != null) {
                try {
                    progressBar.closeRepeat();
                } catch (Exception exception) {
                    AppLog.debugLegacy(TAG, "run: e = " + exception);
                }
            }
            holder.loadingProgress = null;
        }
    }

    /**
     * Runs every recorded stop task without clearing the map, so a second call runs them again and
     * finds only null bars.
     */
    public void stopAllProgress() {
        if (progressStopTasks.isEmpty()) return;
        for (Map.Entry<VProgressBar, Runnable> entry : progressStopTasks.entrySet()) {
            entry.getValue().run();
        }
    }

    public void setReportExtra(String value) {
        this.reportExtra = value;

    }

    /**
     * The channel, source and scene values are read when a button is clicked, not when a row is
     * bound.
     */
    public void setReportChannel(String value) {
        this.reportChannel = value;
    }

    public void setReportSource(String value) {
        this.reportSource = value;
    }

    public void setReportScene(String value) {
        this.reportScene = value;
    }
}
