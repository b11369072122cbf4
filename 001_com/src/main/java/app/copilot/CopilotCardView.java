/*
 * Inflates a train-order card from a layout looked up by name through the shared
 * CopilotViewInflater. createView stores the bean and history flag on the instance, then returns
 * the inflated view, or null when inflation fails.
 */
package app.copilot;

import android.content.Context;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public class CopilotCardView {
    protected String tag = "CopilotCardView";
    private boolean history = false;
    private ChinaRailwayBean bean;
    private Context context;
    private CopilotViewInflater inflater;

    public CopilotCardView(Context context) {
        this.context = context;
        inflater = CopilotViewInflater.getInstance(context);
    }

    private View inflateCardView() {
        return inflater.inflate4("rv_item_order_train_sdk", context);
    }


    public View createView(ChinaRailwayBean bean, boolean history) {

        this.history = history;
        this.bean = bean;

        return inflateCardView();
    }


}
