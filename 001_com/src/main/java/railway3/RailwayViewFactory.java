/*
 * Declares how views are created: one for a page type and bean, and a card view built from an item
 * type, an existing View, a bean and an isJiJianMode flag.
 */
package railway3;

import android.content.Context;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public interface RailwayViewFactory {

    View createView(Context context, String pageType, ChinaRailwayBean bean);

    View createCardView(String itemType, View view, ChinaRailwayBean bean, boolean isJiJianMode);

}
