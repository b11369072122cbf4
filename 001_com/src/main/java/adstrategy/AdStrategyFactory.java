package adstrategy;

import android.content.Context;

import com.quadedor.vv.share.base.model.ShareData;

/** Creates {@link AdStrategy} instances by type. */
public final class AdStrategyFactory {
    private static final AdStrategyFactory INSTANCE = new AdStrategyFactory();

    private AdStrategyFactory() {
    }

    public static AdStrategyFactory getInstance() {
        return INSTANCE;
    }

    /** Creates the strategy of the given type; every type gets the default (no ad scene) one. */
    public AdStrategy createStrategy(int type) {
        return new DefaultStrategy();
    }

    private static final class DefaultStrategy implements AdStrategy {
        @Override
        public boolean isAdScene(int sceneType) {
            return false;
        }

        @Override
        public int getActionType(int sceneType) {
            return 0;
        }

        @Override
        public void showDislike(ShareData shareData, Context context) {
        }
    }
}
