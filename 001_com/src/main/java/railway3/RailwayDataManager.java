/*
 * Declares storage for ChinaRailwayBean items: read all, replace all, add, remove by string
 * arguments, clear, look one up by arrival city, departure city and pnr code, and sort a list.
 */
package railway3;

import android.content.Context;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.List;

public interface RailwayDataManager {
    List<ChinaRailwayBean> getAllDatas();

    void updateAllDatas(List<ChinaRailwayBean> data);

    void addData(ChinaRailwayBean data);

    void removeData(String... params);

    void clearData();

    ChinaRailwayBean findData(String arriveCityName, String departCityName, String pnrCode, Context context);

    void sortData(List<ChinaRailwayBean> data);
}
