/*
 * Keeps the in-memory list of train beans behind TrainDataManager, with recognizeId as the
 * identity. Writes and getDataList are synchronized on the instance. The list is a
 * CopyOnWriteArrayList, so iteration walks a snapshot. getDataList sorts the live list by
 * departure before handing it out. queryDatas only parses a JSON string into beans and never
 * touches the stored list.
 */
package app.business;

import android.text.TextUtils;

import app.device.TrainDataManager;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTimeComparator;
import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBaseBean;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DefaultDataProcessor implements TrainDataManager {

    /**
     * getDataList returns this same list, so changes callers make reach the store.
     */
    protected List<CrgecentTrainBean> beans = null;

    public DefaultDataProcessor() {
        beans = new CopyOnWriteArrayList<>();
    }

    @Override
    public synchronized void addData(CrgecentTrainBean flightBean) {
        if (flightBean == null) {
            LogUtils2.warn("DefDataProcessor", "addOrUpdateData flightBean is null");
            return;
        }
        if (beans.size() == 0) {
            LogUtils2.debug("DefDataProcessor", "addOrUpdateData add data1: " + flightBean.recognizeId);
            beans.add(flightBean);
            return;
        }
        // Replaces by recognizeId: with [A(id1), B(id2)], adding C with id1 removes A and appends
        // C, giving [B, C], so the newer bean always moves to the end. TextUtils.equals treats two
        // null ids as equal.
        CrgecentTrainBean crgecentTrainBean = null;
        for (CrgecentTrainBean crgecentTrainBean2 : beans) {
            if (TextUtils.equals(crgecentTrainBean2.recognizeId, flightBean.recognizeId)) {
                crgecentTrainBean = crgecentTrainBean2;
                break;
            }
        }
        if (crgecentTrainBean != null) {
            LogUtils2.debug("DefDataProcessor", "addOrUpdateData remove: " + crgecentTrainBean.recognizeId);
            LogUtils2.debug("DefDataProcessor", "before remove: " + beans.size());
            beans.remove(crgecentTrainBean);
            LogUtils2.debug("DefDataProcessor", "after remove: " + beans.size());

        }
        beans.add(flightBean);

    }

    @Override
    public synchronized void clearData() {
        LogUtils2.debug("DefDataProcessor", "clearData");
        beans.clear();
    }

    @Override
    public synchronized List<CrgecentTrainBean> getDataList() {
        if (beans.size() > 0) {
            // Sorting is done in place on each read, so the stored order changes.
            sortData(beans);
        }
        return beans;
    }

    @Override
    public List<CrgecentTrainBean> queryDatas(String str) {
        LogUtils2.debug("DefDataProcessor", "parserData data:" + str);
        try {
            // Parses a JSON array into base beans, then converts them with TrainBeanUtils.
            return TrainBeanUtils.transformCrgecentTrainBeanList((List<CrgecentTrainBaseBean>) JsonUtils2.fromJsonType(str, new TypeToken<ArrayList<CrgecentTrainBaseBean>>() {
            }.getType()));
        } catch (Exception e) {
            // On a parse failure the error is sent as code 8 through the ASSISTANT wrapper, but
            // only if the factory already holds one.
            BaseBusinessWrapper accountBusinessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (null != accountBusinessWrapper) {
                LogUtils2.debug("DefDataProcessor", "parseData businessWrapper is null");
                accountBusinessWrapper.callbackException(8, e);
            }
            LogUtils2.error("DefDataProcessor", "parseData err" + e.getMessage());
            // Callers must handle a null result.
            return null;
        }
    }

    @Override
    public synchronized void removeByIds(String... str) {
        if (beans.size() == 0) {
            LogUtils2.debug("DefDataProcessor", "no data");
            return;
        }
        // The copy-on-write iterator walks a snapshot, so removing inside the loop does not throw,
        // and every bean whose id is listed is removed.
        for (CrgecentTrainBean crgecentTrainBean : beans) {
            // Every given id is compared; an empty varargs call removes nothing.
            if (Arrays.asList(str).contains(crgecentTrainBean.recognizeId)) {
                beans.remove(crgecentTrainBean);
                LogUtils2.debug("DefDataProcessor", "remove data: " + str);
            }
        }
    }

    @Override
    public void sortData(List<CrgecentTrainBean> list) {
        // Not synchronized, and it sorts whatever list is passed, not only the stored one.
        Collections.sort(list, TrainTimeComparator.getDepartureComparator());

    }

    @Override
    public synchronized void updateAllDatas(List<CrgecentTrainBean> list) {
        LogUtils2.debug("DefDataProcessor", "updateAllDatas bean : " + list);
        // Clearing first means a null or empty list leaves the store empty.
        beans.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        beans.addAll(list);
    }
}
