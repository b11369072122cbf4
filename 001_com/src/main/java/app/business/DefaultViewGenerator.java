/*
 * Builds one card view per call from layout, view id, drawable, string and color resources looked
 * up by name at runtime. The texts are fixed string resources; no field of trainBean is read. The
 * result is a map with the single key default, whose CardParams holds the one inflated view.
 */
package app.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import card.CardParams;
import app.device.TrainViewMapper;
import app.logging.LogUtils2;
import app.logging.ResourceUtils;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DefaultViewGenerator implements TrainViewMapper {
    private Context context;

    public DefaultViewGenerator(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean trainBean) {
        int itemFlightResId = ResourceUtils.getLayoutId(context, "item_train");
        // Inflating with a null parent returns the root without attaching it, and a new view is
        // built on every call.
        View inflate = LayoutInflater.from(context).inflate(itemFlightResId, null);
        ((ImageView) inflate.findViewById(ResourceUtils.getViewId(context, "icon"))).setImageResource(ResourceUtils.getDrawableId(context, "train"));
        ((TextView) inflate.findViewById(ResourceUtils.getViewId(context, "start_time"))).setText(ResourceUtils.getStringId(context, "startTime"));
        ((TextView) inflate.findViewById(ResourceUtils.getViewId(context, "end_time"))).setText(ResourceUtils.getStringId(context, "endTime"));
        TextView trainSourceView = (TextView) inflate.findViewById(ResourceUtils.getViewId(context, "train_source"));
        trainSourceView.setText(ResourceUtils.getStringId(context, "source"));
        trainSourceView.setBackgroundResource(ResourceUtils.getColorId(context, "red"));
        // A click only writes an error-level log line.
        trainSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.error("DefViewGenerator", "trainSourceView click");
            }
        });
        // CardParams gets a list holding just the inflated root view.
        CardParams cardParams = new CardParams();
        ArrayList<View> views = new ArrayList<>();
        views.add(inflate);
        cardParams.setViews(views);
        Map<String, CardParams> cardParamsMap = new HashMap<>();
        cardParamsMap.put("default", cardParams);
        return cardParamsMap;
    }
}
