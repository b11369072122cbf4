/*
 * Callback contract for double-column ad slots in which every method has a default, so an
 * implementer overrides only what it needs. The defaults return null lists and config, zero counts
 * and positions and false flags, map an index to itself, and do nothing on bind, select, report,
 * expose, create, reset or setPosition.
 */
package com.quadedor.news.adbiz;

import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.base.ad.KNAdConstants;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;

import java.util.List;

/**
 * description: 广告双列回调接口
 */

public interface AdDoubleLineCallback {

    default KNNewsBaseViewInfo getViewInfo() {
        return null;
    }

    default List<KNNewsBaseViewInfo> getViewInfos() {
        return null;
    }

    default KNAdConfigOutput getConfig() {
        return null;
    }

    /**
     * Defaults to REQUEST_DOUBLE_AD_TYPE_2 rather than null, so an implementer that does not
     * override this still hands callers a usable request type.
     */
    default KNAdConstants.DoubleLineReqType getReqType() {
        return KNAdConstants.DoubleLineReqType.REQUEST_DOUBLE_AD_TYPE_2;
    }

    default int getCount() {
        return 0;
    }

    default int getPosition() {
        return 0;
    }

    default int getSize() {
        return 0;
    }

    default int mapIndex(int index) {
        return index;
    }

    default int getOffset(int index) {
        return 0;
    }

    default boolean hasData() {
        return false;
    }

    default boolean isVisibleAt(int index) {
        return false;
    }

    default void onBind(KNNewsBaseViewInfo viewInfo) {

    }

    default void onSelect(int tempPos) {

    }

    default void onReport(int scene, int eventId, int eventType, int reason, String reportText,
                          boolean isHalf) {

    }

    default void onExpose(KNNewsBaseViewInfo data) {

    }

    default void onCreate() {

    }

    default void reset() {

    }

    default void setPosition(int position) {

    }
}
