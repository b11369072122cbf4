/*
 * Builds a one-view card for a trip by inflating the item_train layout and filling its icon,
 * labels and source tag with resources looked up by name through ResourceIdUtils. The bean is
 * never read, so every call gives the same content. The result is a map with one entry, under the
 * key default, holding a CardInfo2 with that single view.
 */
package assistant.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import card.data.CardInfo2;
import app.util2.Logger;
import app.util2.ResourceIdUtils;
import railway3.RailwayLayoutProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DefaultViewGenerator implements RailwayLayoutProvider {
    private Context context;

    public DefaultViewGenerator(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean bean) {
        // Each call inflates a new layout with no parent, so no view is shared between cards.
        int currLayoutId = ResourceIdUtils.getLayoutId(context, "item_train");
        LayoutInflater from = LayoutInflater.from(context);
        View currLayout = from.inflate(currLayoutId, null);
        // A view not found in the layout comes back as null, and the setter on the next line then
        // throws.
        ImageView iconView = (ImageView) currLayout.findViewById(ResourceIdUtils.getViewId(context, "icon"));
        iconView.setImageResource(ResourceIdUtils.getDrawableId(context, "train"));

        TextView preStartTime = (TextView) currLayout.findViewById(ResourceIdUtils.getViewId(context, "start_time"));
        // setText with an int treats it as a string resource id.
        preStartTime.setText(ResourceIdUtils.getStringId(context, "startTime"));

        TextView preStopTime = (TextView) currLayout.findViewById(ResourceIdUtils.getViewId(context, "end_time"));
        preStopTime.setText(ResourceIdUtils.getStringId(context, "endTime"));

        TextView trainSourceView = (TextView) currLayout.findViewById(ResourceIdUtils.getViewId(context, "train_source"));
        trainSourceView.setText(ResourceIdUtils.getStringId(context, "source"));
        trainSourceView.setBackgroundResource(ResourceIdUtils.getColorId(context, "red"));
        // The click handler only logs.
        trainSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("DefViewGenerator", "trainSourceView click");
            }
        });
        CardInfo2 cardInfo = new CardInfo2();
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(currLayout);
        cardInfo.setViews(viewList);
        Map<String, CardInfo2> views = new HashMap<>();
        views.put("default", cardInfo);
        return views;
    }
}
