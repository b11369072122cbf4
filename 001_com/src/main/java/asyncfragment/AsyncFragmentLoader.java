package asyncfragment;

import com.quadedor.news.base.utils.ThreadUtils2;

import logging.Logger;

/**
 * Loads the classes of the small-video pages on a background thread ahead of their first use, so
 * opening the page does not wait for class loading.
 */
public class AsyncFragmentLoader {
    private static final String MAIN_PAGE =
            "com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment";
    private static final String SECOND_DETAIL =
            "com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment";

    private static final AsyncFragmentLoader INSTANCE = new AsyncFragmentLoader();

    public static AsyncFragmentLoader getInstance() {
        return INSTANCE;
    }

    public void loadMainPage() {
        load(MAIN_PAGE);
    }

    public void loadSecondDetail() {
        load(SECOND_DETAIL);
    }

    private static void load(final String className) {
        ThreadUtils2.getExecutor().execute(() -> {
            try {
                Class.forName(className, true, AsyncFragmentLoader.class.getClassLoader());
            } catch (Throwable e) {
                Logger.logException(e);
            }
        });
    }
}
