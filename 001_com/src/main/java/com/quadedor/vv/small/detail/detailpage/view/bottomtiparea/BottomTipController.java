/*
 * Decides which tips show in the bottom strip of a small-video detail page, fills them in and
 * reports their exposures and clicks. There is one bar for hot spots or a hot-rank carousel, one
 * for a related video, one for a search word or game ranking, one for a hot topic, and a
 * no-network tip. Each is a ViewStub that is inflated on first use. bindItem stores the page
 * source and current video and then calls updateTips, which shows the hot bar and hot topic at
 * once and the related-video and search bars 500 ms later. The canShow predicates read each
 * other's layout visibility, so the order in which bars are shown decides which ones win.
 * Visibility fields remember the intended state so that setSuspended and restoreVisibility can
 * hide every bar and bring it back later.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomtiparea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.similar.SimilarVideoManager;
import com.quadedor.vv.aggregation.similar.SimilarVideoReporter;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.webview.WebViewLauncher;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.model.CateResultCategory;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.carouselview.CarouselView;
import com.quadedor.vv.player.PlayerDialogManager;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.search.HotTopicBottomBean;
import com.quadedor.vv.report.inhouse.search.SearchRelateExposeBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageInsertable;
import com.quadedor.vv.small.report.hotrank.HotRankReportBean;
import com.torviria.core.utils.VBlurUtils;

import common.AccessibilityUtils2;
import common.ActivityStackUtils;
import common.AppInstallUtils;
import common.ClearScreenManager;
import com.quadedor.news.base.utils.DateUtils2;
import utils.ListUtils;
import common.MainThreadRunner;
import com.quadedor.news.base.utils.NumberFormatUtils;
import utils.ResourceUtils;
import common.ThreadUtils2;
import com.quadedor.news.base.utils.ToastUtils;
import common.ViewRadiusUtils;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import hotspot.HotTypeUtils;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import listener.OnViewClickListener;

import log.Logger;

import extra.ExtraArgsProvider;

import router.Router;

import scene.SceneMapper;

import search.ConfigManager;

import storage.StorageManager;

import theme.ThemeUtils;

/**
 * Holds the state for one bound item at a time. Every show method needs the stubs found by
 * initViews, which bindItem calls first.
 */
public class BottomTipController {
	/**
	 * Used to start activities and routes, to load images and to ask SmallVideoManager for page
	 * ids and guide state.
	 */
	private Context context;
	
	public RelativeLayout relatedVideoLayout;
	private View searchRelateLayout;
	private TextView searchRelateText;
	private ImageView searchRelateImage;
	/**
	 * Intended visibility of the search bar. restoreVisibility applies it again after the bars
	 * have been suspended.
	 */
	private int searchRelateVisibility = View.GONE;

	private View hotTopicLayout;
	private TextView hotTopicNameText;
	private TextView hotTopicHotValueText;
	private int hotTopicVisibility = View.GONE;
	private boolean reserved = false;

	/**
	 * While true, updateAlphaOnScroll and animateHideWithDuration return at once. Only
	 * setSuspended changes it.
	 */
	private boolean suspended;
	private String channelId;
	/**
	 * Video of the last item passed to bindItem. The delayed task in updateTips compares it by
	 * reference to drop work for an item that has since been replaced. The search-word reports
	 * also read their ids from it.
	 */
	private OnlineVideo currentVideo;
	/**
	 * Copied from bindItem's fromSearchWord. In the search reports, 8 maps to entry source 3 and
	 * every other value maps to 15.
	 */
	private int searchPageFrom = 0;
	/**
	 * Makes the hot-spot exposure fire once per video. reportHotRankImmediateExpose sets it, and
	 * bindItem clears it when the video id changes.
	 */
	private boolean hotSpotExposeReported;
	/**
	 * Last isExpose value passed to reportHotSpotExpose. showHotSpotBar reuses it when it reports
	 * on its own.
	 */
	private boolean exposed;
	/**
	 * Set from outside with setDialogPending. It counts only together with the player dialog
	 * manager's own flag.
	 */
	private boolean dialogPending;
	/**
	 * Used only in lite mode, where the config is read once and kept. A null value means it has
	 * not been read yet; outside lite mode the config is read on every call.
	 */
	private Boolean cachedBottomTipDisabled;
	private TextView searchRelateTitle;
	/**
	 * Each stub field is set to null after its inflate call, because a ViewStub can be inflated
	 * only once. From then on the layout field is used instead.
	 */
	public ViewStub relatedVideoStub;
	public TextView relatedVideoTagText;
	public ViewStub noNetworkStub;
	public RelativeLayout noNetworkLayout;
	private ViewStub searchRelateStub;
	private ViewStub hotTopicStub;
	private int pageFrom;
	/**
	 * Index where the carousel last stopped. It is passed back as the start position when the
	 * carousel restarts, so the rotation resumes instead of starting over.
	 */
	private int carouselPosition = 0;
	private ViewStub hotSpotStub;
	private View hotSpotLayout;
	private TextView hotSpotTitle;
	private ImageView hotSpotIcon;
	private CarouselView hotRankCarousel;
	private ImageView goToDetailIcon;
	/**
	 * These four visibility fields store what the show methods chose. restoreVisibility(true)
	 * reapplies them.
	 */
	private int hotSpotVisibility = View.GONE;
	private int hotSpotTitleVisibility = View.GONE;
	private int carouselVisibility = View.GONE;
	private int relatedVideoVisibility = View.GONE;
	private PlaybackPositionProvider positionProvider;
	
	/**
	 * Supplies the playback position for click reports. reportSearchRelateClick divides it by 1000
	 * with integer division, so 12500 becomes 12.
	 */
	public interface PlaybackPositionProvider {
		int getCurrentPosition();
	}

	public BottomTipController(Context context) {
		this.context = context;
	}

	public void setPositionProvider(PlaybackPositionProvider provider) {
		this.positionProvider = provider;
	}

	public void setDialogPending(boolean pending) {
		this.dialogPending = pending;
	}

	/**
	 * Ad videos never count as blocked by the dialog. For other videos, both the pending flag and
	 * the player dialog manager must agree. While this is true most canShow checks fail, and
	 * updateTips shows the no-network tip instead.
	 */
	private boolean isNetDialogShowing() {
		if (currentVideo != null && currentVideo.isAdsType()) {
			return false;
		}
		return dialogPending && PlayerDialogManager.getInstance().isHasShowNetDialog();
	}

	/**
	 * Status 4 or 5 stops refreshTips and showRelatedVideoBottom early, before any view is
	 * touched.
	 */
	private boolean isStatusEnded(OnlineVideo video) {
		return video.status == 4 || video.status == 5;
	}

	/**
	 * In lite mode the first answer is kept for the controller's lifetime, so later config changes
	 * are not seen there.
	 */
	private boolean isBottomTipHidden() {
		if (AppConfig.isLiteMode()) {
			if (cachedBottomTipDisabled == null) {
				cachedBottomTipDisabled = ConfigReader.isBottomTipDisabled();
			}
			return cachedBottomTipDisabled;
		}
		return ConfigReader.isBottomTipDisabled();
	}

	/**
	 * Rejects statuses 2, 3 and 4 and a missing item or video. Status 5 passes this check, but
	 * callers that first test isStatusEnded have already returned for it.
	 */
	private boolean isVideoNormalStatus(SmallVideoDetailPageItem item) {
		if (item == null) {
			return false;
		}
		OnlineVideo video = item.getOnlineVideo();
		if (video == null) {
			return false;
		}
		int status = video.status;
		return status != 2
			&& status != 3
			&& status != 4;
	}

	/**
	 * Compares only the first top category's name with a localized string. An empty list or a null
	 * first entry counts as not a game.
	 */
	private boolean isGameCategory(OnlineVideo video) {
		if (video == null) {
			return false;
		}
		Videos.CateResult cateResult = video.cateResult;
		if (cateResult == null || cateResult.topCategory == null || cateResult.topCategory.size() <= 0) {
			return false;
		}
		CateResultCategory topCat = video.cateResult.topCategory.get(0);
		if (topCat == null) {
			return false;
		}
		return TextUtils.equals(topCat.name, ResourceUtils.getString(R.string.kxk_sdk_game_txt));
	}

	/**
	 * False whenever the item, video or playlet bean is missing. True only when the bean says the
	 * playlet is original, and every bar except the hot-rank carousel is then refused.
	 */
	private boolean isPlayletOriginal(SmallVideoDetailPageItem item) {
		if (item != null && item.onlineVideo != null && item.onlineVideo.playletBean != null) {
			return item.onlineVideo.playletBean.isOriginal();
		}
		return false;
	}

	/**
	 * A missing rank info means false. Rank types other than 6 are always enabled.
	 */
	private boolean isHotRankEnabled(SmallVideoDetailPageItem item) {
		if (item == null || item.onlineVideo == null || item.onlineVideo.getHotRankInfo() == null) {
			return false;
		}
		// rank type 6 is the rising hot spot list, which has its own switch
		if (item.onlineVideo.getHotRankInfo().rankType == 6) {
			return UgcConfigManager.getInstance().isRisingHotSpotEnabled();
		}
		return true;
	}

	/**
	 * Returns false while the net dialog is showing, so the dialog check wins. Long videos always
	 * count as showing the guide; other videos ask SmallVideoManager. Both hot bars are refused
	 * while this is true.
	 */
	private boolean isGuideShowing(SmallVideoDetailPageItem item) {
		if (isNetDialogShowing()) {
			return false;
		}
		if (item == null) {
			return false;
		}
		OnlineVideo video = item.onlineVideo;
		if (video == null) {
			return false;
		}
		int isLongVideoInt = video.isLongVideo() ? 1 : 0;
		return video.isLongVideo()
			|| SmallVideoManager.getInstance().canShowGuideView(context,
				video.getVideoExt(), video.videoId, video.duration,
				isLongVideoInt, false);
	}

	/**
	 * Shared by the related-video bar and the search bar. They are refused when tips are hidden by
	 * config or pageFrom is 1002 or 10.
	 */
	private boolean canShowSearchRelateBySource() {
		if (isBottomTipHidden()) {
			return false;
		}
		return pageFrom != 1002 && pageFrom != 10;
	}

	/**
	 * The search word gives way to hot-rank info, to a visible hot-spot or related-video layout
	 * and to original playlets. It then needs a non-empty word and an empty video ext. Because it
	 * reads live visibility, its answer changes once the related video has been shown.
	 */
	private boolean canShowSearchRelate(SmallVideoDetailPageItem item) {
		if (isBottomTipHidden()) {
			return false;
		}
		if (isNetDialogShowing()) {
			return false;
		}
		if (item != null && item.getHotRankInfo() != null) {
			return false;
		}
		if (hotSpotLayout != null && hotSpotLayout.getVisibility() == View.VISIBLE) {
			return false;
		}
		if (relatedVideoLayout != null && relatedVideoLayout.getVisibility() == View.VISIBLE) {
			return false;
		}
		if (isPlayletOriginal(item)) {
			return false;
		}
		return item != null && item.getOnlineVideo() != null
			&& item.getOnlineVideo().getSearchRelateWord() != null
			&& !TextUtils.isEmpty(item.getOnlineVideo().getSearchRelateWord().word)
			&& TextUtils.isEmpty(item.getOnlineVideo().getVideoExt());
	}

	/**
	 * Every condition must pass in order: pageFrom 646, a game category, a positive gray limit, an
	 * installed package, and three non-empty config strings. Past that, a video already shown, or
	 * a first video already marked, stays eligible. Otherwise today's count must be below the
	 * limit. With a limit of 3, two shows today pass (2 < 3) and a third blocks any new video.
	 */
	private boolean canShowGameRank(OnlineVideo video) {
		if (pageFrom != 646) {
			return false;
		}
		if (!isGameCategory(video)) {
			return false;
		}
		int gameRankCount = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.displayGameRankingsEntrance, 0);
		if (gameRankCount <= 0) {
			return false;
		}
		if (!AppInstallUtils.isAppInstalled(context, "com.vivo.game", 50000)) {
			return false;
		}
		String title = ConfigReader.getString(KxkGlobalConfig.relatedGameRecTitle, "");
		if (TextUtils.isEmpty(title)) {
			return false;
		}
		String dp = ConfigReader.getString(KxkGlobalConfig.relatedGameRecDp, "");
		if (TextUtils.isEmpty(dp)) {
			return false;
		}
		String icon = ConfigReader.getString(KxkGlobalConfig.releatedGameRecIcon, "");
		if (TextUtils.isEmpty(icon)) {
			return false;
		}
		if (video.shownDefaultSearch) {
			return true;
		}
		if (video.isFirstVideo && SmallVideoSettings.isDefaultGameShown(video.videoId)) {
			return true;
		}
		int showCount = getDefaultGameShowCount();
		return showCount < gameRankCount;
	}

	/**
	 * The keys are prefixed with the user key, so counts are kept per user. A last-show time that
	 * is not today, including the 0 default, resets the stored count to 0 and returns 0. That is
	 * how the limit restarts each day.
	 */
	private int getDefaultGameShowCount() {
		String key = ConfigReader.getUserKey();
		long lastShowTime = StorageManager.getInstance().getPreferences().getLong(
			key + "_last_show_default_game_time", 0L);
		// the show count is per day, so it is reset once the last show was not today
		if (!DateUtils2.isToday(lastShowTime)) {
			StorageManager.getInstance().getPreferences().putInt(
				key + "_show_default_game_recommend_search_time", 0);
			return 0;
		}
		return StorageManager.getInstance().getPreferences().getInt(
			key + "_show_default_game_recommend_search_time", 0);
	}

	/**
	 * Needs the same source check as the search bar, plus a non-null etraOne, no hot-rank info and
	 * an empty video ext. It also needs the hot-spot layout not to be visible. Both the related
	 * tag and the second tag must be non-empty; jumpToRelatedVideo later reads etraOne.secondTag.
	 */
	private boolean canShowRelatedVideo(SmallVideoDetailPageItem item) {
		if (isNetDialogShowing()) {
			return false;
		}
		if (!canShowSearchRelateBySource()) {
			return false;
		}
		if (item == null) {
			return false;
		}
		OnlineVideo video = item.getOnlineVideo();
		if (video == null) {
			return false;
		}
		if (video.etraOne == null) {
			return false;
		}
		if (item.getHotRankInfo() != null) {
			return false;
		}
		if (!TextUtils.isEmpty(video.getVideoExt())) {
			return false;
		}
		if (hotSpotLayout != null && hotSpotLayout.getVisibility() == View.VISIBLE) {
			return false;
		}
		return !TextUtils.isEmpty(video.relatedTag)
			&& !TextUtils.isEmpty(video.etraOne.secondTag);
	}

	/**
	 * Never shown in lite mode. Otherwise it needs a non-empty rank list, a normal status and no
	 * guide showing. It does not check view state, so it can be true while the hot-spot bar is
	 * hidden.
	 */
	private boolean canShowHotRankBar(SmallVideoDetailPageItem item) {
		if (AppConfig.isLiteMode()) {
			return false;
		}
		if (isBottomTipHidden()) {
			return false;
		}
		if (isNetDialogShowing()) {
			return false;
		}
		return item != null && !ListUtils.isEmpty(item.getHotRankInfoList()) && isVideoNormalStatus(item) && !isGuideShowing(item);
	}

	/**
	 * The checks for the single-title hot-spot bar run in this order. Item type -6, pageFrom 10,
	 * excluded page and extra-page-from pairs, a showing guide, a disabled rising list and
	 * original playlets all refuse it.
	 */
	private boolean canShowHotSpotBar(SmallVideoDetailPageItem item) {
		if (isBottomTipHidden()) {
			return false;
		}
		if (isNetDialogShowing()) {
			return false;
		}
		if (item != null && item.getItemType() == -6) {
			return false;
		}
		if (item == null || item.getHotRankInfo() == null) {
			return false;
		}
		if (!isVideoNormalStatus(item)) {
			return false;
		}
		if (pageFrom == 10) {
			return false;
		}
		if (ExtraArgsProvider.isExcludedPage(pageFrom, item.extraPageFrom)) {
			return false;
		}
		if (isGuideShowing(item)) {
			return false;
		}
		if (!isHotRankEnabled(item)) {
			return false;
		}
		if (isPlayletOriginal(item)) {
			return false;
		}
		return true;
	}

	/**
	 * The hot topic has the lowest priority. It gives way when the related-video or search bar is
	 * eligible or already visible, when the hot spot is visible, and when the game ranking is
	 * eligible. It also needs topic info and a sceneType of 1301, 1302 or 1303.
	 */
	private boolean canShowHotTopicBottom(SmallVideoDetailPageItem item) {
		if (isNetDialogShowing()) {
			return false;
		}
		if (canShowRelatedVideo(item) || isRelatedLayoutShown()) {
			return false;
		}
		if (hotSpotLayout != null && hotSpotLayout.getVisibility() == View.VISIBLE) {
			return false;
		}
		if (isPlayletOriginal(item)) {
			return false;
		}
		if (canShowSearchRelate(item) || isSearchRelateShown()) {
			return false;
		}
		if (item != null && canShowGameRank(item.getOnlineVideo())) {
			return false;
		}
		return item != null && item.getOnlineVideo() != null
			&& item.getOnlineVideo().getHotTopicInfo() != null
			&& (item.getOnlineVideo().sceneType == 1303
				|| item.getOnlineVideo().sceneType == 1301
				|| item.getOnlineVideo().sceneType == 1302);
	}

	/**
	 * true hides all four bars but keeps their stored visibility. false reapplies that visibility,
	 * so tips chosen while suspended come back unchanged.
	 */
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
		restoreVisibility(!suspended);
	}

	/**
	 * Alpha 0 makes the view GONE, so it takes no space or touches; any other alpha makes it
	 * VISIBLE. The alpha itself is applied afterwards.
	 */
	private void setViewAlpha(View view, float alpha) {
		if (view == null) {
			return;
		}
		ViewUtils2.setVisibility(view, alpha == 0 ? View.GONE : View.VISIBLE);
		view.setAlpha(alpha);
	}

	/**
	 * Fades only the bars that are still eligible. When a hot-rank carousel has stopped and the
	 * strip fades back in, the carousel restarts from its saved position.
	 */
	public void updateAlphaOnScroll(float alpha, SmallVideoDetailPageItem item) {
		if (suspended) {
			return;
		}
		if (canShowHotSpotBar(item) || canShowHotRankBar(item)) {
			setViewAlpha(hotSpotLayout, alpha);
			// The carousel is restarted only for alpha above 0 and only while the hot-rank bar
			// still qualifies, so fading out never starts it.
			if (alpha > 0 && hotSpotLayout != null && hotRankCarousel != null
				&& hotRankCarousel.isStopped() && canShowHotRankBar(item)) {
				showHotRankBar(item, true);
			}
		}
		if (canShowRelatedVideo(item)) {
			setViewAlpha(relatedVideoLayout, alpha);
		}
		if (canShowSearchRelate(item)
			|| (item != null && canShowGameRank(item.getOnlineVideo()))) {
			setViewAlpha(searchRelateLayout, alpha);
		}
		if (canShowHotTopicBottom(item)) {
			setViewAlpha(hotTopicLayout, alpha);
		}
	}

	/**
	 * Night mode gives every bar the same translucent color. Day mode uses a per-bar drawable or
	 * color. Bars that are not inflated yet are skipped.
	 */
	public void applyThemeBackground(boolean isNightMode) {
		if (isNightMode) {
			if (hotSpotLayout != null) {
				hotSpotLayout.setBackgroundColor(ResourceUtils.getColor(R.color.vv_small_transparent_bottom_tip_color));
			}
			if (relatedVideoLayout != null) {
				relatedVideoLayout.setBackgroundColor(ResourceUtils.getColor(R.color.vv_small_transparent_bottom_tip_color));
			}
			if (searchRelateLayout != null) {
				searchRelateLayout.setBackgroundColor(ResourceUtils.getColor(R.color.vv_small_transparent_bottom_tip_color));
			}
			if (hotTopicLayout != null) {
				hotTopicLayout.setBackgroundColor(ResourceUtils.getColor(R.color.vv_small_transparent_bottom_tip_color));
			}
		} else {
			if (hotSpotLayout != null) {
				hotSpotLayout.setBackground(ResourceUtils.getDrawable(R.drawable.hot_news_bg_selector));
			}
			if (relatedVideoLayout != null) {
				relatedVideoLayout.setBackground(ResourceUtils.getDrawable(R.drawable.similar_tip_bg));
			}
			if (searchRelateLayout != null) {
				searchRelateLayout.setBackgroundColor(ResourceUtils.getColor(R.color.recommend_bottom_search_word_bg_color));
			}
			if (hotTopicLayout != null) {
				hotTopicLayout.setBackgroundColor(ResourceUtils.getColor(R.color.recommend_bottom_search_word_bg_color));
			}
		}
	}

	/**
	 * Passing false hides the four bars without changing the stored fields, so a later call with
	 * true brings back exactly what was chosen. The no-network layout is not touched either way.
	 */
	public void restoreVisibility(boolean restoreHotRank) {
		if (restoreHotRank) {
			ViewUtils2.setVisibility(hotSpotLayout, hotSpotVisibility);
			if (hotSpotTitle != null) {
				hotSpotTitle.setVisibility(hotSpotTitleVisibility);
				ViewUtils2.setVisibility(hotSpotTitle, hotSpotTitleVisibility);
			}
			if (hotRankCarousel != null) {
				hotRankCarousel.setVisibility(carouselVisibility);
				ViewUtils2.setVisibility(hotRankCarousel, carouselVisibility);
			}
			if (relatedVideoLayout != null) {
				ViewUtils2.setVisibility(relatedVideoLayout, relatedVideoVisibility);
			}
			if (searchRelateLayout != null) {
				ViewUtils2.setVisibility(searchRelateLayout, searchRelateVisibility);
			}
			ViewUtils2.setVisibility(hotTopicLayout, hotTopicVisibility);
		} else {
			ViewUtils2.setVisibility(hotSpotLayout, View.GONE);
			if (relatedVideoLayout != null) {
				ViewUtils2.setVisibility(relatedVideoLayout, View.GONE);
			}
			if (searchRelateLayout != null) {
				ViewUtils2.setVisibility(searchRelateLayout, View.GONE);
			}
			ViewUtils2.setVisibility(hotTopicLayout, View.GONE);
		}
	}

	/**
	 * Starts the carousel only when it is active and still allowed; otherwise it stops it if it
	 * exists.
	 */
	public void onCarouselActive(SmallVideoDetailPageItem item, boolean isActive) {
		if (isActive && canShowHotRankBar(item)) {
			showHotRankBar(item, true);
		} else if (hotRankCarousel != null) {
			hotRankCarousel.stop();
		}
	}

	/**
	 * Also does nothing in clear-screen mode for the item's page, so bars that are already cleared
	 * are not animated.
	 */
	public void animateHideWithDuration(SmallVideoDetailPageItem item, long duration) {
		if (suspended) {
			return;
		}
		if (item != null && ClearScreenManager.getInstance().isClearScreen(item.getPageKey())) {
			return;
		}
		if (canShowHotSpotBar(item) || canShowHotRankBar(item)) {
			ViewUtils2.animateHide(hotSpotLayout, duration);
		}
		if (canShowRelatedVideo(item)) {
			ViewUtils2.animateHide(relatedVideoLayout, duration);
		}
		if (canShowSearchRelate(item)
			|| (item != null && canShowGameRank(item.getOnlineVideo()))) {
			ViewUtils2.animateHide(searchRelateLayout, duration);
		}
		if (canShowHotTopicBottom(item)) {
			ViewUtils2.animateHide(hotTopicLayout, duration);
		}
	}

	/**
	 * Uses a default duration of 100 ms.
	 */
	public void animateShow(SmallVideoDetailPageItem item) {
		animateShowWithDuration(item, 100L);
	}

	/**
	 * Animates in only the bars whose canShow check still passes.
	 */
	public void animateShowWithDuration(SmallVideoDetailPageItem item, long duration) {
		if (canShowHotSpotBar(item) || canShowHotRankBar(item)) {
			ViewUtils2.animateShow(hotSpotLayout, duration);
		}
		if (canShowRelatedVideo(item)) {
			ViewUtils2.animateShow(relatedVideoLayout, duration);
		}
		if (canShowSearchRelate(item)
			|| (item != null && canShowGameRank(item.getOnlineVideo()))) {
			ViewUtils2.animateShow(searchRelateLayout, duration);
		}
		if (canShowHotTopicBottom(item)) {
			ViewUtils2.animateShow(hotTopicLayout, duration);
		}
	}

	/**
	 * Returns an empty string unless the search bar is visible and has text.
	 */
	public String getSearchRelateText() {
		if (searchRelateText != null && isSearchRelateShown() && searchRelateText.getText() != null) {
			return searchRelateText.getText().toString();
		}
		return "";
	}

	/**
	 * Finds the stubs again on every bind. If the container is missing, the stub fields keep their
	 * old values. The show methods inflate only while their layout field is still null, so an
	 * inflated layout is never replaced.
	 */
	public void initViews(DetailPageInsertable findView) {
		FrameLayout lay = (FrameLayout) findView.findViewByIdInternal(R.id.common_bottom_tip_layout);
		if (lay == null) {
			return;
		}
		hotSpotStub = (ViewStub) findView.findViewByIdInternal(R.id.hot_spot_layout_area_stub);
		searchRelateStub = (ViewStub) findView.findViewByIdInternal(R.id.search_relate_word_bottom);
		hotTopicStub = (ViewStub) findView.findViewByIdInternal(R.id.related_hot_topic_bottom_area_stub);
		relatedVideoStub = (ViewStub) findView.findViewByIdInternal(R.id.related_video_bottom_area);
		noNetworkStub = (ViewStub) findView.findViewByIdInternal(R.id.no_network_tip);
	}

	/**
	 * searchRelateVisibility is reset to GONE and set to VISIBLE once the layout is a ViewGroup
	 * that can hold the content. showSearchRelateBottom then applies it to the layout.
	 */
	private void showSearchRelateTip(boolean isGameRank, String word, OnlineVideo video) {
		searchRelateVisibility = View.GONE;
		// Inflates once and drops the stub.
		if (searchRelateLayout == null && searchRelateStub != null) {
			searchRelateLayout = searchRelateStub.inflate();
			searchRelateStub = null;
		}
		// If the inflated view is not a ViewGroup, the method returns with searchRelateVisibility
		// still GONE, and the caller hides the layout.
		if (!(searchRelateLayout instanceof ViewGroup)) {
			return;
		}
		searchRelateVisibility = View.VISIBLE;
		ViewGroup viewGroup = (ViewGroup) searchRelateLayout;
		// An empty container means the content has never been inflated, so this first show goes
		// through the worker thread. Once the content is attached, later binds take the else
		// branch and rebind directly.
		if (viewGroup.getChildCount() == 0) {
			// the content is inflated off the main thread and attached back on it
			ThreadUtils2.getWorkExecutor()
				.execute(() -> inflateSearchRelateContent(isGameRank, word, video));
			// For the first video, the exposure is recorded here on the async path. Game rankings
			// update the daily count and plain words send the search-word show report.
			if (currentVideo.isFirstVideo) {
				if (isGameRank) {
					recordDefaultGameExposure(video, true);
				} else {
					reportSearchRelateShow(word);
				}
			}
		} else {
			bindSearchRelateTip(isGameRank, word, video);
		}
	}

	/**
	 * Runs on a worker thread. The content is inflated without a parent, then posted back to the
	 * main executor, because views may only be attached on the main thread.
	 */
	private void inflateSearchRelateContent(boolean isGameRank,
											String word, OnlineVideo video) {
		// The layout can be missing by the time this runs; nothing is inflated then.
		if (searchRelateLayout == null) {
			return;
		}
		View content = LayoutInflater.from(searchRelateLayout.getContext()).inflate(
			R.layout.search_relate_word_layout_content, null);
		ThreadUtils2.getMainExecutor()
			.execute(() -> addSearchRelateContent(
				content, isGameRank, word, video));
	}

	/**
	 * Runs on the main thread. The child count is checked again because two queued inflations
	 * could finish one after the other; only the first content is added, but both still bind.
	 */
	private void addSearchRelateContent(View content,
										boolean isGameRank,
										String word,
										OnlineVideo video) {
		if (searchRelateLayout instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) searchRelateLayout;
			if (viewGroup.getChildCount() == 0) {
				viewGroup.addView(content,
					new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			bindSearchRelateTip(isGameRank, word, video);
		}
	}

	/**
	 * Binds the text, icon, title, accessibility and click handler. It returns without binding
	 * when the word is empty or the video is null. The views are looked up again on each call, so
	 * the fields follow the content that is currently attached.
	 */
	private void bindSearchRelateTip(final boolean isGameRank,
									 final String word,
									 final OnlineVideo video) {
		if (TextUtils.isEmpty(word) || video == null) {
			return;
		}
		searchRelateText = searchRelateLayout.findViewById(R.id.search_relate_tip_text);
		searchRelateImage = searchRelateLayout.findViewById(R.id.search_relate_tip_image);
		if (searchRelateText != null) {
			searchRelateText.setText(word);
			Typeface typeface = FontTypeFaceUtils
				.getTypefaceByWeightAndWidth(55, 0);
			searchRelateText.setTypeface(typeface);
		}
		if (searchRelateImage != null) {
			// For a game ranking the icon comes from config, loaded with a centre crop, corner
			// radius 45 and caching, and an empty URL leaves the image unchanged. A plain search
			// word always shows the bundled search icon.
			if (isGameRank) {
				String iconUrl = ConfigReader.getString(
					KxkGlobalConfig.releatedGameRecIcon, "");
				if (!TextUtils.isEmpty(iconUrl)) {
					ImageLoadManager.getInstance()
						.loadImage(context, iconUrl, searchRelateImage);
					ImageOptions imageOptions = new ImageOptions.Builder()
						.setMemoryCache(true)
						.setDiskCache(true)
						.scaleType(ImageView.ScaleType.CENTER_CROP)
						.cornerRadius(45f)
						.setBackgroundColor(R.color.kxk_sdk_bg_transparent)
						.placeholder(R.drawable.icon_search_relate_bottom_small)
						.setAnimate(true)
						.build();
					ImageLoadManager.getInstance()
						.loadImageWithOptions(context, iconUrl, searchRelateImage, imageOptions);
				}
			} else {
				searchRelateImage.setImageDrawable(
					ResourceUtils.getDrawable(R.drawable.icon_search_relate_bottom_small));
			}
		}
		searchRelateTitle = searchRelateLayout.findViewById(R.id.search_relate_tip_title);
		if (searchRelateTitle != null) {
			Typeface typeface = FontTypeFaceUtils
				.getTypefaceByWeightAndWidth(55, 0);
			searchRelateTitle.setTypeface(typeface);
			// Only a game ranking replaces the title text. A search word keeps the title from the
			// layout.
			if (isGameRank) {
				searchRelateTitle.setText(ResourceUtils.getString(R.string.kxk_sdk_game_txt));
			}
		}
		// Alpha is reset to 1 because scroll fading may have left the layout at 0.
		searchRelateLayout.setAlpha(1f);
		AccessibilityUtils2.setContentDescription(searchRelateLayout,
			ResourceUtils.getFormattedString(
				isGameRank
					? R.string.kxk_sdk_relate_search_default_game_tip_talk_back
					: R.string.relate_search_tip_talk_back,
				word));
		AccessibilityUtils2.addAccessibilityAction(searchRelateLayout,
			AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
		searchRelateLayout.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onSingleClick(View view) {
				// A game-ranking click opens the configured deep link with an implicit intent, and
				// an empty link does nothing. If starting the activity throws, for example because
				// no app handles the URI, the exception is logged and no click report is sent.
				if (isGameRank) {
					String dp = ConfigReader.getString(
						KxkGlobalConfig.relatedGameRecDp, "");
					if (TextUtils.isEmpty(dp)) {
						return;
					}
					try {
						Intent intent = new Intent();
						intent.setData(Uri.parse(dp));
						context.startActivity(intent);
						SearchRelateExposeBean exposeBean = new SearchRelateExposeBean();
						exposeBean.contentId = video.videoId;
						ReportFacade.onTraceDelayEvent("004|283|01|203", exposeBean);
					} catch (Exception e) {
						Logger.logException(e);
					}
					return;
				}
				// A search-word click records the source video, opens the search route with the
				// word and the entry source, and marks the player as leaving the page. The
				// search-page flag is added only for game-category videos.
				if (currentVideo != null) {
					SmallVideoManager.getInstance().setSearchSourceVideo(
						currentVideo.videoId, currentVideo.title);
				}
				VBlurUtils.M(true);
				Bundle bundle = new Bundle();
				bundle.putString("searchKey", word);
				bundle.putInt("search_page_from", searchPageFrom);
				bundle.putString("relate_search", "14");
				if (isGameCategory(video)) {
					bundle.putBoolean("searchNeedGameCard", true);
				}
				PlayerManager.getInstance().setLeavingPage(true);
				Router.open(context,
					"kxksdkvideo://ugc_search_page",
					bundle);
				// The pending transition is set to 0 and 0 right after opening, so the search page
				// appears without an activity animation.
				if (context instanceof Activity) {
					((Activity) context).overridePendingTransition(0, 0);
				}
				reportSearchRelateClick(word);
			}
		});
	}

	/**
	 * Single-title mode shows the title and hides the carousel. When the net dialog is showing,
	 * the layout and title are stored and applied as GONE.
	 */
	private void showHotSpotBar(SmallVideoDetailPageItem item) {
		if (!canShowHotSpotBar(item)) {
			return;
		}
		inflateHotSpotLayout();
		if (hotSpotLayout == null) {
			return;
		}
		hotSpotVisibility = View.VISIBLE;
		carouselVisibility = View.GONE;
		hotSpotTitleVisibility = View.VISIBLE;
		if (isNetDialogShowing()) {
			hotSpotVisibility = View.GONE;
			hotSpotTitleVisibility = View.GONE;
		}
		ViewUtils2.setVisibility(hotSpotTitle, hotSpotTitleVisibility);
		ViewUtils2.setVisibility(hotRankCarousel, carouselVisibility);
		ViewUtils2.setVisibility(hotSpotLayout, hotSpotVisibility);
		ViewUtils2.setAlpha(hotSpotLayout, 1.0f);
		final OnlineVideo video = item.getOnlineVideo();
		FontTypeFaceUtils.setTypefaceByWeight(
			hotSpotTitle, FontTypeFaceUtils.FontWeight.REGULAR_400);
		final HotRankInfo info = item.getHotRankInfo();
		if (info != null) {
			ViewUtils2.setText(hotSpotTitle, info.rankTitle);
			if (hotSpotIcon != null) {
				hotSpotIcon.setImageResource(
					info.rankType == 6
						? R.drawable.kxk_icon_rising_hot_spots
						: R.drawable.ic_hot_tab_icon_detail_pager);
			}
			AccessibilityUtils2.setContentDescription(hotSpotLayout,
				ResourceUtils.getFormattedString(R.string.hot_spot_tip_talk_back, info.rankTitle));
		}
		AccessibilityUtils2.addAccessibilityAction(hotSpotLayout,
			AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
		// The click listener captures this video and rank info, so a later rebind must call this
		// method again to update them.
		hotSpotLayout.setOnClickListener(
			view -> onHotSpotClick(video, info, item, view));
		// Reports once per video, using the last exposure state stored in exposed.
		if (!hotSpotExposeReported) {
			reportHotSpotExpose(item, exposed);
		}
	}

	/**
	 * Needs the hot-rank view config and the bottom-tip switch. If the inflated view is not a
	 * LinearLayout, every hot-spot field stays null and both callers return after their null
	 * check.
	 */
	private void inflateHotSpotLayout() {
		if (!ConfigReader.isEnabled(KxkCommonConfig.view_hot_rank)) {
			return;
		}
		if (isBottomTipHidden()) {
			return;
		}
		if (hotSpotLayout == null && hotSpotStub != null) {
			View inflated = hotSpotStub.inflate();
			hotSpotStub = null;
			if (inflated instanceof LinearLayout) {
				hotSpotLayout = (LinearLayout) inflated;
				hotSpotTitle = hotSpotLayout.findViewById(R.id.hot_spot_title);
				hotSpotIcon = hotSpotLayout.findViewById(R.id.hot_spot_icon);
				hotRankCarousel = hotSpotLayout.findViewById(R.id.hot_rank_queue);
				goToDetailIcon = hotSpotLayout.findViewById(R.id.go_to_detail);
			}
		}
	}

	/**
	 * Carousel mode hides the title. Called with isActive false, as refreshTips does, it only lays
	 * out the views and listener without starting the rotation. onCarouselActive and
	 * updateAlphaOnScroll start it later from carouselPosition.
	 */
	private void showHotRankBar(final SmallVideoDetailPageItem item, boolean isActive) {
		if (!canShowHotRankBar(item)) {
			return;
		}
		inflateHotSpotLayout();
		if (hotSpotLayout == null) {
			return;
		}
		OnlineVideo video = item != null ? item.getOnlineVideo() : null;
		final OnlineVideo videoForClick = video;
		hotSpotVisibility = View.VISIBLE;
		carouselVisibility = View.VISIBLE;
		hotSpotTitleVisibility = View.GONE;
		if (isNetDialogShowing()) {
			hotSpotVisibility = View.GONE;
			carouselVisibility = View.GONE;
		}
		ViewUtils2.setVisibility(hotSpotTitle, hotSpotTitleVisibility);
		ViewUtils2.setVisibility(hotRankCarousel, carouselVisibility);
		ViewUtils2.setVisibility(hotSpotLayout, hotSpotVisibility);
		hotSpotLayout.setAlpha(1.0f);
		// Both click listeners capture this list, so carousel positions index the same list the
		// carousel was started with, even if the item's list is replaced later.
		final List<HotRankInfo> listSnapshot = item != null
			? item.getHotRankInfoList()
			: new ArrayList<>();
		hotRankCarousel.setUserCustomBold(true);
		hotRankCarousel.setMarqueeStopListener(new CarouselView.MarqueeStopListener() {
			@Override
			public void onMarqueeStop(int position) {
				carouselPosition = position;
			}
		});
		if (!isActive) {
			return;
		}
		hotRankCarousel.setStartPosition(carouselPosition);
		hotRankCarousel.startWithList(listSnapshot);
		hotRankCarousel.setOnItemClickListener(new CarouselView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view,
						  Object dataObject) {
				// The position comes straight from the carousel and is used without a bounds
				// check.
				HotRankInfo hotRankInfo =
					listSnapshot.get(position);
				reportHotRankJump(item, hotRankInfo);
				jumpToHotRankDetail(videoForClick, hotRankInfo);
			}
		});
		goToDetailIcon.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onSingleClick(View view) {
				// The arrow reads the carousel's current position and checks it against the list.
				// An out-of-range position, for example 5 in a list of 3, is logged and ignored.
				int position = hotRankCarousel.getPosition();
				if (position < 0
					|| listSnapshot == null
					|| position >= listSnapshot.size()) {
					Logger.debug("BottomTipController",
						"mHotSpotDetailArrow click return : position " + position
							+ " hotRankInfos is null " + (listSnapshot == null));
					return;
				}
				HotRankInfo hotRankInfo = listSnapshot.get(position);
				reportHotRankJump(item, hotRankInfo);
				jumpToHotRankDetail(videoForClick, hotRankInfo);
			}
		});
	}

	/**
	 * Every value is put as a string. The list type decides the version key: for listType 6 and
	 * version 12, "current_rising_rank_version" is set to "12"; any other type writes
	 * "current_rank_version". A null video counts as list type 0.
	 */
	private void jumpToHotRankDetail(OnlineVideo video, HotRankInfo hotRankInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("video_detail_page_from",
			String.valueOf(10));
		if (video != null) {
			bundle.putString("current_video_id", video.videoId);
			bundle.putString("video_detail_host_entrance", video.hostEntrance);
		}
		if (hotRankInfo != null) {
			int listType = video == null ? 0 : video.listType;
			bundle.putString("current_rank_id", hotRankInfo.rankId);
			bundle.putString("current_rank_seq", String.valueOf(hotRankInfo.rankSeq));
			bundle.putString("current_video_seq", String.valueOf(hotRankInfo.videoSeq));
			bundle.putString("hot_list_type", String.valueOf(listType));
			if (listType == 6) {
				bundle.putString("current_rising_rank_version", String.valueOf(hotRankInfo.hotRankVersion));
			} else {
				bundle.putString("current_rank_version", String.valueOf(hotRankInfo.hotRankVersion));
			}
			bundle.putString("enter_hot_type", String.valueOf(HotTypeUtils.getEnterHotType(hotRankInfo)));
			bundle.putString("rising_hot_event_id", hotRankInfo.eventId);
		}
		Router.open(context,
			"kxksdkvideo://small_video_detail_contain_activity",
			bundle);
	}

	/**
	 * While the user protocol is not accepted, a protocol event is posted instead of navigating,
	 * and no click report is sent.
	 */
	private void onHotSpotClick(final OnlineVideo video,
								final HotRankInfo info,
								final SmallVideoDetailPageItem item,
								View view) {
		if (NetWorkManager.getInstance().protocolUnAccess()) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new UserProtocolOpenEvent());
			return;
		}
		jumpToHotRankDetail(video, info);
		reportHotSpotClick(item);
	}

	/**
	 * Inflates once. The exposure event fires only when the tip goes from GONE to VISIBLE, so
	 * repeated updateTips calls while it is up do not report again.
	 */
	private void showNoNetworkTip() {
		if (noNetworkLayout == null && noNetworkStub != null) {
			noNetworkLayout = (RelativeLayout) noNetworkStub.inflate();
			noNetworkStub = null;
		}
		if (noNetworkLayout == null) {
			return;
		}
		if (noNetworkLayout.getVisibility() == View.GONE) {
			ReportFacade.onTraceImmediateEvent("004|251|02|203", null);
		}
		ViewUtils2.setVisibility(noNetworkLayout, View.VISIBLE);
		noNetworkLayout.setAlpha(1f);
		noNetworkLayout.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onClick(View view) {
				ReportFacade.onTraceImmediateEvent("004|251|01|203", null);
				// The platform settings panel is opened when ViewRadiusUtils reports support;
				// otherwise the full network settings screen is opened, both from the top
				// activity.
				if (ViewRadiusUtils.isSupported()) {
					NetworkUtils.openNetworkSettingsPanel(ActivityStackUtils.getTopActivity());
				} else {
					NetworkUtils.openNetworkSettings(ActivityStackUtils.getTopActivity());
				}
			}
		});
	}

	/**
	 * Does nothing when isExpose is false. An eligible search word is reported and takes priority;
	 * only when it is refused does an eligible game ranking record its exposure instead.
	 */
	private void reportSearchRelateExpose(SmallVideoDetailPageItem item,
										 boolean isExpose) {
		if (isExpose) {
			if (canShowSearchRelate(item)) {
				OnlineVideo video = item.getOnlineVideo();
				SearchRelateExposeBean searchRelateExposeBean = new SearchRelateExposeBean();
				searchRelateExposeBean.contentId = video.videoId;
				// An entryFrom of 8 is reported as "3"; every other value is reported as "15".
				searchRelateExposeBean.mSearchEntryFrom = String.valueOf(
					item.entryFrom == 8
						? 3
						: 15);
				searchRelateExposeBean.upId = video.userId;
				searchRelateExposeBean.upSource = video.upSource;
				searchRelateExposeBean.searchType = "8";
				searchRelateExposeBean.searchWord = video.getSearchRelateWord().word;
				searchRelateExposeBean.expInfo = video.getSearchRelateWord().strategyId;
				searchRelateExposeBean.requestId = ConfigManager.getInstance().getRequestId();
				ReportFacade.onTraceImmediateEvent("004|114|02|203", searchRelateExposeBean);
			} else if (item != null && item.onlineVideo != null
				&& canShowGameRank(item.onlineVideo)) {
				recordDefaultGameExposure(item.onlineVideo, false);
			}
		}
	}

	/**
	 * Increments the daily count at most once per video: not after shownDefaultSearch is set, and
	 * on the first-video path not when that video is already marked. The flag is then set and the
	 * exposure event is sent on every call.
	 */
	private void recordDefaultGameExposure(OnlineVideo video, boolean isFirst) {
		if (video == null) {
			return;
		}
		if (!video.shownDefaultSearch) {
			if (isFirst && !SmallVideoSettings.isDefaultGameShown(video.videoId)) {
				incrementDefaultGameShowCount(video);
			} else if (!isFirst) {
				incrementDefaultGameShowCount(video);
			}
		}
		video.shownDefaultSearch = true;
		SearchRelateExposeBean searchRelateExposeBean = new SearchRelateExposeBean();
		searchRelateExposeBean.contentId = video.videoId;
		ReportFacade.onTraceDelayEvent("004|283|02|203", searchRelateExposeBean);
	}

	/**
	 * The count is read, incremented and written back, and the last-show time is set to now. That
	 * makes getDefaultGameShowCount keep the new value for the rest of the day.
	 */
	private void incrementDefaultGameShowCount(OnlineVideo video) {
		String key = ConfigReader.getUserKey();
		StorageManager.getInstance().getPreferences().putInt(
			key + "_show_default_game_recommend_search_time",
			StorageManager.getInstance().getPreferences().getInt(
				key + "_show_default_game_recommend_search_time", 0) + 1);
		StorageManager.getInstance().getPreferences().putLong(
			key + "_last_show_default_game_time",
			System.currentTimeMillis());
		// Marking the first video lets canShowGameRank keep showing it even after the daily limit
		// is reached.
		if (video != null && video.isFirstVideo) {
			SmallVideoSettings.markDefaultGameShown(video.videoId);
		}
	}

	/**
	 * Reports only when exposure is true, the tag is non-empty and the related layout is actually
	 * visible.
	 */
	private void reportRelatedExpose(SmallVideoDetailPageItem item, boolean isExpose) {
		if (item == null) {
			return;
		}
		OnlineVideo video = item.onlineVideo;
		if (video == null) {
			return;
		}
		if (isExpose && !TextUtils.isEmpty(video.relatedTag)
			&& relatedVideoLayout != null && relatedVideoLayout.getVisibility() == View.VISIBLE) {
			SimilarVideoReporter.reportExpose(context,
				video.userId,
				video.videoId,
				video.source);
		}
	}

	/**
	 * Returns null when the video or rank info is missing, and reportHotSpotClick then skips the
	 * report.
	 */
	private HotRankReportBean buildHotRankReportBean(SmallVideoDetailPageItem item) {
		OnlineVideo laterVideo = item.getOnlineVideo();
		if (laterVideo == null) {
			return null;
		}
		HotRankInfo info = item.getHotRankInfo();
		if (info == null) {
			return null;
		}
		int listType = laterVideo.listType;
		HotRankReportBean hotRankReportBean = new HotRankReportBean();
		hotRankReportBean.requestId = laterVideo.ugcReqId;
		hotRankReportBean.videoId = laterVideo.videoId;
		hotRankReportBean.rankId = info.rankId;
		hotRankReportBean.rankName = info.rankTitle;
		hotRankReportBean.pageSource = String.valueOf(laterVideo.sceneType);
		hotRankReportBean.currentPageId = String.valueOf(
			SmallVideoManager.getInstance().getCurrentPageId(context));
		hotRankReportBean.pageSourceId = String.valueOf(
			SmallVideoManager.getInstance().getPageSourceId(context));
		hotRankReportBean.hotListType = String.valueOf(listType);
		return hotRankReportBean;
	}

	/**
	 * Hides the four bars without clearing their stored visibility, so restoreVisibility(true) can
	 * bring them back. The no-network tip is left as it is.
	 */
	public void hideAllTips() {
		if (hotSpotLayout != null) {
			ViewUtils2.setVisibility(hotSpotLayout, View.GONE);
		}
		if (relatedVideoLayout != null) {
			ViewUtils2.setVisibility(relatedVideoLayout, View.GONE);
		}
		if (searchRelateLayout != null) {
			ViewUtils2.setVisibility(searchRelateLayout, View.GONE);
		}
		ViewUtils2.setVisibility(hotTopicLayout, View.GONE);
	}

	/**
	 * Sends the same exposure flag to the hot-spot, related-video and search reports. With false,
	 * nothing is sent, and only the hot-spot exposed flag is updated.
	 */
	public void reportBottomTipsExpose(SmallVideoDetailPageItem item, boolean visible) {
		reportHotSpotExpose(item, visible);
		reportRelatedExpose(item, visible);
		reportSearchRelateExpose(item, visible);
	}

	/**
	 * Sent for the carousel list. pageSource is added only when the video exists.
	 */
	private void reportHotRankExpose(SmallVideoDetailPageItem item) {
		HotRankReportBean hotRankReportBean = new HotRankReportBean();
		OnlineVideo laterVideo = item.onlineVideo;
		if (laterVideo != null) {
			hotRankReportBean.pageSource = String.valueOf(
				SceneMapper.toPageSource(laterVideo.sceneType));
		}
		hotRankReportBean.videoId = item.getVideoId();
		ReportFacade.onTraceImmediateEvent("004|072|02|203", hotRankReportBean);
	}

	private void reportHotSpotClick(SmallVideoDetailPageItem item) {
		HotRankReportBean hotRankReportBean = buildHotRankReportBean(item);
		if (hotRankReportBean != null) {
			hotRankReportBean.posId = String.valueOf(item.getPosition());
			ReportFacade.onTraceJumpImmediateEvent("004|030|01|203", hotRankReportBean);
		}
	}

	/**
	 * Reads the rank info without a null check; its only caller checks it first. Setting
	 * hotSpotExposeReported here is what stops showHotSpotBar from reporting again for the same
	 * video.
	 */
	private void reportHotRankImmediateExpose(SmallVideoDetailPageItem item) {
		HotRankInfo hotRankInfo = item.getHotRankInfo();
		HotRankReportBean hotRankReportBean = new HotRankReportBean();
		hotRankReportBean.rankId = hotRankInfo.rankId;
		hotRankReportBean.rankName = hotRankInfo.rankTitle;
		hotRankReportBean.posId = String.valueOf(item.getPosition());
		OnlineVideo laterVideo = item.onlineVideo;
		if (laterVideo != null) {
			hotRankReportBean.pageSource = String.valueOf(
				SceneMapper.toPageSource(laterVideo.sceneType));
			hotRankReportBean.requestId = laterVideo.ugcReqId;
			hotRankReportBean.upId = laterVideo.userId;
			hotRankReportBean.upSource = laterVideo.source;
			hotRankReportBean.hotListType = String.valueOf(laterVideo.listType);
		}
		hotRankReportBean.videoId = item.getVideoId();
		hotSpotExposeReported = true;
		ReportFacade.onTraceImmediateEvent("004|030|02|203", hotRankReportBean);
	}

	/**
	 * Sent before each carousel or arrow jump. The video fields are filled only when the item has
	 * a video.
	 */
	private void reportHotRankJump(SmallVideoDetailPageItem item, HotRankInfo hotRankInfo) {
		HotRankReportBean hotRankReportBean = new HotRankReportBean();
		OnlineVideo laterVideo = item.getOnlineVideo();
		if (laterVideo != null) {
			hotRankReportBean.videoId = laterVideo.videoId;
			hotRankReportBean.pageSource = String.valueOf(
				SceneMapper.toPageSource(laterVideo.sceneType));
		}
		hotRankReportBean.rankId = hotRankInfo.rankId;
		hotRankReportBean.rankName = hotRankInfo.rankTitle;
		ReportFacade.onTraceJumpImmediateEvent("004|072|01|203", hotRankReportBean);
	}

	/**
	 * Stores the flag first, even when nothing is sent. It reports only for a visible hot-spot
	 * layout. An item can send both events when it has a single rank info and a rank list.
	 */
	private void reportHotSpotExpose(final SmallVideoDetailPageItem item, boolean isExpose) {
		exposed = isExpose;
		if (isExpose && item != null
			&& hotSpotLayout != null && hotSpotLayout.getVisibility() == View.VISIBLE) {
			if (item.getHotRankInfo() != null) {
				reportHotRankImmediateExpose(item);
			}
			if (!ListUtils.isEmpty(item.getHotRankInfoList())) {
				reportHotRankExpose(item);
			}
		}
	}

	/**
	 * Needs the related-search config and the source check. A non-empty search word wins over the
	 * game ranking; with neither, the stored visibility becomes GONE. The final step applies
	 * whatever showSearchRelateTip decided.
	 */
	private void showSearchRelateBottom(final SmallVideoDetailPageItem item) {
		if (!ConfigReader.isEnabled(KxkCommonConfig.view_related_search)) {
			return;
		}
		if (!canShowSearchRelateBySource()) {
			return;
		}
		if (item == null) {
			return;
		}
		OnlineVideo video = item.getOnlineVideo();
		if (video == null) {
			return;
		}
		Videos.SearchRelateWord searchRelateWord = video.getSearchRelateWord();
		if (searchRelateWord != null && !TextUtils.isEmpty(searchRelateWord.word)) {
			showSearchRelateTip(false, searchRelateWord.word, video);
		} else if (canShowGameRank(video)) {
			String title = ConfigReader.getString(
				KxkGlobalConfig.relatedGameRecTitle, "");
			showSearchRelateTip(true, title, video);
		} else {
			searchRelateVisibility = View.GONE;
		}
		if (searchRelateLayout != null) {
			ViewUtils2.setVisibility(searchRelateLayout, searchRelateVisibility);
		}
	}

	/**
	 * hotSpotVisibility is reset before the status check, so an ended video leaves the hot bar
	 * stored as hidden. The carousel is preferred over the single-title bar, and a layout that is
	 * not eligible is hidden.
	 */
	public void refreshTips(final SmallVideoDetailPageItem item) {
		if (item == null) {
			return;
		}
		OnlineVideo video = item.getOnlineVideo();
		if (video == null) {
			return;
		}
		hotSpotVisibility = View.GONE;
		if (isStatusEnded(video)) {
			return;
		}
		if (canShowHotRankBar(item)) {
			showHotRankBar(item, false);
		} else if (canShowHotSpotBar(item)) {
			showHotSpotBar(item);
		} else {
			ViewUtils2.setVisibility(hotSpotLayout, View.GONE);
		}
	}

	/**
	 * The stored visibility is reset before any early return. Only a normal-status video gets the
	 * tag text and VISIBLE; others inflate the layout but store and apply GONE.
	 */
	public void showRelatedVideoBottom(final SmallVideoDetailPageItem item) {
		if (!ConfigReader.isEnabled(KxkCommonConfig.view_related_recommend)) {
			return;
		}
		if (item == null) {
			return;
		}
		final OnlineVideo relatedVideo = item.getOnlineVideo();
		if (relatedVideo == null) {
			return;
		}
		relatedVideoVisibility = View.GONE;
		if (isStatusEnded(relatedVideo)) {
			return;
		}
		if (relatedVideoLayout == null && relatedVideoStub != null) {
			relatedVideoLayout = (RelativeLayout) relatedVideoStub.inflate();
			relatedVideoStub = null;
		}
		if (relatedVideoLayout == null) {
			return;
		}
		if (isVideoNormalStatus(item)) {
			relatedVideoTagText = relatedVideoLayout.findViewById(R.id.related_video_tag_text);
			relatedVideoVisibility = View.VISIBLE;
			if (relatedVideoTagText != null) {
				relatedVideoTagText.setText(ResourceUtils.getFormattedString(
					R.string.related_video_bottom_tip_entrance,
					relatedVideo.relatedTag));
				Typeface typeface = FontTypeFaceUtils
					.getTypefaceByWeightAndWidth(55, 0);
				relatedVideoTagText.setTypeface(typeface);
			}
		}
		ViewUtils2.setVisibility(relatedVideoLayout, relatedVideoVisibility);
		relatedVideoLayout.setAlpha(1f);
		// The click handler captures this video. When the user protocol is not accepted it posts
		// the protocol event with 12 instead of reporting and jumping.
		relatedVideoLayout.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onClick(View view) {
				super.onClick(view);
				if (NetWorkManager.getInstance().protocolUnAccess()) {
					org.greenrobot.eventbus.EventBus.getDefault().post(new UserProtocolOpenEvent(12));
				} else {
					SimilarVideoReporter.reportClick(context,
						relatedVideo.userId,
						relatedVideo.videoId,
						relatedVideo.source);
					jumpToRelatedVideo(relatedVideo);
				}
			}
		});
	}

	/**
	 * Opens the detail container in single related-video mode. It sends the tag, the second tag,
	 * the source page and channel ids, and the first top and sub category when present. The source
	 * video is recorded with SimilarVideoManager before navigating.
	 */
	private void jumpToRelatedVideo(OnlineVideo relatedVideo) {
		Bundle bundle = new Bundle();
		bundle.putString("video_detail_page_from",
			String.valueOf(11));
		bundle.putBoolean("related_video_single", true);
		bundle.putString("related_video_show_tag", relatedVideo.relatedTag);
		bundle.putString("video_detail_host_entrance", relatedVideo.hostEntrance);
		bundle.putString("related_video_second_tag", relatedVideo.etraOne.secondTag);
		bundle.putInt("related_jump_from_page_from", pageFrom);
		if (context != null
			&& context instanceof Activity
			&& ((Activity) context).getIntent() != null) {
			((Activity) context)
				.getIntent()
				.getStringExtra("key_channel_id");
		}
		bundle.putString("related_jump_from_channel_id", channelId);
		bundle.putString("related_videoId", relatedVideo.videoId);
		if (!ListUtils.isEmpty(relatedVideo.topCategory)) {
			bundle.putString("related_top_category",
				relatedVideo.topCategory.get(0));
		}
		if (!ListUtils.isEmpty(relatedVideo.subCategory)) {
			bundle.putString("related_sub_category",
				relatedVideo.subCategory.get(0));
		}
		SimilarVideoManager.getInstance().setSourceVideo(relatedVideo.videoId,
			relatedVideo.ugcSessionId);
		Router.open(context,
			"kxksdkvideo://small_video_detail_contain_activity",
			bundle);
	}

	/**
	 * Inflates once. If the inflated view is not a LinearLayout, the layout stays null and the
	 * method returns. Each call rebinds the name and the formatted hot value, sends an exposure
	 * and clears the first-show flag.
	 */
	private void showHotTopicBottom(final SmallVideoDetailPageItem item) {
		if (item == null || item.getOnlineVideo() == null
			|| item.getOnlineVideo().getHotTopicInfo() == null) {
			return;
		}
		if (hotTopicLayout == null && hotTopicStub != null) {
			View view = hotTopicStub.inflate();
			hotTopicStub = null;
			if (view instanceof LinearLayout) {
				hotTopicLayout = view;
				hotTopicNameText = ((LinearLayout) view).findViewById(R.id.hot_topic_bottom_name_text);
				hotTopicHotValueText = ((LinearLayout) view).findViewById(R.id.hot_topic_bottom_hot_value);
			}
		}
		if (hotTopicLayout == null) {
			return;
		}
		final HotTopicInfo topicInfo = item.getOnlineVideo().getHotTopicInfo();
		String topicName = topicInfo.topicName;
		int hotVal = topicInfo.hotVal;
		hotTopicNameText.setText(topicName);
		hotTopicHotValueText.setText(NumberFormatUtils.format(hotVal, true)
			+ ResourceUtils.getString(R.string.ugc_hot_topic_bottom_hotval));
		hotTopicVisibility = View.VISIBLE;
		ViewUtils2.setVisibility(hotTopicLayout, View.VISIBLE);
		hotTopicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The URL adds the topic id and fixed query parameters to the topic's h5 URL.
				// Without a connection, only a toast is shown and the click is not reported.
				String url = topicInfo.h5Url
					+ "?topicId=" + topicInfo.topicId
					+ "&page_source=4&vivoBroStyle=1&vivoStatusTextColor=0";
				if (!NetworkUtils.isConnected()) {
					ToastUtils.showToast(R.string.kxk_sdk_online_lib_net_error_tips);
					return;
				}
				WebViewLauncher.getInstance().open(context, url, "");
				reportHotTopicExpose(item, true);
			}
		});
		reportHotTopicExpose(item, false);
		SmallVideoManager.getInstance().hotTopicFirstShow = false;
	}

	/**
	 * isJump chooses the click event; otherwise the exposure event is sent.
	 */
	private void reportHotTopicExpose(SmallVideoDetailPageItem item, boolean isJump) {
		if (item == null || item.getOnlineVideo() == null
			|| item.getOnlineVideo().getHotTopicInfo() == null) {
			return;
		}
		HotTopicBottomBean hotTopicBottomBean = new HotTopicBottomBean();
		OnlineVideo video = item.getOnlineVideo();
		HotTopicInfo topicInfo = video.getHotTopicInfo();
		hotTopicBottomBean.upId = video.userId;
		hotTopicBottomBean.upSource = video.upSource;
		hotTopicBottomBean.hotRankId = topicInfo.topicId;
		hotTopicBottomBean.hotRankName = topicInfo.topicName;
		hotTopicBottomBean.posId = item.getPosition();
		if (!isJump) {
			ReportFacade.onTraceImmediateEvent("004|146|02|203", hotTopicBottomBean);
		} else {
			ReportFacade.onTraceJumpImmediateEvent("004|146|01|203", hotTopicBottomBean);
		}
	}

	/**
	 * The hot bar is resolved synchronously first, because every later canShow check reads
	 * hotSpotLayout visibility. The hot topic is decided before the delayed bars appear, so only
	 * their eligibility, not their visibility, can block it at this point.
	 */
	public void updateTips(final SmallVideoDetailPageItem item) {
		refreshTips(item);
		if (canShowHotTopicBottom(item)) {
			showHotTopicBottom(item);
		} else {
			hotTopicVisibility = View.GONE;
			ViewUtils2.setVisibility(hotTopicLayout, View.GONE);
		}
		if (isNetDialogShowing()) {
			showNoNetworkTip();
		} else {
			ViewUtils2.setVisibility(noNetworkLayout, View.GONE);
		}
		// Captured so the delayed task can tell whether bindItem has since bound another video.
		final OnlineVideo previousVideo = currentVideo;
		MainThreadRunner.postDelayed(new MainThreadRunner.Task() {
			@Override
			public void run(String word) {
				// skip if another video was bound in the meantime
				if (previousVideo != currentVideo) {
					return;
				}
				// The related video is shown before the search check runs, because
				// canShowSearchRelate gives way to a visible related layout and so depends on this
				// step.
				if (canShowRelatedVideo(item)) {
					showRelatedVideoBottom(item);
				} else {
					relatedVideoVisibility = View.GONE;
					ViewUtils2.setVisibility(relatedVideoLayout, View.GONE);
				}
				if (!canShowSearchRelate(item)
					&& (item == null || !canShowGameRank(item.getOnlineVideo()))) {
					searchRelateVisibility = View.GONE;
					ViewUtils2.setVisibility(searchRelateLayout, View.GONE);
				} else {
					showSearchRelateBottom(item);
				}
			}
		}, 500);
		applyThemeBackground(ThemeUtils.isNightMode(context));
	}

	/**
	 * Reflects live view state, not the stored visibility field.
	 */
	public boolean isRelatedLayoutShown() {
		if (relatedVideoLayout == null) {
			return false;
		}
		return relatedVideoLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Reflects live view state; getSearchRelateText and canShowHotTopicBottom depend on it.
	 */
	public boolean isSearchRelateShown() {
		if (searchRelateLayout == null) {
			return false;
		}
		return searchRelateLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * The position is -1 when no provider is set. The search page source 8 maps to 3 and all
	 * others to 15, as in the exposure report.
	 */
	public void reportSearchRelateClick(String searchWord) {
		if (currentVideo == null) {
			return;
		}
		int position = -1;
		if (positionProvider != null) {
			position = positionProvider.getCurrentPosition() / 1000;
		}
		SmallVideoManager.getInstance().reportRelateSearchClick(
			searchPageFrom == 8
				? 3
				: 15,
			currentVideo.videoId,
			currentVideo.upSource,
			currentVideo.userId,
			searchWord,
			position);
	}

	/**
	 * Uses the same source mapping as the click report. Nothing is sent before a video has been
	 * bound.
	 */
	public void reportSearchRelateShow(String searchWord) {
		if (currentVideo == null) {
			return;
		}
		SmallVideoManager.getInstance().reportRelateSearchExpose(
			searchPageFrom == 8
				? 3
				: 15,
			currentVideo.videoId,
			currentVideo.upSource,
			currentVideo.userId,
			searchWord);
	}

	/**
	 * initViews runs even for a null item. A change of video id clears the exposure-once flag. A
	 * null video still overwrites currentVideo before returning, which makes any pending delayed
	 * task from updateTips stale.
	 */
	public void bindItem(DetailPageInsertable findView,
						 SmallVideoDetailPageItem item,
						 int fromSearchWord,
						 int position) {
		initViews(findView);
		if (item == null) {
			return;
		}
		pageFrom = item.pageFrom;
		channelId = item.channelId;
		searchPageFrom = fromSearchWord;
		if (currentVideo != null && item.getOnlineVideo() != null
			&& !TextUtils.equals(currentVideo.videoId, item.getOnlineVideo().videoId)) {
			hotSpotExposeReported = false;
		}
		currentVideo = item.getOnlineVideo();
		if (currentVideo == null) {
			return;
		}
		updateTips(item);
	}

	@Keep
	static class NextTitlePreviewBean {
		@SerializedName("up_id")
		@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
		public String upId;
		@SerializedName("content_id")
		@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
		public String videoId;
	}
}
