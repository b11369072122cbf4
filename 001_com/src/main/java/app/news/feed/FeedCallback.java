/*
 * Lists the hooks a feed loader calls as it requests, receives, caches, deduplicates and reports
 * feed data of type T, with S as the request input. Every method has a default that does nothing
 * or passes its input through, so an implementer overrides only the stages it needs.
 */
package app.news.feed;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.net.KNNetResponse;

import java.util.ArrayList;
import java.util.List;

public interface FeedCallback<T, S> {
    default void onPreRequest() {
    }

    /**
     * Null by default, meaning no current input.
     */
    default S getCurrentInput() {
        return null;
    }

    default void resetInput() {
    }

    default void resetServerRequestAds() {
    }

    default void handlePreSuccessData(T t, int loadDataFrom) {
    }

    default void handlerPreSuccess(KNNetResponse<T> response) {
    }

    /**
     * Defaults to a single refresh.
     */
    default int getRefreshCount() {
        return 1;
    }

    default void onSuccessData(T t) {
    }

    default void onDataChanged(T t, int loadDataSource, boolean isLoadMore, boolean isOnceExpose,
                               boolean isloadedDataNeedShowLoadingAni, boolean isLoadMoreFail) {
    }

    default void addAlgClickData(KNVideo knVideo) {
    }

    default void addAlgClickData(KNNewsBaseViewInfo viewInfo) {
    }

    default void onLazyNotify() {
    }

    /**
     * False by default, so lazy notification is refused unless overridden.
     */
    default boolean canLazyNotify(int loadLazyFrom) {
        return false;
    }

    default void onSaveLazyNotify(final T t, int fromDataSource, boolean isLoadFromCache,
                                  boolean isLoadMore, boolean isNeedShowLoadingAni) {
    }

    default void saveLastFirstLoadCache(T t) {
    }

    default void onSaveCache() {
    }

    /**
     * By default the same list instance comes back unchanged, so no duplicates are removed.
     */
    default List<KNNewsBaseViewInfo> getDuplicateRemovalResult(final List<KNNewsBaseViewInfo> inputInfoList) {
        return inputInfoList;
    }

    /**
     * Likewise a pass-through by default; no ads are filtered out.
     */
    default List<KNNewsBaseViewInfo> getDuplicateADRemovalResult(final List<KNNewsBaseViewInfo> inputInfoList) {
        return inputInfoList;
    }

    /**
     * Returns a fresh empty list on each call rather than null.
     */
    default List<KNNewsBaseViewInfo> getUgcSdkDoubleColumnInfoList(T data) {
        return new ArrayList<>();
    }

    default void reportLoadMoreAnimShow() {
    }

    default void registerMulPhoneSensorManager() {
    }

    default void unregisterMulPhoneSensorManager() {
    }

    default void onReportLoadMoreRequested(int requestCount) {
    }

    /**
     * Data counts as real unless an implementer overrides this.
     */
    default boolean isFakeData() {
        return false;
    }
}
