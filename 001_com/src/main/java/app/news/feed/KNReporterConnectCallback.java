/*
 * Implements ExposeReporter, but only reportExposeAnalytics does any work; the other callbacks are
 * empty or return null. That method first forwards every event to the host config. For one
 * specific event id it then parses the "exposure" JSON and adds host_entrance and host_source. It
 * filters the items by entrance, and in mode five packs each item's rescaled cover and root sizes
 * into cardSize. Finally it writes the JSON back with the double-column type and posts the map
 * through KnReporter.
 */
package app.news.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ad.config.ModeFlags;
import app.host.HostConfigHolder;
import app.log4.LogUtil2;
import app.report.ExposeReportHelper;
import app.report.KnReporter;
import com.quadedor.news.base.report.KNNewsExposeRealReportItem;
import com.quadedor.news.base.utils.DebugLogUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.report.KNExposeSdkReportBean;
import com.quadedor.news.utils.HostViewTypeHelper;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.model.ExposeReporter;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 曝光事件上报接口
 */
public class KNReporterConnectCallback implements ExposeReporter {
    /**
     * Intentionally a no-op, like the other empty overrides here; its arguments are ignored.
     */
    @Override
    public void reportStat(String eventId, HashMap<String, String> map) {

    }

    @Override
    public void reportOnceExposeData(String eventId, String exposeType, HashMap<String, String> params) {

    }

    @Override
    public void reportExposeData(ExposeAppData exposeAppData, boolean adAppended) {

    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getCommonParams() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public void reportSourceExpose(ExposeInfo exposeInfo, String type) {

    }

    @Override
    public void reportExposeAnalytics(@NonNull String eventId, @NonNull HashMap<String, String> map,
            String jumpId) {
        // Runs for every event id, before any of the changes below are made to map.
        HostConfigHolder.getHostConfig().reportExposeAnalytics(eventId, map, jumpId);
        if (TextUtils.equals(eventId, "320|003|455|203")) {
            String exposureJson = map.get("exposure");
            // Without exposure JSON nothing more is posted; only the host forwarding above has
            // happened.
            if (TextUtils.isEmpty(exposureJson)) {
                return;
            }
            try {
                KNExposeSdkReportBean exposeSdkReportBean = JsonUtils2.fromJsonClass(exposureJson, KNExposeSdkReportBean.class);
                if (exposeSdkReportBean == null) {
                    return;
                }
                if (CollectionUtils.isCollectionEmpty(exposeSdkReportBean.value)) {
                    return;
                }
                // host_entrance always comes from the first item, even when that item is content
                // type "4".
                String hostEntrance = exposeSdkReportBean.value.get(0).hostEntrance;
                map.put("host_entrance", hostEntrance);
                // 取第一个contentType不为4的item的host_source值
                String hostSource = null;
                for (KNNewsExposeRealReportItem expose : exposeSdkReportBean.value) {
                    if (expose == null) {
                        continue;
                    }
                    if (!TextUtils.equals("4", expose.contentType)) {
                        hostSource = expose.hostSource;
                        break;
                    }
                }
                // If every non-null item has content type "4", host_source is left out of the map.
                if (!StringUtils2.isEmpty(hostSource)) {
                    map.put("host_source", hostSource);
                }
                // An empty filtered list ends processing here, so KnReporter receives nothing for
                // this event.
                List<KNNewsExposeRealReportItem> reportItems = ExposeReportHelper.filterExposeList(hostEntrance, exposeSdkReportBean.value);
                if (CollectionUtils.isCollectionEmpty(reportItems)) {
                    return;
                }
                exposeSdkReportBean.value = reportItems;
                // Read once and used both to choose the scale factor and as the double_column_type
                // value.
                final int doubleColumnViewType = HostViewTypeHelper.getHostViewType2();
                if (ModeFlags.isModeFive()) {
                    // Sizes keep their scale unless the view type is 1. In that case they are
                    // multiplied by coverRatio; for example, if coverRatio were 0.5, a coverWidth
                    // of "201" becomes (int)100.5, which is 100.
                    float magnification = 1.0f;
                    if (doubleColumnViewType == 1) {
                        magnification = ExposeReportHelper.coverRatio;
                    }
                    int size = exposeSdkReportBean.value.size();
                    for (int i = 0; i < size; ++i) {
                        KNNewsExposeRealReportItem expose = exposeSdkReportBean.value.get(i);
                        // Only items that already have a non-empty cardSize are rewritten, and
                        // their cardSize is replaced entirely.
                        if (expose != null && !StringUtils2.isEmpty(expose.cardSize)) {
                            int coverWidth = (int) (NumberUtils2.parseInt(expose.coverWidth) * magnification);
                            int coverHeight = (int) (NumberUtils2.parseInt(expose.coverHeight) * magnification);
                            int rootWidth = (int) (NumberUtils2.parseInt(expose.rootWidth) * magnification);
                            int rootHeight = (int) (NumberUtils2.parseInt(expose.rootHeight) * magnification);
                            // All four scaled sizes must be positive; otherwise the item keeps its
                            // original cardSize and separate size fields.
                            if (coverWidth > 0 && coverHeight > 0 && rootWidth > 0 && rootHeight > 0) {
                                expose.cardSize = ExposeReportHelper.coverWidthKey + coverWidth
                                        + ExposeReportHelper.coverHeightKey + coverHeight
                                        + ExposeReportHelper.rootWidthKey + rootWidth
                                        + ExposeReportHelper.rootHeightKey + rootHeight;
                                // Once the sizes are folded into cardSize, the separate fields are
                                // set to null.
                                expose.coverWidth = null;
                                expose.coverHeight = null;
                                expose.rootWidth = null;
                                expose.rootHeight = null;
                            }
                        }
                    }
                }
                // Overwrites the original exposure value with the filtered and possibly rescaled
                // list.
                map.put("exposure", JsonUtils2.toJson(exposeSdkReportBean));
                map.put("double_column_type", String.valueOf(doubleColumnViewType));
                KnReporter.postTraceMap(map, eventId);
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
            }
            // Reached whether or not the post succeeded, so the logged map may be only partly
            // updated.
            if (DebugLogUtils.isDebug()) {
                LogUtil2.debug("KNReporterConnectCallback", "UgcAppStore eventId " + eventId + " params " + map);
            }
        }
    }
}
