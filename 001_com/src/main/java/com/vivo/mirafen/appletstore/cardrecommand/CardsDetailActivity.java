/*
 * Shows the detail page for one recommended card, including its icon, thumbnail, size, download
 * count and version texts, plus a bottom button that adds the card or jumps to it once it is
 * added. onCreate sets up the toolbar, scroll listeners and Glide options, and runs initCardData
 * only when the permission state is 1; otherwise it runs later from the positive permission-dialog
 * event. initCardData reads the entry type and card type from a deep-link URI or from intent
 * extras, then asks the presenter to fetch card info, and the public setCardDetailInfo and show
 * methods update the page. Card state is loaded on HeavyWorkerThread, and the resulting UI changes
 * are posted back through handler or runOnUiThread, with enterType choosing which button and
 * version logic applies. The CardDataManager listener, the content observer and the EventBus
 * subscriptions refresh the page, and onDestroy removes all of them.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.card.CardDataManager;
import app.card.UpdateListener;

import app.card.presenter.CardsDetailPresenter;

import app.imageloader.ImageLoaderFactory;

import app.scroll.ScrollbarHelper;

import app.http.NetworkChangeMessage;
import app.http.NetworkManager;

import card.CardRecommendInfo;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PrivacyAgreeUploadUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.setting.NewsSettingStorage;
import com.vivo.mirafen.ui.widget.MyScrollView;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.util.DarkIconTransformation;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.BitmapUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import image.loader3.DefaultImageLoadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.BackMainVenuesEvent;
import event.JumpToCardMainEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

import eventbus.EventBus2;

import app.threading.HeavyWorkerThread;
import app.threading.ThreadPoolManager;

import app.log.AppLog;

import settings.store.SettingsStore;

import event.DarkIconSwitchEvent;

import dialog.DialogClickEvent;
import dialog.DialogPositiveClickEvent;

import app.download2.CardAddCallback;

import com.bumptech.glide.load.MultiTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UpdateListener so that CardDataManager can call update(), which re-runs updateViews.
 * The listener is added in initCardData and removed in onDestroy.
 */
public class CardsDetailActivity extends BaseActivity implements UpdateListener {
    private static final String TAG = "CardsDetailActivity";
    /**
     * A 1-based position reported with red-dot clicks. Intent entries add 1 to the 0-based extra,
     * so list index 3 becomes 4 and a missing extra becomes -1 + 1 = 0. Deep-link entries keep -1.
     */
    private int cardListPosition = -1;
    private ImageView iconImage;
    private View infoLayout;
    private TextView backButton;
    private TextView titleText;
    private ImageView thumbnailImage;
    private View bottomLayout;
    private VButton bottomButton;
    private View loadingLayout;
    private VProgressBar loadingProgressBar;

    private TextView downloadCountText;
    private TextView sizeText;
    private TextView oldVersionText;
    private TextView newVersionText;
    private TextView diagramText;
    private CardRecommendInfo cardDetailInfo;
    private CardsDetailPresenter presenter;
    /**
     * Read from the "main_view_red_dot" extra and passed unchanged to every red-dot report.
     */
    public boolean mainViewRedDot = false;
    /**
     * Entry source. initCardData sets 4 whenever the intent carries a data URI. Values 1 and 3
     * take the update path in updateViews, 19 adds the tactics report and the back-press jump, and
     * 20 marks a widget-store entry. Values outside the listed cases, such as 19 in updateViews,
     * only log "invalid enter type".
     */
    private int enterType;
    /**
     * Taken from the first URI path segment or from the "extra_card_type" extra (default -1).
     * Value 6 is the quick function card: the button shows "not shelved" and clicks do nothing.
     */
    private int cardType;
    private String tacticsId;
    private String cardText;
    private String sourcePkg;
    private ContentObserver contentObserver;
    private NetWorkErrorLayout networkErrorLayout;
    private VToolbar toolbar;
    /**
     * Either "1" (offer download) or "2" (already added), kept in step with the button by the
     * update methods and sent as the last argument of reportCardRedDot.
     */
    private String downloadState = "1";
    /**
     * Makes sure the red-dot report is sent once per resume cycle. onResume clears it and a
     * delayed task sets it, so if the page is destroyed before that task runs, onDestroy sends the
     * report and removes the pending task.
     */
    private boolean reported = false;
    private String activityTaskId = "";
    private String activityId = "";

    private TextView summaryText;
    private DisplayImageOptions displayOptions;
    private MyScrollView scrollView;
    /**
     * Created in initCardData on the main thread; carries UI updates back from HeavyWorkerThread
     * and the delayed red-dot report, and is cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Built at the end of onCreate with RGB_565 decoding, full disk caching and
     * DarkIconTransformation, and applied to every icon load in loadImageWithGlide.
     */
    private RequestOptions glideOptions;

    private View bottomDivider;
    private View thumbLayout;
    private TextView introductionText;
    private View divider1;
    private View divider2;

    /**
     * Holds the dialog from showJumpCardDialog; a new one is built on each call.
     */
    private Dialog jumpDialog;
    //记录屏幕宽度，变化时在onConfigurationChanged中重新设置button和loadingLayout的宽度
    private int screenWidth = 0;


    /**
     * Forwards to postLoadIcon; used as the body of the imageView.post path in loadIconAsync.
     */
    private void loadIcon(String iconUrl, ImageView imageView, CardRecommendInfo cardRecommendInfo) {
        postLoadIcon(iconUrl, imageView, cardRecommendInfo);
    }

    /**
     * Cards of style 3 first try the bundled asset "card_detail_icon.png" and fall back to the
     * icon URL inside loadCachedIcon. All other styles load the URL directly. It is called from
     * setCardDetailInfo and again on every DarkIconSwitchEvent.
     */
    private void updateIcon() {
        if (cardDetailInfo.getCardStyle() == 3) {
            loadCachedIcon(cardDetailInfo, iconImage, "card_detail_icon.png", cardDetailInfo.getIconUrl(), false);
            return;
        }
        loadIconAsync(cardDetailInfo.getIconUrl(), iconImage, cardDetailInfo);
    }

    /**
     * runOnUiThread runs the Glide load at once when already on the main thread and queues it
     * otherwise, so the load always starts on the UI thread.
     */
    private void postLoadIcon(String iconUrl, ImageView imageView, CardRecommendInfo cardRecommendInfo) {
        CardsDetailActivity activity = this;
        runOnUiThread(() -> activity.loadImageWithGlide(imageView, iconUrl, cardRecommendInfo));
    }

    /**
     * A null view returns without loading. On the main thread it loads through postLoadIcon. Off
     * the main thread, for example from loadCachedIcon's worker, it queues the load on the view
     * with post.
     */
    private void loadIconAsync(String iconUrl, ImageView imageView, CardRecommendInfo cardRecommendInfo) {
        if (imageView == null) {
            return;
        }
        if (MainThreadUtils.isMainThread()) {
            postLoadIcon(iconUrl, imageView, cardRecommendInfo);
        } else {
            imageView.post(() -> loadIcon(iconUrl, imageView, cardRecommendInfo));
        }
    }

    /**
     * Applies the night or day set of colors and backgrounds to the introduction text, icon
     * stroke, thumbnail area, both dividers and diagram text. It is called at the end of initViews
     * and from onNightModeChange only once iconImage exists, because these views are bound in
     * initViews.
     */
    private void applyThemeColors() {
        if (NightModeManager.getInstance().isNightMode()) {
            introductionText.setTextColor(Color.WHITE);
            iconImage.setBackground(getResources().getDrawable(R.drawable.icon_stroke_60_night, null));
            thumbLayout.setBackgroundResource(R.drawable.jovi_tongcheng_banner_bg_night);
            divider1.setBackgroundColor(getResources().getColor(R.color.color_26FFFFFF));
            divider2.setBackgroundColor(getResources().getColor(R.color.color_26FFFFFF));
            diagramText.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
        } else {
            introductionText.setTextColor(Color.BLACK);
            iconImage.setBackground(getResources().getDrawable(R.drawable.icon_stroke_60, null));
            thumbLayout.setBackgroundResource(R.drawable.jovi_tongcheng_banner_bg);
            divider1.setBackgroundColor(getResources().getColor(R.color.color_09000000));
            divider2.setBackgroundColor(getResources().getColor(R.color.color_09000000));
            diagramText.setTextColor(getResources().getColor(R.color.color_BFBFBF));
        }
    }


    /**
     * Passed to addStaticCard in the click handler. The status codes follow updateRecommendButton:
     * 0 not added, 1 downloading, 2 added.
     */
    private CardAddCallback cardAddCallback = new CardAddCallback() {
        @Override
        public void onCardAddFailed(@Nullable String errorMsg, Bundle bundle) {
            AppLog.debugLegacy(TAG, "onCardAddFailed, reason: " + errorMsg);
            //当errorMsg携带的是下载次数超限导致的异常才弹出超出下载次数提示
            if (TextUtils.equals(errorMsg, "download too much times"))
                ToastUtils.showToastText(BaseModuleApplication.getApplication(), BaseModuleApplication.getApplication().getString(R.string.card_added_too_many_times_tips), Toast.LENGTH_SHORT);
            else
                ToastUtils.showToastText(BaseModuleApplication.getApplication(), BaseModuleApplication.getApplication().getString(R.string.cards_download_progress_error), Toast.LENGTH_SHORT);
            // The toast is already shown by this point. Without a bundle there is no card id, so
            // the stored status is not reset and nothing is reported.
            if (bundle == null) {
                return;
            }
            // The id is read as an int under "cardType"; -1 means the key was absent, and the
            // reset and reporting are skipped.
            int cardId = bundle.getInt("cardType", -1);
            if (cardId == -1) {
                return;
            }
            // Resets the stored status to 0 so the card is offered for download again after the
            // failure.
            CardDataManager.getInstance().setCardItemStatus(cardId, 0);
            AppLog.debugLegacy(TAG, "onError download " + errorMsg);
            //卡片下载失败，上报BI数据(上报0代表失败)
            DataReportHelper.getInstance().reportCardOrigin(cardId, "0");
            // Sends an FFPM event with the failure message as its extra, so the server side gets
            // the error text.
            FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(14, 2, 1, 1, "from = common card list presenter");
            event.setExtra(errorMsg);
            FFPMReporter.getInstance().reportEventForServerInternal(event);
        }

        @Override
        public void onCardAddSuccess(Bundle bundle) {
            // The success bundle carries the final "cardUrl". The stored status and card info both
            // move to 2. The success toast is shown even when the bundle is null.
            if (bundle != null) {
                cardDetailInfo.setCardUrl(bundle.getString("cardUrl"));
                AppLog.debugLegacy(TAG, "onCardAddSuccess, cardType: " + cardDetailInfo.getCardType());
                CardDataManager.getInstance().setCardItemStatus(cardDetailInfo.getCardType(), 2);
                CardDataManager.getInstance().updateCardInfo(cardDetailInfo.getCardType(), 2, cardDetailInfo.getTitle(), cardDetailInfo.getIconUrl());
            }
            ToastUtils.showToastText(BaseModuleApplication.getApplication(), BaseModuleApplication.getApplication().getString(R.string.card_added_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCardStartDownload(Bundle bundle) {
            // Marks the card as downloading (1) in the item status, the card info and the
            // operation download status together. The card comes from cardDetailInfo, not from the
            // bundle.
            if (bundle != null) {
                AppLog.debugLegacy(TAG, "onCardStartDownload, cardType: " + bundle.getString("cardType"));
                CardDataManager.getInstance().setCardItemStatus(cardDetailInfo.getCardType(), 1);
                CardDataManager.getInstance().updateCardInfo(cardDetailInfo.getCardType(), 1, cardDetailInfo.getTitle(), cardDetailInfo.getIconUrl());
                CardDataManager.getInstance().updateOperationDownloadStatus(cardDetailInfo.getCardType(), 1);
            }
        }
    };

    /**
     * Shared by the bottom button and the back_main_venues text; the view id selects the branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int i = v.getId();
            // The click work runs on HeavyWorkerThread because loadCardState reads the card state.
            // jumpToCardMain, which may show a dialog, is posted back to the UI thread.
            if (i == R.id.bottom_text) {
                HeavyWorkerThread.getInstance().execute(new Runnable() {
                    public void run() {
                        // cardDetailInfo is set only once setCardDetailInfo runs, so a tap before
                        // the fetch completes does nothing.
                        if (cardDetailInfo == null) {
                            AppLog.debugLegacy(TAG, "mCardDetailInfo is null");
                            return;
                        }
                        // The quick function card (type 6) shows "not shelved" on the button, so a
                        // tap does nothing.
                        if (cardType == 6) {
                            AppLog.debugLegacy(TAG, "quick function card ,return");
                            return;
                        }
                        // Sends the tactics event only for enterType 19. Because 19 is not in the
                        // list below, that is all a tap does for such entries.
                        reportTactics();
                        // Refreshes cardDetailInfo's state before the status checks below, so the
                        // branch follows the current status rather than the status at page load.
                        CardDataManager.getInstance().loadCardState(cardDetailInfo);
                        // Every listed type, including deep link 4, may add or jump. Types 1, 3,
                        // 19 and any unlisted value do nothing further.
                        if (enterType == 0 ||
                                enterType == 2 ||
                                enterType == 4 ||
                                enterType == 5 ||
                                enterType == 6 ||
                                enterType == 7 ||
                                enterType == 8 ||
                                enterType == 9 ||
                                enterType == 10 ||
                                enterType == 11 ||
                                enterType == 12 ||
                                enterType == 13 ||
                                enterType == 14 ||
                                enterType == 15 ||
                                enterType == 16 ||
                                enterType == 17 ||
                                enterType == 18 ||
                                enterType == 20) {
                            //标识tag匹配的cardtype 且 是需要进入下载添加流程的状态
                            if (cardDetailInfo.getCardType() == cardType && cardDetailInfo.getDownloadStatus() == 0) {
                                // Builds a CardInfo with type and style, and a bundle holding the
                                // card fields plus the download URL under "cardUrl". addStaticCard
                                // reports progress and the result through cardAddCallback. The
                                // red-dot click is reported with "1" for the add action.
                                IWidgetCardModuleService service = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
                                CardInfo cardInfo = new CardInfo();
                                cardInfo.setType(cardDetailInfo.getCardType());
                                cardInfo.setCardStyle(cardDetailInfo.getCardStyle());
                                Bundle bundle = new Bundle();
                                cardDetailInfo.writeToBundle(bundle);
                                bundle.putString("cardUrl", cardDetailInfo.getDownloadUrl());
                                service.addStaticCard(cardInfo, bundle, 0, cardAddCallback);
                                DataReportHelper.getInstance().reportRedDotClick(cardListPosition, cardDetailInfo.getCardType(), enterType, mainViewRedDot, sourcePkg, "1");
                            } else if (cardDetailInfo.getCardType() == cardType && cardDetailInfo.getDownloadStatus() == 2) {
                                DataReportHelper.getInstance().reportRedDotClick(cardListPosition, cardDetailInfo.getCardType(), enterType, mainViewRedDot, sourcePkg, "2");
                                runOnUiThread(() -> jumpToCardMain());
                            }
                        }
                    }
                });

            } else if (i == R.id.back_main_venues) {
                // Finishes first, then posts BackMainVenuesEvent for subscribers elsewhere.
                finish();
                EventBus2.getDefault().post(new BackMainVenuesEvent());
            }

        }
    };

    /**
     * Sets the bottom divider color for night or day. It is called once in onCreate and on every
     * NightModeChangeEvent.
     */
    private void updateBottomBackground() {
        if (NightModeManager.getInstance().isNightMode()) {
            bottomDivider.setBackgroundColor(getColor(R.color.color_26FFFFFF));
        } else {
            bottomDivider.setBackgroundColor(getColor(R.color.color_FFF5F5F5));
        }
    }

    /**
     * Shown by jumpToCardMain when the page was opened by deep link (enterType 4) while mirafen is
     * disabled. It reports one event when shown and one when the positive button is tapped.
     */
    private void showJumpCardDialog() {
        // The origin is fixed at "4" because this dialog is only shown for deep-link entries. The
        // same map is used for both the shown event and the click event.
        Map<String, String> buriedMap = new HashMap<>();
        buriedMap.put("card_id", String.valueOf(cardType));
        buriedMap.put("page", "2");
        buriedMap.put("origin", "4");
        buriedMap.put("source_pkg", sourcePkg);
        Resources resources = getResources();
        String positiveButton = resources.getString(R.string.alert_dialog_jumpcard_btn_possitive);
        String title = resources.getString(R.string.alert_dialog_jumpcard_title);
        String message = resources.getString(R.string.alert_dialog_jumpcard_message);
        jumpDialog = new com.torviria.widget.dialog.VAlertDialogBuilder(this, -1).E(title).p(message).A(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VivoDataReporter.getInstance().reportEntrance(1, 1, "042|001|01|035", buriedMap);
            }
        }).a();
        // Cancelable, so back or an outside tap dismisses the dialog without sending the
        // positive-button report.
        jumpDialog.setCancelable(true);
        jumpDialog.show();
        VivoDataReporter.getInstance().reportEntrance(1, 0, "042|001|02|035", buriedMap);
    }

    /**
     * Runs on HeavyWorkerThread and looks up a bundled icon by card type and rpk name. If it is
     * found, the bitmap goes through the dark-mode filter and ImageUtils.applyShadeOverlay with
     * level 3. If not, it falls back to the URL through loadIconAsync, which from this worker
     * thread queues the load with imageView.post.
     */
    private void loadCachedIcon(final CardRecommendInfo info, final ImageView imageView, final String cardDetailIcon, final String defaultIcon, boolean isLocalApplet) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable cardIcon = (BitmapDrawable) BaseUtils.getAssetIcon(getApplication(), info.getCardType(), info.getRpkName(), cardDetailIcon);
                if (cardIcon != null) {
                    Bitmap bitmap = cardIcon.getBitmap();
                    Bitmap optBitmap = BitmapUtils.applyDarkModeFilter(bitmap, imageView.getContext());
                    ImageUtils.applyShadeOverlay(imageView, optBitmap, 3);
                } else {
                    loadIconAsync(defaultIcon, imageView, info);
                }
            }
        });
    }

    /**
     * Maps status and priority to the button. 0 shows download and sets downloadState "1". 1 swaps
     * in the loading layout and leaves downloadState unchanged. 2 with priority 1 is shown as
     * download again with "1". 2 with any other priority, and 3, show "downloaded" with draw type
     * 3 and "2". For example, (2, 1) gives the download text, while (2, 0) gives "downloaded".
     * Other values change nothing.
     */
    private void updateRecommendButton(int downloadStatus, int priority) {
        AppLog.info(TAG, "updateBtnForRecommand: ---------------------- cardStatus = " +
                downloadStatus + ", permanent = " + priority);

        switch (downloadStatus) {
            case 0: //未下载
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(getString(R.string.card_recommand_btn_download));
                bottomButton.setAlpha(1.0f);
                loadingLayout.setVisibility(View.GONE);
                loadingProgressBar.closeRepeat();
                downloadState = "1";
                break;
            case 1://下载中
                bottomButton.setAlpha(1.0f);
                bottomButton.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 2: //已下载
                bottomButton.setAlpha(1.0f);
                if (priority == 1) {
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setText(getString(R.string.card_recommand_btn_download));
                    loadingLayout.setVisibility(View.GONE);
                    loadingProgressBar.closeRepeat();
                    downloadState = "1";
                } else {
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setText(getString(R.string.card_recommand_btn_hasdownloaded));
                    bottomButton.setDrawType(3);
                    downloadState = "2";
                    loadingLayout.setVisibility(View.GONE);
                    loadingProgressBar.closeRepeat();
                }
                break;
            case 3:
                bottomButton.setAlpha(1.0f);
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(getString(R.string.card_recommand_btn_hasdownloaded));
                bottomButton.setDrawType(3);
                downloadState = "2";
                loadingLayout.setVisibility(View.GONE);
                loadingProgressBar.closeRepeat();
                break;
        }
    }

    /**
     * bottomLayout与其子view的高度、边距适配
     */
    private void updateBottomLayoutParams() {
        // 底部高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        // 按钮布局设置
        ViewGroup.MarginLayoutParams buttonParams = (LinearLayout.LayoutParams) bottomButton.getLayoutParams();
        // Loading View布局设置
        ViewGroup.MarginLayoutParams loadingLayoutParams = (LinearLayout.LayoutParams) loadingLayout.getLayoutParams();
        // On OS 13 and above, the height comes from the nav-bar dimension minus the cached nav-bar
        // height when the nav bar is shown, and from the plain dimension otherwise. Button and
        // loading layout get 48/20/48 dp side and top margins. Older versions get a fixed height
        // and a top margin instead.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            if (NavBarManager.getInstance(this).isNavBarOn()) { // 如果navBar显示，则底部高度需减去navBar高度
                layoutParams.height = (int) getResources().getDimension(R.dimen.bottom_anim_button_container_nav_height) - NavBarManager.getInstance(this).getCachedNavBarHeight();
            } else {
                layoutParams.height = (int) getResources().getDimension(R.dimen.bottom_anim_button_container_height);
            }
            // 底部按钮边距
            buttonParams.setMargins((int) getResources().getDimension(R.dimen.dp_48),
                    (int) getResources().getDimension(R.dimen.dp_20),
                    (int) getResources().getDimension(R.dimen.dp_48), 0);

            loadingLayoutParams.setMargins((int) getResources().getDimension(R.dimen.dp_48),
                    (int) getResources().getDimension(R.dimen.dp_20),
                    (int) getResources().getDimension(R.dimen.dp_48), 0);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.cards_detail_layout_bottom_view_height);
            // 底部布局上边距
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.cards_detail_layout_bottom_text_margin_top), 0, 0);
        }
        // Only bottomLayout's params are set back here; the button and loading params above are
        // changed in place.
        bottomLayout.setLayoutParams(layoutParams);
    }


    /**
     * @Description 调整网络错误布局位置
     */
    private void adjustErrorLayoutPosition() {
        // Posted so the error layout and toolbar have been measured. topMargin puts the error
        // layout's center, less the button padding, at mid-screen below the toolbar. For example,
        // screen 2400, toolbar top 100, toolbar height 150, layout 600, padding 40: 1200 - 100 -
        // 150 - (600 - 40)/2 = 670.
        networkErrorLayout.post(new Runnable() {
            @Override
            public void run() {
                int errorLayoutHeight = networkErrorLayout.getHeight();
                int screenHeight = ScreenUtils.INSTANCE.getScreenHeight(CardsDetailActivity.this);
                int deltaY = BaseUtils.getViewWindowY(toolbar);
                int toolBarHeight = toolbar.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) networkErrorLayout.getLayoutParams();
                layoutParams.topMargin = screenHeight / 2 - deltaY - toolBarHeight - (errorLayoutHeight - getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20)) / 2;
                networkErrorLayout.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Card type 21 is forced to status 2 when the "news_switch_state" preference equals
     * MirafenSettingUris.typeDefault, before updateViews reads it. The version texts then depend
     * on enterType, and "unknow" from CardDataManager means no installed version, so the fetched
     * version is shown. For example, with enterType 3, installed "1.0" and fetched "1.2", the old
     * text shows 1.0 and the new text shows "->1.2".
     */
    public void setCardDetailInfo(CardRecommendInfo info) {
        this.cardDetailInfo = info;
        if (info.getCardType() == 21 && SharedPreferenceUtils.getInt(this, "mirafen_setting_prefs", "news_switch_state") == MirafenSettingUris.typeDefault) {
            cardDetailInfo.setDownloadStatus(2);
        }
        updateViews();

        if (enterType == 0 ||
                enterType == 2 ||
                enterType == 5 ||
                enterType == 6 ||
                enterType == 7 ||
                enterType == 8 ||
                enterType == 9 ||
                enterType == 10 ||
                enterType == 11 ||
                enterType == 12 ||
                enterType == 13 ||
                enterType == 14 ||
                enterType == 15 ||
                enterType == 16 ||
                enterType == 17 ||
                enterType == 18 ||
                enterType == 20
        ) {
            // Recommend entries show a single version: the installed one when known, otherwise the
            // fetched one.
            newVersionText.setVisibility(View.GONE);
            if (TextUtils.equals("unknow", CardDataManager.getInstance().getCardVersionName(cardType))) {
                oldVersionText.setText(getString(R.string.cards_detail_old_version, info.getVersionName()));
            } else {
                oldVersionText.setText(getString(R.string.cards_detail_old_version, CardDataManager.getInstance().getCardVersionName(cardType)));
            }
        } else if (enterType == 4) {
            // Deep-link entries always show the fetched version and leave newVersionText's
            // visibility unchanged.
            oldVersionText.setText(getString(R.string.cards_detail_old_version, info.getVersionName()));
        } else if (enterType == 1) {
            // Entry type 1 always shows installed "->" fetched, even when the two are equal; type
            // 3 below compares them first.
            newVersionText.setVisibility(View.VISIBLE);
            oldVersionText.setText(getString(R.string.cards_detail_old_version, CardDataManager.getInstance().getCardVersionName(cardType)));
            newVersionText.setText("->" + info.getVersionName());
        } else if (enterType == 3) {
            if (TextUtils.equals(CardDataManager.getInstance().getCardVersionName(cardType), info.getVersionName())) {
                newVersionText.setVisibility(View.GONE);
                oldVersionText.setText(getString(R.string.cards_detail_old_version, CardDataManager.getInstance().getCardVersionName(cardType)));
            } else if (TextUtils.equals("unknow", CardDataManager.getInstance().getCardVersionName(cardType))) {
                newVersionText.setVisibility(View.GONE);
                oldVersionText.setText(getString(R.string.cards_detail_old_version, info.getVersionName()));
            } else {
                newVersionText.setVisibility(View.VISIBLE);
                oldVersionText.setText(getString(R.string.cards_detail_old_version, CardDataManager.getInstance().getCardVersionName(cardType)));
                newVersionText.setText("->" + info.getVersionName());
            }
        }
        // A name from BaseUtils for this card id and rpk name takes precedence; the fetched title
        // is used only when that name is empty.
        String cardName = BaseUtils.getCardNameByCardId(info.getCardType(), info.getRpkName(), CardsDetailActivity.this);
        if (TextUtils.isEmpty(cardName)) {
            titleText.setText(info.getTitle());
        } else {
            titleText.setText(cardName);
        }
        summaryText.setText(info.getCardDesc());
        updateIcon();
        // Two cases use a bundled drawable with FIT_XY: card 13 of style 3 when
        // BaseUtils.isCopilotInsteadAgent is true, and card 32 of any other style when the
        // favorite new version applies. Every other case loads thumbUrl2 through ImageLoader with
        // displayOptions.
        if (info.getCardStyle() == 3) {
            if (13 == info.getCardType() && BaseUtils.isCopilotInsteadAgent(this)) {
                thumbnailImage.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbnailImage.setAdjustViewBounds(true);
                thumbnailImage.setImageResource(R.drawable.jovi_voice_copilot_card_image);
            } else {
                ImageLoader.getInstance().displayImage(info.getThumbUrl2(), thumbnailImage, displayOptions);
            }
        } else {
            if (32 == info.getCardType() && BaseUtils.isFavoriteNewVersion()) {
                thumbnailImage.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbnailImage.setAdjustViewBounds(true);
                thumbnailImage.setImageResource(R.drawable.favorite_card_thumbnail_expand_image);
            } else {
                ImageLoader.getInstance().displayImage(info.getThumbUrl2(), thumbnailImage, displayOptions);
            }
        }
        // The size goes through BaseUtils.formatSizeWithUnit, and the download count text is
        // inserted into a string resource.
        sizeText.setText(BaseUtils.formatSizeWithUnit(info.getCardSize()));
        downloadCountText.setText(getString(R.string.cards_detail_cards_download_count, info.getDownloadCountText()));
    }

    /**
     * Shows the loading layout in place of the button without changing downloadState.
     */
    public void showLoading() {
        bottomButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the details and bottom area. Network type 0 shows the no-network variant and any other
     * type shows the generic error. The layout is then re-centered and the back text hidden.
     */
    public void showNetworkError() {
        infoLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if (NetworkManager.getInstance().getNetworkType() == 0) networkErrorLayout.showNoNetworkLayout();
        else networkErrorLayout.showNetWorkErrorLayout();
        adjustErrorLayoutPosition();
        backButton.setVisibility(View.GONE);
    }

    /**
     * The quick function card (type 6) always shows "not shelved". Other cards take their button
     * from the fetched status and priority.
     */
    private void updateRecommendView(CardRecommendInfo info) {
        //识别为快捷功能卡片进行特殊处理
        if (cardType == 6) {
            AppLog.debugLegacy(TAG, "updateViewForRecommend quick function card,unShelve");
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getString(R.string.card_not_shelve));
            loadingLayout.setVisibility(View.GONE);
            loadingProgressBar.closeRepeat();
        } else {
            updateRecommendButton(info.getDownloadStatus(), info.getPriority());
        }
    }

    /**
     * Used for update entries (1 and 3). Every card except type 6 shows "downloaded" with
     * downloadState "2", whatever its status.
     */
    private void updateViewFromUpdate() {
        if (cardType == 6) {
            AppLog.debugLegacy(TAG, "updateViewFromUpdate quick function card,unShelve");
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getString(R.string.card_not_shelve));
            loadingLayout.setVisibility(View.GONE);
            loadingProgressBar.closeRepeat();
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getString(R.string.card_recommand_btn_hasdownloaded));
            bottomButton.setDrawType(3);
            downloadState = "2";
            loadingLayout.setVisibility(View.GONE);
            loadingProgressBar.closeRepeat();
        }
    }

    /**
     * Also sets the model status to 2, so later reads of cardDetailInfo agree with the button.
     * Unlike updateRecommendButton, it leaves the draw type unchanged.
     */
    public void showDownloaded() {
        cardDetailInfo.setDownloadStatus(2);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setText(getString(R.string.card_recommand_btn_hasdownloaded));
        downloadState = "2";
        loadingLayout.setVisibility(View.GONE);
        loadingProgressBar.closeRepeat();
    }

    /**
     * Shows the details and hides the error layout. It then loads the card state on
     * HeavyWorkerThread and posts the button update to handler, so the switch reads the refreshed
     * status on the main thread. It is called from setCardDetailInfo and from update().
     */
    private void updateViews() {
        AppLog.debugLegacy(TAG, "CardDetailPage updateViews, cardType: " + cardType + ", mEnterType: " + enterType);
        if (null == cardDetailInfo) {
            AppLog.error(TAG, "cardDetailInfo is null");
            return;
        }
        infoLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.hide();
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CardDataManager.getInstance().loadCardState(cardDetailInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (enterType) {
                            case 0:
                            case 2:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 20:
                                updateRecommendView(cardDetailInfo);
                                break;
                            case 1:
                            case 3:
                                updateViewFromUpdate();
                                break;
                            default:
                                AppLog.error(TAG, "invalid enter type: " + enterType);
                                break;
                        }
                    }
                });

            }
        });

    }

    /**
     * Reports the tactics id, card id and card text from the intent extras. Only enterType 19
     * reports; it is called from initCardData and on every bottom-button tap.
     */
    private void reportTactics() {
        if (enterType == 19) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("tactics_id", tacticsId);
            map.put("card_id", "" + cardType);
            map.put("content", cardText);
            VivoDataReporter.getInstance().reportChecked(0, 0, "089|001|02|035", map);
        }
    }

    /**
     * Binds all detail views, wires listeners and applies OS-version and night-mode styling. It
     * runs inside initCardData, after the presenter exists, because the refresh listener calls it.
     */
    private void initViews() {
        iconImage = (ImageView) findViewById(R.id.card_icon_image);
        infoLayout = findViewById(R.id.card_detail_info_layout);
        backButton = findViewById(R.id.back_main_venues);
        backButton.setOnClickListener(clickListener);
        networkErrorLayout = findViewById(R.id.network_error_layout_view);
        networkErrorLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        networkErrorLayout.requestLayout();
        // A retry hides the error layout and fetches the card again. The layouts are shown again
        // only when updateViews runs on new data.
        networkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                networkErrorLayout.hide();
                presenter.fetchCardInfo(cardType);
            }
        });
        titleText = (TextView) findViewById(R.id.card_title_text);
        ReflectUtils2.setNightMode(iconImage, 0);
        // Above API level P the title goes through ReflectUtils2.setNightMode. At P and below, its
        // color is set here from the current night mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ReflectUtils2.setNightMode(titleText, 10);
        } else {
            //否则根据状态判断
            if (NightModeManager.getInstance().isNightMode())
                titleText.setTextColor(Color.WHITE);
            else
                titleText.setTextColor(Color.BLACK);
        }

        downloadCountText = (TextView) findViewById(R.id.card_download_count_text);
        sizeText = (TextView) findViewById(R.id.card_size_text);
        summaryText = (TextView) findViewById(R.id.card_summary);

        oldVersionText = (TextView) findViewById(R.id.card_old_version);
        newVersionText = (TextView) findViewById(R.id.card_new_version);
        thumbnailImage = (ImageView) findViewById(R.id.card_thumbnail_expand_image);
        thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("card_id", String.valueOf(cardType));
                VivoDataReporter.getInstance().reportEntrance(1, 0, "003|001|01|035", map);
            }
        });
        // Screen readers announce the thumbnail as an example image. The click action, clickable
        // flag and class name are removed so it is not presented as a button, even though it has a
        // click listener for reporting.
        thumbnailImage.setContentDescription(getString(R.string.setting_example_image_title));
        thumbnailImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setClickable(false);
                info.setClassName("");
            }
        });
        bottomLayout = findViewById(R.id.card_detail_bottom_layout);
        bottomButton = (VButton) findViewById(R.id.bottom_text);
        loadingLayout = findViewById(R.id.card_detail_loading_progress_bar_layout);
        loadingProgressBar = (VProgressBar) findViewById(R.id.card_detail_loading_progress_bar);
        // 判断网络连接状态，分别显示网络错误布局或详情布局
        ReflectUtils2.setNightMode(thumbnailImage, 0);
        // Refreshes the network state before reading it, so the first screen matches the current
        // connection. Type 0 is handled as no network.
        NetworkManager.getInstance().updateNetworkState(null);
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            AppLog.debugLegacy(TAG, "card details current network type is null");
            infoLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            networkErrorLayout.showNoNetworkLayout();
            adjustErrorLayoutPosition();
        } else {
            AppLog.debugLegacy(TAG, "card details current network type not null");
            infoLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.hide();
        }
        bottomButton.setOnClickListener(clickListener);
        bottomButton.setFillColor(BaseUtils.getButtonFillAlphaBlueColor(this));
        bottomButton.setTextColor(BaseUtils.getButtonFillAlphaBlueTextColor(this));
        thumbLayout = findViewById(R.id.card_thumb_layout);
        //只对os9以上设置缩略图布局样式
        introductionText = findViewById(R.id.card_introduction_text);
        // OS 9 styling that is not whole-theme: thumbnail background, medium title font (any
        // creation failure is logged), version and summary colors, and introduction font and
        // margin.
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(getApplicationContext())) {
            thumbLayout.setBackgroundColor(getColor(R.color.card_recommand_bg_color_fos9));
            try{
                Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                titleText.setTypeface(typeface);
            }catch (Throwable t){
                AppLog.errorWithThrowable(TAG, "create Typeface sans-serif-medium error", t);
            }

            oldVersionText.setTextColor(getColor(R.color.current_version_color));
            newVersionText.setTextColor(getColor(R.color.current_version_color));
            downloadCountText.setTextColor(getColor(R.color.current_version_color));
            sizeText.setTextColor(getColor(R.color.current_version_color));
            summaryText.setTextColor(getColor(R.color.current_version_color));
            introductionText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) introductionText.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.cards_detail_card_introduction_margin_top_fos9);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (NightModeManager.getInstance().isNightMode()) {
                    introductionText.setTextColor(Color.WHITE);
                } else {
                    introductionText.setTextColor(Color.BLACK);
                }
            }
        }
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        diagramText = findViewById(R.id.diagram);
        // 底部区域自适应
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            bottomLayout.setPadding(0, 0, 0, 0);
        } else if (SystemPropertyUtil2.isOsAtLeast12()) {
            bottomLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.bottom_button_margin_os11),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.bottom_button_margin_os11),
                    0
            );
        }
        ReflectUtils2.setNightMode(infoLayout, 0);
        ButtonBackgroundUtils.applyButtonLayoutSize(loadingLayout, this);
        updateBottomLayoutParams();
        // 修改标题+概述字体样式
        try {
            summaryText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
            titleText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate: e = ", e);
        }
        //按钮宽度超过最大宽度时，按钮和loadingLayout都限制为最大宽度
        bottomButton.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the button has a measured width. On OS 13 and above, if it is wider
                // than card_detail_button_max_width, both the button and the loading layout are
                // capped at that width so they stay the same size.
                int maxWidth = (int) getResources().getDimension(R.dimen.card_detail_button_max_width);
                if (bottomButton.getMeasuredWidth() > maxWidth && SystemPropertyUtil2.isOsAtLeast13()) {
                    ViewGroup.LayoutParams layoutParams = bottomButton.getLayoutParams();
                    layoutParams.width = maxWidth;
                    bottomButton.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParamsLoading = loadingLayout.getLayoutParams();
                    layoutParamsLoading.width = maxWidth;
                    loadingLayout.setLayoutParams(layoutParamsLoading);
                }
            }
        });
        applyThemeColors();
    }

    /**
     * Order matters: handler and presenter exist before initViews wires the refresh listener, and
     * the CardDataManager listener is added before the fetch. It is called from onCreate when
     * permission is already granted, or from the positive permission-dialog event.
     */
    private void initCardData() {
        handler = new Handler();
        presenter = new CardsDetailPresenter(this);

        CardDataManager.getInstance().addListener(this);
        initViews();

        Intent intent = getIntent();

        if (intent != null) {
            try {
                if (intent.getData() != null) {
                    // Deep link: the card type is the first path segment, so a path of "/25" gives
                    // 25. A non-numeric or missing segment throws into the outer catch, which
                    // finishes the page.
                    enterType = 4;
                    List<String> pathSegments = intent.getData().getPathSegments();
                    cardType = Integer.valueOf(pathSegments.get(0));
                    try {
                        cardType = Integer.valueOf(pathSegments.get(0));
                    } catch (NumberFormatException e) {
                        AppLog.errorWithThrowable(TAG, "parseInt error", e);
                    }
                    cardListPosition = -1;
                    // The "come_from" extra takes priority; the same-named URI query parameter is
                    // used only when the extra is empty.
                    sourcePkg = intent.getStringExtra("come_from");
                    if (TextUtils.isEmpty(sourcePkg)) {
                        sourcePkg = intent.getData().getQueryParameter("come_from");
                    }
                    // Sends the deep-link entrance event with the source package and launch,
                    // algorithm, closed, home and info-set states. info_set_status is added only
                    // when stored.
                    VivoDataReporter.getInstance().generateSingleId(1);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("source_pkg", sourcePkg);
                    map.put("is_indep", "1");
                    map.put("launchType", NewsGlobalConfig.Companion.getInstance().consumeDirty() ? "0" : "1");
                    map.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
                    map.put("is_closed", NewsSettingStorage.INSTANCE.getClosedState());
                    map.put("is_home", !SystemPropertyUtil2.isUpslideBackSupported() ? "0" : "1");
                    if (NewsSettingStorage.INSTANCE.hasInfoSetStatus()) {
                        map.put("info_set_status", NewsSettingStorage.INSTANCE.getInfoSetStatus());
                    }
                    VivoDataReporter.getInstance().reportEntrance(0, 1, "001|001|28|035", map);
                } else {
                    // Normal entry: every field comes from extras with defaults, enterType 0 and
                    // cardType -1.
                    enterType = getIntent().getIntExtra("extra_enter_from", 0);
                    cardType = getIntent().getIntExtra("extra_card_type", -1);
                    tacticsId = getIntent().getStringExtra("extra_card_stid");
                    cardText = getIntent().getStringExtra("extra_card_text");
                    cardListPosition = getIntent().getIntExtra("card_list_position", -1) + 1;
                    sourcePkg = getIntent().getStringExtra("extra_from_pkg");
                    mainViewRedDot = getIntent().getBooleanExtra("main_view_red_dot", false);
                    activityId = getIntent().getStringExtra("extra_activity_Id");
                    activityTaskId = getIntent().getStringExtra("extra_activity_task_id");
                    // -999 marks a missing extra. The button is pre-rendered from the extras only
                    // when both status and priority are present, before the fetch completes.
                    int cardStatus = getIntent().getIntExtra("extra_card_status", -999);
                    int priority = getIntent().getIntExtra("extra_card_permanent", -999);
                    if (cardStatus != -999 && priority != -999) {
                        updateRecommendButton(cardStatus, priority);
                    }
                }
            } catch (Exception e) {
                // Any intent parsing failure closes the page and skips the fetch and observer
                // registration.
                AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e);
                finish();
                return;
            }
        }
        reportTactics();
        presenter.fetchCardInfo(cardType);

        // Universal Image Loader options for the thumbnail: default_expand_card while loading and
        // on failure, memory caching and exact scaling.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_expand_card)
                .showImageOnFail(R.drawable.default_expand_card)
                .cacheInMemory(true)
                .considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new DefaultImageLoadCallback()::onBitmapLoaded)
                .handler(new Handler())
                .build();

        // Registered last, so the observer exists only when intent parsing succeeded.
        registerContentObserver2();
    }

    private void jumpToCardMain() {
        // A mirafen jump needs mirafen enabled, except for non-deep-link entries. A deep-link
        // entry with mirafen disabled shows the dialog instead.
        if (BaseUtils.isMirafenEnabled(BaseModuleApplication.getApplication()) || enterType != 4) {
            AppLog.debugLegacy(TAG, "jumpToCardMain:" + cardType);
            // The broadcast carries the card type and source package, with "" in place of null.
            // The source package is added to the report only for entries 4 and 7. The page then
            // posts JumpToCardMainEvent and finishes.
            final Intent intent = new Intent();
            intent.setAction("action_direct_move_to_mirafen");
            intent.putExtra("card_type", cardType);
            intent.putExtra("from_package", sourcePkg == null ? "" : sourcePkg);
            sendBroadcast(intent);
            Map<String, String> map = new HashMap<>();
            map.put("card_id", String.valueOf(cardType));
            map.put("page", "2");
            map.put("origin", String.valueOf(enterType));
            if (enterType == 4 || enterType == 7) {
                map.put("source_pkg", sourcePkg);
            }
            VivoDataReporter.getInstance().reportEntrance(1, 1, "041|001|01|035", map);
            EventBus2.getDefault().post(new JumpToCardMainEvent());
            finish();
        } else {
            showJumpCardDialog();
        }
    }

    /**
     * Watches OPERATION_CARD_URI and its descendants. For recommend entry types (not 1, 3, 4 or
     * 19), any change reloads the operation status through the presenter. The Handler is created
     * on the main thread, so onChange runs there.
     */
    private void registerContentObserver2() {
        ContentObserver cardObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                AppLog.debugLegacy(TAG, "onChange: OP DB change");
                if (enterType == 2 ||
                        enterType == 0 ||
                        enterType == 5 ||
                        enterType == 6 ||
                        enterType == 7 ||
                        enterType == 8 ||
                        enterType == 9 ||
                        enterType == 10 ||
                        enterType == 11 ||
                        enterType == 12 ||
                        enterType == 13 ||
                        enterType == 14 ||
                        enterType == 15 ||
                        enterType == 16 ||
                        enterType == 17 ||
                        enterType == 18 ||
                        enterType == 20) {
                    presenter.loadOperationStatus(cardType);
                }
            }
        };
        // Kept in a field so onDestroy can unregister it.
        contentObserver = cardObserver;
        getContentResolver().registerContentObserver(ProviderUris.OPERATION_CARD_URI, true, contentObserver);
    }

    /**
     * Loads url through ImageLoaderFactory with glideOptions. ImageLoadListener applies the
     * dark-mode filter and shade overlay on a bitmap result.
     */
    private void loadImageWithGlide(ImageView imageView, String url, CardRecommendInfo cardRecommendInfo) {
        ImageLoaderFactory.createImageLoader(imageView.getContext())
                .load(url)
                .apply(glideOptions)
                .listener(new ImageLoadListener(this, cardRecommendInfo, imageView))
                .intoImageView(imageView);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.cards_detail_layout);
    }

    /**
     * cardtype接口更新
     */
    @Override
    public void update() {
        // Called by CardDataManager through the listener added in initCardData; it reloads the
        // state and redraws the button.
        AppLog.debugLegacy(TAG, "update");
        updateViews();
    }

    /**
     * Unregisters the listener, observer and EventBus. It sends the red-dot report if the delayed
     * one has not run, then removes handler tasks so no queued UI update or report runs after
     * destroy. The presenter is released last.
     */
    @Override
    protected void onDestroy() {
        AppLog.debugLegacy(TAG, "onDestroy");
        CardDataManager.getInstance().removeListener(this);
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        if (!reported) {
            DataReportHelper.getInstance().reportCardRedDot(cardType, enterType, mainViewRedDot, sourcePkg, downloadState);
            reported = true;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        int permissionState = SettingsStore.getInstance().getInt("mirafen_permission_state");
        AppLog.debugLegacy(TAG, "onResume," + enterType + " " + cardType + ", permission = " + permissionState);
        // Each resume with permission 1 schedules one red-dot report 1000 ms later; reported stays
        // false until it runs.
        if (permissionState == 1) {
            reported = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataReportHelper.getInstance().reportCardRedDot(cardType, enterType, mainViewRedDot, sourcePkg, downloadState);
                    reported = true;
                }
            }, 1000);
        }
        super.onResume();
    }

    /**
     * Refetches only when the error layout is visible, so a network change does not reload a page
     * that already shows details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage event) {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + event.isNetworkAvailable());
        if (event.isNetworkAvailable()) {
            if ((networkErrorLayout != null) && (networkErrorLayout.getVisibility() == View.VISIBLE)) {
                infoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                networkErrorLayout.hide();
                presenter.fetchCardInfo(cardType);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tactics entries (19) open AppletStoreActivity in a new task after the default back
        // handling; a failure is only logged.
        if (enterType == 19) {
            try {
                Intent intentTo = new Intent();
                intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentTo.setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.AppletStoreActivity");
                startActivity(intentTo);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "jump to card setting error:", e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in split break mode, and only when the screen width has changed since the last
        // check. The button and loading layout then get the same new width derived from it.
        if (VivoActivitySplitUtils.isBreakMode(this)) {
            int currentWidth = ScreenUtils.INSTANCE.getScreenWidth(this);
            if (currentWidth != screenWidth) {
                screenWidth = currentWidth;
                currentWidth -= com.torviria.core.utils.VDensityUtils.a(104.0F);
                ViewGroup.LayoutParams rightButtonLayoutParams = bottomButton.getLayoutParams();
                rightButtonLayoutParams.width = currentWidth;
                bottomButton.setLayoutParams(rightButtonLayoutParams);
                ViewGroup.LayoutParams loadingLayoutParams = loadingLayout.getLayoutParams();
                loadingLayoutParams.width = currentWidth;
                loadingLayout.setLayoutParams(loadingLayoutParams);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags must be set before super.onCreate, which reads them.
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);

        // The color mode is set only when the checker reports wide-gamut support and the API level
        // is at least O.
        if (WideColorGamutChecker.getInstance(CardsDetailActivity.this).isSupportWideColorGamut() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setColorMode(1);
        }
        if (!SystemPropertyUtil2.isOs9AndNotWholeTheme(getApplicationContext())) {
            //不是os9，主动设置background
            getWindow().setBackgroundDrawableResource(R.drawable.qf_setting_background_color);
        }
        toolbar = (VToolbar) findViewById(R.id.cards_detail_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getString(R.string.cards_detail_title_detail));
        // Without permission state 1, the card data stays unloaded until the permission dialog's
        // positive event.
        if (SettingsStore.getInstance().getInt("mirafen_permission_state") == 1) {
            //获取到了授权
            initCardData();
        } else {
            PermissionManager.getInstance().showLauncherPermissionDialog(this, TAG);
        }

        // Registered regardless of permission, so the dialog click events below reach this page.
        EventBus2.getDefault().register(this);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        //垂直滑动后显示分割线
        scrollView.setOnTitleDividerStateChangedListener(new MyScrollView.OnTitleDividerStateChangedListener() {
            @Override
            public void onScrollStateChanged(int distance) {
                // The title divider shows as soon as the content is scrolled by any distance.
                toolbar.setTitleDividerVisibility(distance > 0);
            }
        });
        bottomDivider = findViewById(R.id.bottom_divider);
        ReflectUtils2.setNightMode(bottomDivider, 0);
        updateBottomBackground();
        //滚动到底时取消显示分割线
        scrollView.setOnScrollToBottomListener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottomChanged(boolean isBottom) {
                if (isBottom) {
                    if (bottomDivider.getVisibility() != View.INVISIBLE) {
                        bottomDivider.setVisibility(View.INVISIBLE);
                    }
                } else if (bottomDivider.getVisibility() != View.VISIBLE) {
                    bottomDivider.setVisibility(View.VISIBLE);
                }
            }
        });
        new ScrollbarHelper(true).attachScrollView(scrollView);
        final MultiTransformation<Bitmap> multi = new MultiTransformation<>(new DarkIconTransformation());

        // RGB_565 halves the memory per pixel compared with ARGB_8888. DarkIconTransformation runs
        // on every icon load.
        glideOptions = ((RequestOptions) new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                .apply(RequestOptions.bitmapTransform(multi));
        //设置初始宽度值
        screenWidth = ScreenUtils.INSTANCE.getScreenWidth(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDarkIconSwitchChange(DarkIconSwitchEvent event) {
        AppLog.debugLegacy(TAG, "onDarkIconSwitchChange loadAppIcon");
        // A null check because this event can arrive before the card data is fetched.
        if (cardDetailInfo == null) {
            return;
        }
        updateIcon();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears the Universal Image Loader memory cache at TRIM_MEMORY_MODERATE and above; lower
        // levels keep it.
        if (level >= TRIM_MEMORY_MODERATE) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event) {
        if (iconImage != null) {
            // iconImage is null until initViews runs, so theme colors are applied only after the
            // views are bound.
            applyThemeColors();
        }
        updateBottomBackground();
    }

    public boolean isWidgetStoreEnter() {
        // True only for enterType 20.
        return enterType == 20;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogClickEvent event) {
        // Type 1 is the same event type whose positive click runs initCardData; a negative click
        // closes the page.
        if (event.getType() == 1) {
            AppLog.debugLegacy(TAG, "onDialogNegativeClickMessage");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent event) {
        if (event.getType() == 1) {
            // Runs the data setup deferred in onCreate. The privacy agreement is reported once on
            // a pool thread, and the "reported_privacy_agree" flag prevents repeats on later
            // pages.
            initCardData();
            SharedPreferenceUtils.putInt(this, "smart_launcher_new", MirafenSettingUris.typeDefault);
            //子线程上报一次隐私协议同意状态
            ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                @Override
                public void run() {
                    if (!SharedPreferenceUtils.getBoolean(CardsDetailActivity.this, "mirafen_setting_prefs", "reported_privacy_agree")) {
                        PrivacyAgreeUploadUtils.INSTANCE.privateAgreeInsert(CardsDetailActivity.this, AccountManager.getInstance().getOpenId(), "cardsdetail", 1);
                        SharedPreferenceUtils.putBoolean(CardsDetailActivity.this, "mirafen_setting_prefs", "reported_privacy_agree", true);
                    }
                }
            });
        } else if (event.getType() == 20 && TextUtils.equals("startWidgetStore", event.getBusinessTag())) {
            if (presenter != null && cardDetailInfo != null) {
                presenter.addCard(cardDetailInfo);
            }
        }
    }

}
