/*
 * Singleton that reports the double-column ad layout version and whether the ad cache pool is on,
 * both taken from StrategyConfigManager settings. The layout is resolved once and cached, while
 * the pool switch is read again on every call.
 */
package app.ad.config;

import com.quadedor.news.ad.utils.KNADoubleColumnLayoutType;
import com.quadedor.news.base.config.KNStrategyConfigOutput;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.SpUtils;

/**
 * 双列布局管理
 *
 */
public class DoubleColumnLayoutManager {
	
	/**
	 * Null until the first getLayoutType call, then fixed for the instance's lifetime.
	 */
	private KNADoubleColumnLayoutType layoutType;

	public static DoubleColumnLayoutManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 获取双列广告UI类型
	 */
	private void resolveLayoutType() {
		// The V2 check comes first, so V2 wins when both flags are set.
		if (StrategyConfigManager.getInstance().isDoubleAdUiVersion()) {
			layoutType = KNADoubleColumnLayoutType.LAYOUT_TYPE_DOUBLE_AD_UI_V2;
		} else if (StrategyConfigManager.getInstance().isDoubleAdUiVersionTwo()) {
			layoutType = KNADoubleColumnLayoutType.LAYOUT_TYPE_DOUBLE_AD_UI_V3;
		} else {
			layoutType = KNADoubleColumnLayoutType.DEFAULT;
		}
	}

	public KNADoubleColumnLayoutType getLayoutType() {
		if (layoutType == null) {
			resolveLayoutType();
		}
		return layoutType;
	}
	
	/**
	 * 广告缓存池获取，为true是可获取广告，否则是false
	 */
	public boolean isAdCachePoolEnabled() {
		int adCachePoolSwitch;
		KNStrategyConfigOutput strategyConfig = StrategyConfigManager.getInstance().getStrategyConfig();
		// The strategy config's switch takes priority. The stored kn_ad_cache_pool_switch value is
		// read only when that config or its section is missing, and it defaults to 1.
		if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
			adCachePoolSwitch = strategyConfig.magazineGrayTestStrategy.adCachePoolSwitch;
		} else {
			adCachePoolSwitch = SpUtils.getInt2("kn_ad_cache_pool_switch", 1);
		}
		return adCachePoolSwitch == 1;
	}
	
	private static final class InstanceHolder {
		static final DoubleColumnLayoutManager INSTANCE = new DoubleColumnLayoutManager();
	}
}
