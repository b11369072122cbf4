/*
 * In-memory store of trip beans keyed by recognizeId, plus parsing of a JSON trip list into a
 * single bean. The list is a CopyOnWriteArrayList, so it can be changed while it is being
 * iterated, and every method except sortData and findData is synchronized on the processor.
 * getAllDatas sorts the live list by departure time and returns that list, not a copy. findData
 * reaches the ASSISTANT wrapper through BusinessWrapperFactory2 to attach operation data.
 */
package assistant.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.railwaysdk.business.data.ChinaRailwayBaseBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import app.util2.GsonTool2;
import app.util2.Logger;
import railway3.RailwayDataManager;
import util.RailwayComparators;
import util.Train12306SupportUtils;
import util.TrainBeanUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DefaultDataProcessor implements RailwayDataManager {
    protected List<ChinaRailwayBean> dataList = null;

    @Override
    public synchronized  void removeData(String... trainId) {
        // Only trainId[0] is matched and any further ids are ignored. On a non-empty list, an
        // empty varargs call throws ArrayIndexOutOfBoundsException.
        if (dataList.size() == 0) {
            Logger.debug("DefDataProcessor", "no data");
            return;
        }

        for (ChinaRailwayBean bean : dataList) {
            if (TextUtils.equals(bean.recognizeId, trainId[0])) {
                // Removing inside the for-each is allowed on a copy-on-write list. The return
                // right after means only the first match is removed.
                dataList.remove(bean);
                return;
            }
        }
    }

    @Override
    public synchronized  List<ChinaRailwayBean> getAllDatas() {
        // Sorts in place, so callers also see the stored order change, and the same list object is
        // returned.
        if (dataList.size() > 0) {
            sortData(dataList);
        }
        return dataList;
    }

    @Override
    public synchronized void updateAllDatas(List<ChinaRailwayBean> list) {
        Logger.debug("DefDataProcessor", "updateAllDatas bean : " + list);

        // Replaces the whole content; a null or empty argument leaves the store empty.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    @Override
    public synchronized void clearData() {
        Logger.debug("DefDataProcessor", "clearData");
        dataList.clear();
    }

    @Override
    public synchronized void addData(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            Logger.warn("DefDataProcessor", "addOrUpdateData trainBean is null");
            return;
        }

        if (dataList.size() == 0) {
            dataList.add(trainBean);
        } else {
            // Works as an upsert: a bean with the same recognizeId is removed and the new one is
            // appended at the end. Example: the store [A(id 1), B(id 2)] plus B'(id 2) becomes [A,
            // B'].
            ChinaRailwayBean storeBean = null;
            Iterator<ChinaRailwayBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                ChinaRailwayBean bean = iterator.next();
                if (TextUtils.equals(bean.recognizeId, trainBean.recognizeId)) {
                    storeBean = bean;
                    break;
                }
            }
            if (storeBean != null) {
                dataList.remove(storeBean);
            }
            dataList.add(trainBean);
        }
    }

    public DefaultDataProcessor() {
        dataList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void sortData(List<ChinaRailwayBean> cardBeanList) {
        // Sorts the caller's list in place. The method is not synchronized itself; getAllDatas
        // calls it while holding its own lock.
        Collections.sort(cardBeanList, RailwayComparators.getDepTimeComparator());
    }

    @Override
    public ChinaRailwayBean findData(String dataStr, String from, String to, Context context) {
        Logger.debug("DefDataProcessor", "parserData data:" + dataStr);
        ChinaRailwayBean chinaRailwayBean = null;
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                // The anonymous TypeToken subclass carries the full generic type
                // List<ChinaRailwayBaseBean>, so the JSON helper can build the right element
                // class.
                Type type = new TypeToken<List<ChinaRailwayBaseBean>>() {
                }.getType();
                List<ChinaRailwayBaseBean> list = GsonTool2.fromJsonType(dataStr, type);
                // TrainBeanUtils reduces the list to a single bean using the from and to
                // arguments.
                chinaRailwayBean = TrainBeanUtils.transformFirstTrainBean(from, to, list);
                if (chinaRailwayBean != null) {
                    // If no ASSISTANT wrapper exists yet, this throws NullPointerException. The
                    // catch then finds no wrapper to report to, and the bean is returned without
                    // operation data.
                    BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                    if (Train12306SupportUtils.isSupport12306NetState(context, businessWrapper.getCallback2().getScale())) {
                        chinaRailwayBean.operationBean = businessWrapper.getCallback2().getOperationBean();
                    }
                }
            }
        } catch (Exception e) {
            BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                Logger.debug("DefDataProcessor", "parseData businessWrapper is null");
                businessWrapper.callbackException(8, e);
            }
            Logger.error("DefDataProcessor", "parseData err" + e.getMessage());
        }
        // Returns null for empty input or a failed parse. A bean set before a later failure is
        // still returned.
        return chinaRailwayBean;
    }
}
