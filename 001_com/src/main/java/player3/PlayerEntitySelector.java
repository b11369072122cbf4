/*
 * Picks which feed item should auto-play its dynamic cover or ad video, then checks whether
 * playback is allowed at all. selectPlayerEntity reads the strategy settings to choose one of two
 * paths. When the cover switch or the first-category value is 0, it takes the first ad not yet
 * played to completion. Otherwise it takes the item whose vertical centre is nearest the middle of
 * the screen, after the ad filters are applied. The chosen item must then pass shouldPlay, which
 * checks the per-type switches, a non-empty video URL and the conditions in isPictureModeAllowed.
 */
package player3;

import android.text.TextUtils;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.player.model.KNPlayerEntity;
import com.quadedor.news.player.model.KNPlayerEntityHelperModel;
import com.quadedor.news.utils.PreloadNetworkPolicy;

import app.ad.config.AdItemHelper;
import app.config.ScopedStorageState;
import app.host.HostConfigHolder;
import app.log4.LogUtil2;

import player.listener.PlayerControl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import config.AdManager;

/**
 * 用于从候选列表中选择一个最适合播放的 PlayerEntity。
 * 选择标准包括广告优先、位置最接近屏幕中心等。
 */
public class PlayerEntitySelector {

    /**
     * 从广告实体中选择第一个未播放完成的广告。
     * @param candidates 候选 PlayerEntity 列表
     * @return 第一个广告 PlayerEntity，若无则返回 null
     */
    private KNPlayerEntity selectAdEntity(List<KNPlayerEntity> candidates) {
        // Scans in list order and returns at the first match, so the earliest qualifying ad wins.
        // Nulls, items whose video has no ad, items without a view and items whose helper model
        // reports play completed are skipped.
        if (CollectionUtils.isCollectionEmpty(candidates)) {
            return null;
        }
        for (KNPlayerEntity entity : candidates) {
            if (entity == null) {
                continue;
            }
            KNVideo video = entity.onlineVideo;
            if (video == null || video.ad == null) {
                continue;
            }
            PlayerControl doubleColumnView = entity.itemView;
            if (doubleColumnView == null) {
                continue;
            }
            KNPlayerEntityHelperModel playerEntityHelperModel =
                    doubleColumnView.getUgcSdkDoubleColumnDynamicEntityHelperModel();
            if (playerEntityHelperModel != null && playerEntityHelperModel.isPlayCompleted) {
                continue;
            }
            return entity;
        }
        return null;
    }

    /**
     * 选择距离屏幕中心最近且满足播放条件的 PlayerEntity。
     * 若存在多个距离一致，则随机选择一个。
     */
    private KNPlayerEntity selectClosestEntity(List<KNPlayerEntity> candidates) {
        try {
            if (CollectionUtils.isCollectionEmpty(candidates)) {
                return null;
            }
            // Distances are measured against half the screen height, so an item centred on the
            // middle of the screen scores 0.
            int halfScreenHeight = ViewUtils.getHalfScreenHeight();
            IdentityHashMap<Integer, KNPlayerEntity> entityMap = new IdentityHashMap<>();
            List<Integer> repeatedDistances = new ArrayList<>();
            List<Integer> candidatePositions = new ArrayList<>();
            Set<Integer> seenDistances = new HashSet<>();

            boolean adExists = false;
            // In dual mode with ad auto-play on, a single ad anywhere in the list is enough to
            // exclude every non-ad item in the loop below.
            if (isDualAdMode() && StrategyConfigManager.getInstance().isAdAutoPlay()) {
                for (KNPlayerEntity entity : candidates) {
                    if (entity != null && entity.isAd) {
                        adExists = true;
                        break;
                    }
                }
            }

            for (KNPlayerEntity entity : candidates) {
                if (entity == null) {
                    continue;
                }
                PlayerControl doubleColumnView = entity.itemView;
                if (doubleColumnView == null) {
                    continue;
                }
                KNPlayerEntityHelperModel helperModel =
                        doubleColumnView.getUgcSdkDoubleColumnDynamicEntityHelperModel();
                if (helperModel != null && helperModel.isPlayCompleted) {
                    continue;
                }
                // When the cover switch is 1 with a non-zero first category, ads are never
                // candidates, and this check is tried before the dual-mode filter.
                if (isAdOnlyMode()) {
                    if (entity.isAd) {
                        continue;
                    }
                } else if (isDualAdMode() && adExists && !entity.isAd) {
                    continue;
                }
                // Example: with half height 1000, centres at 700 and 1150 give distances 300 and
                // 150, so the second item is the nearest.
                int distance = Math.abs(halfScreenHeight - entity.viewCenterY);
                entityMap.put(distance, entity);
                // A distance already in the set is recorded once in repeatedDistances, which marks
                // it as a tie.
                if (!seenDistances.add(distance)) {
                    if (!repeatedDistances.contains(distance)) {
                        repeatedDistances.add(distance);
                    }
                }
            }

            // getMinKey sorts the keys and returns the smallest, or null when no item survived the
            // filters.
            Object closestDistance = ViewUtils.getMinKey(entityMap);
            for (Map.Entry<Integer, KNPlayerEntity> entry : entityMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                Integer distanceKey = entry.getKey();
                KNPlayerEntity entity = entry.getValue();
                if (distanceKey == null || entity == null) {
                    continue;
                }
                // Positions are gathered only when the smallest distance occurs more than once.
                for (Integer duplicate : repeatedDistances) {
                    if (duplicate == null) {
                        continue;
                    }
                    // Only entries whose distance is both repeated and the overall minimum add
                    // their positions to the random pick.
                    if (distanceKey.equals(duplicate) && distanceKey.equals(closestDistance)) {
                        candidatePositions.add(entity.position);
                    }
                }
            }

            // Zero or one collected position means there is no tie to break, so the entry under
            // the smallest key is returned directly.
            if (candidatePositions.size() <= 1) {
                // 只有唯一最小值（或无重复），返回最小距离的实体
                Object minDistanceKey = ViewUtils.getMinKey(entityMap);
                if (minDistanceKey == null) {
                    return null;
                }
                // The key comes from the map's own key set, so the identity-based lookup finds its
                // entry.
                return entityMap.get((Integer) minDistanceKey);
            }

            // 有多个距离相同的实体，从中随机挑一个返回
            int randomIndex = new Random().nextInt(candidatePositions.size());
            // The randomly chosen position is mapped back to an item by scanning the original
            // candidate list and returning the first item with that position.
            Integer randomPosition = candidatePositions.get(randomIndex);
            if (randomPosition != null) {
                for (KNPlayerEntity entity : candidates) {
                    if (entity != null && randomPosition == entity.position) {
                        return entity;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during selection is logged, and the method falls through to return
            // null.
            LogUtil2.warnThrowable(e);
        }
        return null;
    }

    /**
     * 获取 PlayerEntitySelector 的单例实例（懒加载）
     */
    public static PlayerEntitySelector getInstance() {
        // The holder class is initialised on the first call, which creates the single instance
        // lazily under the JVM's class-initialisation guarantees.
        return SingletonHolder.getInstance();
    }

    /**
     * 判断动态封面开关是否为 3 且一级分类开关已开启
     */
    private boolean isDualAdMode() {
        int dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        int dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        return dynamicCoverSwitch == 3 && dynamicFirstCategory != 0;
    }

    /**
     * 判断动态封面开关是否为 1 且一级分类开关已开启（此时不选择广告实体）
     */
    private boolean isAdOnlyMode() {
        int dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        int dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        return dynamicCoverSwitch == 1 && dynamicFirstCategory != 0;
    }

    /**
     * 对外暴露的主要 API：根据当前策略选择最合适的播放实体。
     * @param candidates 所有候选的 KNPlayerEntity
     * @param pageType 当前页面类型
     * @return 最适合播放的 PlayerEntity；若不满足条件，返回 null
     */
    public KNPlayerEntity selectPlayerEntity(List<KNPlayerEntity> candidates, int pageType) {
        KNPlayerEntity selectedEntity;
        // When this is true, isDualAdMode and isAdOnlyMode are both false, so their filters only
        // matter on the nearest-item path.
        if (isFirstEntityMode()) {
            selectedEntity = selectAdEntity(candidates);
        } else {
            selectedEntity = selectClosestEntity(candidates);
        }

        // 决定是否可以播放该实体
        if (shouldPlay(selectedEntity, pageType)) {
            // A selected item that fails shouldPlay yields null rather than falling back to
            // another candidate.
            return selectedEntity;
        }
        return null;
    }

    /**
     * 获取 KNVideo 的有效 URL，若无法播放则返回 null。
     * @param video 视频对象
     * @return 有效 URL 或 null
     */
    public String getVideoUrl(KNVideo video) {
        if (video == null) {
            return null;
        }
        // For ad items, null is returned when the ad or its video object is missing, or when
        // AdItemHelper.isPlayableAd reports true. Otherwise the ad video's URL is used.
        if (video.isAdsType()) {
            KNAdsItem adsItem = video.getAd();
            if (adsItem == null) {
                return null;
            }
            if (AdItemHelper.isPlayableAd(adsItem)) {
                return null;
            }
            KNAdsItem.Video adsVideo = adsItem.video;
            if (adsVideo == null) {
                return null;
            }
            return adsVideo.videoUrl;
        }
        return video.getDoubleColumnDynamicCoverUrl();
    }

    /**
     * 是否为仅播放广告模式（不播正文）
     */
    public boolean isFirstEntityMode() {
        int dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        int dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        return dynamicCoverSwitch == 0 || dynamicFirstCategory == 0;
    }

    /**
     * 判断当前环境（存储状态、页面样式、网络、无图模式）与配置是否允许播放
     */
    public boolean isPictureModeAllowed(int pageType) {
        // Each check returns false at the first failing condition. isRestricted must report true,
        // the page style must not be the picture-text double-column style, the preload network
        // policy must pass, and no-picture mode must be off.
        if (!ScopedStorageState.getInstance().isRestricted()) {
            return false;
        }
        if (TextUtils.equals("picture_text_dps_double_column", AdManager.getInstance().getStyleType(pageType))) {
            return false;
        }
        if (!PreloadNetworkPolicy.isPreloadNetworkOk()) {
            return false;
        }
        if (HostConfigHolder.getHostConfig().isNoPictureMode()) {
            return false;
        }
        int coverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        int firstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        // The switch and category only need to be non-zero when ad auto-play is off or the cover
        // switch is 1. For example, with auto-play on and switch 0, the method still returns true.
        if (!StrategyConfigManager.getInstance().isAdAutoPlay() || coverSwitch == 1) {
            if (coverSwitch == 0 || firstCategory == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断 PlayerEntity 是否满足播放条件：
     * 1. 策略开启
     * 2. 广告或视频 URL 可用
     * 3. 当前环境允许播放
     */
    public boolean shouldPlay(KNPlayerEntity entity, int pageType) {
        if (entity == null) {
            return false;
        }
        KNVideo video = entity.onlineVideo;
        if (video == null) {
            return false;
        }
        int coverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        int firstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();
        // Ad items need ad auto-play and a cover switch other than 1. Other items need both the
        // cover switch and the first category to be non-zero.
        if (video.isAdsType()) {
            if (!StrategyConfigManager.getInstance().isAdAutoPlay()) {
                return false;
            }
            if (coverSwitch == 1) {
                return false;
            }
        } else {
            if (coverSwitch == 0) {
                return false;
            }
            if (firstCategory == 0) {
                return false;
            }
        }
        // A URL that StringUtils2 treats as empty blocks playback, and the environment checks run
        // only after this passes.
        if (StringUtils2.isEmpty(getVideoUrl(video))) {
            return false;
        }
        return isPictureModeAllowed(pageType);
    }

    private PlayerEntitySelector() {
    }

    private static class SingletonHolder {
        private static final PlayerEntitySelector INSTANCE = new PlayerEntitySelector();

        static PlayerEntitySelector getInstance() {
            return INSTANCE;
        }
    }
}
