/*
 * Lazily creates and caches one brand-A ad config with fixed values: the double-column scene, slot
 * 1 in the double column, slot 2 in the carousel, one exposure and a single position id. Later
 * calls return the same cached object, so a change one caller makes to it is seen by every later
 * caller.
 */
package app.ad.config;

import com.quadedor.news.ad.config.KNBrandAConfigOutput;

import java.util.ArrayList;
import java.util.List;

public class BrandAConfigHolder {

    private static KNBrandAConfigOutput sBrandAConfig;

    /**
     * 获取与品牌A相关的配置，首次调用时创建默认配置
     *
     * @return 品牌A广告配置
     */
    public static KNBrandAConfigOutput getBrandAConfig() {

        if (sBrandAConfig == null) {
            // The scene string set here is the one SceneUtils.toSceneName maps to
            // scene_mirafen_find_double.
            sBrandAConfig = new KNBrandAConfigOutput();
            // 设置广告素材所在场景
            sBrandAConfig.scene = "mirafen_double_column";
            //设置品牌A广告类型在二核的坑位
            sBrandAConfig.evneRelLocInDouble = 1;
            //设置品牌A广告类型在轮播的坑位
            sBrandAConfig.evneRelLocInCarousel = 2;
            //设置品牌A广告类型在各卡片的曝光时长
            sBrandAConfig.evneRelExposureTimes = 1;

            //广告位
            List<String> positionIds = new ArrayList<>();
            positionIds.add("YOUR_BRAND_AD_POSITION_ID");
            sBrandAConfig.evneRelPositionId = positionIds;
            sBrandAConfig.evneRelExposureTimes = 1;
        }
        return sBrandAConfig;
    }

}
