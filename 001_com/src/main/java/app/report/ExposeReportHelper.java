/*
 * Builds and caches per-item exposure report data, and tracks which content ids were exposed under
 * each host entrance. createExposeReportItem makes the report item once and stores it on the view
 * info; fillCoverSize later adds size fields to that same cached item. addExposeContentId records
 * exposed ids in a static map shared across the process. filterExposeList narrows a list of real
 * exposure items to the ids recorded for one entrance.
 */
package app.report;

import android.text.TextUtils;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.report.KNNewsExposeRealReportItem;
import com.quadedor.news.base.report.KNNewsExposeReportItem;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.report.ReportRequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.log4.LogUtil2;

public class ExposeReportHelper {

    // 按 hostEntrance 在内存中记录已曝光的 contentId
    private static final  Map<String , List<String>> exposeContentIds = new HashMap<>();
    private static final Object lock = new Object();


    public static String coverWidthKey = "coverWidth=";
    public static String coverHeightKey = ",coverHeight=";
    public static String rootWidthKey = ",rootWidth=";
    public static String rootHeightKey = ",rootHeight=";
    public static float coverRatio = 1.12f;


    public static KNNewsExposeReportItem createExposeReportItem(KNNewsBaseViewInfo knNewsBaseinfo, String hostEntrance) {
        if (knNewsBaseinfo == null || knNewsBaseinfo.onlineVideo == null) {
            return null;
        }
        // An item already cached on the view info is returned as is, so hostEntrance is applied
        // only on the first call for that object.
        KNNewsExposeReportItem reportItem = knNewsBaseinfo.reportItem;
        if (reportItem != null) {
            return reportItem;
        }
        reportItem = new KNNewsExposeReportItem();
        reportItem.contentId = NewsReportHelper.getOnlineVideoId(knNewsBaseinfo);
        KNVideo onlineVideo = knNewsBaseinfo.onlineVideo;
        reportItem.requestId = onlineVideo.ugcReqId;
        reportItem.algId = onlineVideo.getAlgId();
        reportItem.contentType = NewsReportHelper.getOnlineContentType(knNewsBaseinfo);
        reportItem.hostEntrance = hostEntrance;
        reportItem.hostSource = knNewsBaseinfo.onlineVideo.getHostSource();

        // algConcatId is the JSON form of the request id and content id pair, built with the same
        // ReportRequestBean that KnReporter uses for alg_concat_id.
        ReportRequestBean reportRequestBean = new ReportRequestBean();
        reportRequestBean.requestId = reportItem.requestId;
        reportRequestBean.contentId = reportItem.contentId;
        reportItem.algConcatId = JsonUtils2.toJson(reportRequestBean);

        knNewsBaseinfo.reportItem = reportItem;
        return reportItem;
    }

    public static List<KNNewsExposeRealReportItem> filterExposeList(String hostEntrance, List<KNNewsExposeRealReportItem> knNewsExposeRealReportItems) {
        // With an empty list or an empty hostEntrance the input comes back unchanged. With no ids
        // recorded for the entrance the result is null.
        if (!CollectionUtils.isCollectionEmpty(knNewsExposeRealReportItems) && !TextUtils.isEmpty(hostEntrance)) {
            List<String> knNewsExposeRealReportItemsOld = exposeContentIds.get(hostEntrance);
            if (CollectionUtils.isCollectionEmpty(knNewsExposeRealReportItemsOld)) {
                return null;
            }
            // Removes items in place through the iterator, so the caller's list is changed and
            // must support removal. Null items are kept. Example: recorded ids [a, b] and items a,
            // c leave just a.
            Iterator<KNNewsExposeRealReportItem> iterator = knNewsExposeRealReportItems.iterator();
            while (iterator.hasNext()) {
                KNNewsExposeRealReportItem realReportItem = iterator.next();
                if (realReportItem == null) {
                    continue;
                }
                if (!knNewsExposeRealReportItemsOld.contains(realReportItem.contentId)) {
                    iterator.remove();
                }
            }
        }
        return knNewsExposeRealReportItems;
    }

    public static void addExposeContentId(String hostEntrance, String contentId) {
        if (TextUtils.isEmpty(hostEntrance) || TextUtils.isEmpty(contentId)) {
            return;
        }
        try {
            synchronized (lock) {
                List<String> contentList = exposeContentIds.get(hostEntrance);
                // The first id for an entrance starts a new list. put runs even for an existing
                // list and then just stores the same reference again.
                if (contentList == null) {
                    contentList = new ArrayList<>();
                }
                contentList.add(contentId);
                exposeContentIds.put(hostEntrance, contentList);
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public static KNNewsExposeReportItem fillCoverSize(KNNewsBaseViewInfo knNewsBaseViewInfo,String cardSize,int coverWidth,int coverHeight,int rootWidth,int rootHeight){
        if(knNewsBaseViewInfo == null || knNewsBaseViewInfo.onlineVideo == null){
            return null;
        }
        KNNewsExposeReportItem reportItem = knNewsBaseViewInfo.reportItem;
        // Only fills an item already made by createExposeReportItem. Without one nothing is
        // written and null comes back, so createExposeReportItem must be called first.
        if (reportItem != null){
            reportItem.cardSize = cardSize;
            reportItem.coverWidth = String.valueOf(coverWidth);
            knNewsBaseViewInfo.reportItem.coverHeight = String.valueOf(coverHeight);
            knNewsBaseViewInfo.reportItem.rootWidth = String.valueOf(rootWidth);
            knNewsBaseViewInfo.reportItem.rootHeight = String.valueOf(rootHeight);
            return knNewsBaseViewInfo.reportItem;
        }
        return null;
    }


}
