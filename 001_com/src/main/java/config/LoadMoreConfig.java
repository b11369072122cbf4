package config;

import com.quadedor.vv.export.R;

/**
 * Chooses the footer layout that the video lists show while they load more.
 */
public class LoadMoreConfig {

    private static final LoadMoreConfig INSTANCE = new LoadMoreConfig();

    public static LoadMoreConfig getInstance() {
        return INSTANCE;
    }

    public int getLayoutId() {
        return R.layout.vv_base_online_video_load_more_view;
    }

    public int getLoadMoreLayout(boolean isSmallVideo) {
        return getLayoutId();
    }
}
