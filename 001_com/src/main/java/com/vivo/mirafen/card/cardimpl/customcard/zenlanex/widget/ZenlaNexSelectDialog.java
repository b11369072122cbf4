/*
 * Shows a list dialog of nearby bus stations, each row giving a name and a distance text from
 * buildStationItems. On a tap it copies the chosen station's fields into ZenlaNexStore and calls
 * the StationSelectListener. showStationDialog builds the dialog, sets an overlay window type and
 * registers with EventBus2 just before showing, and the dismiss listener unregisters it. While
 * registered, gesture-end, home-key and recent-apps events dismiss the dialog on the main thread.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;
import android.widget.SimpleAdapter;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusStationInfoBean;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model2.GestureEndEvent;
import message.HomeKeyEvent;
import message.RecentAppsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.AppLog;
import zenlanex.ZenlaNexStore;

public class ZenlaNexSelectDialog {

    private final String tag = "ZenlaNexSelectDialog";
    private Context context;
    private List<BusStationInfoBean> stations;
    private Dialog dialog;

    public ZenlaNexSelectDialog(Context context, List<BusStationInfoBean> busStationList) {
        this.context = context;
        stations = busStationList;
    }

    /**
     * A null or empty station list is only logged, so no dialog is built and nothing is
     * registered.
     */
    public void showStationDialog(final StationSelectListener listener) {
        if (stations == null || stations.size() == 0) {
            AppLog.error(tag, "busStation list error");
            return;
        }

        // The two keys must match those put by buildStationItems; each key fills the view at the
        // same position in the id array.
        SimpleAdapter adapter = new SimpleAdapter(context, buildStationItems(stations), R.layout.realtime_bus_choose_station_item_view,
                new String[]{"stationName", "stationDistance"},
                new int[]{R.id.choose_station_item_station_name, R.id.choose_station_item_station_distance});
        dialog = new VAlertDialogBuilder(context, -4).D(R.string.realtime_bus_choose_surrounding_station)
                .k(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissal comes first, so the dialog closes even when the index or the
                        // entry turns out to be unusable.
                        if (ZenlaNexSelectDialog.this.dialog.isShowing()) {
                            ZenlaNexSelectDialog.this.dialog.dismiss();
                        }
                        // Checks the index against the same stations list whose entries became the
                        // adapter rows.
                        if (which >= 0 && which <= stations.size() - 1) {
                            // The store is enabled before the null check, so it stays enabled even
                            // when the tapped entry is null and no other field is written.
                            ZenlaNexStore.getInstance().setEnabled(true);
                            BusStationInfoBean stationInfo = stations.get(which);
                            if (stationInfo == null) {
                                AppLog.error(tag, "click station info is null");
                                return;
                            }

                            ZenlaNexStore.getInstance().setStationName(stationInfo.getSid());
                            ZenlaNexStore.getInstance().setLineName(stationInfo.getSn());
                            ZenlaNexStore.getInstance().setStationCount(stationInfo.getDistance());
                            // The listener runs only after all three store fields are written, so
                            // it can read the new selection from the store.
                            listener.onStationSelected();
                            AppLog.debugLegacy(tag, "click: " + which + ", sid: " + stations.get(which).getSid()
                                    + ", sn: " + stations.get(which).getSn() + ", distance: " + stations.get(which).getDistance());
                        } else {
                            AppLog.error(tag, "which index error, which: " + which);
                        }
                    }
                }).l(true).r(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ZenlaNexSelectDialog.this.dialog.isShowing()) {
                            ZenlaNexSelectDialog.this.dialog.dismiss();
                        }
                    }
                }).x(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every way of dismissing ends here, so the EventBus2 subscription lasts
                        // only while the dialog is up.
                        if (EventBus2.getDefault().isRegistered(ZenlaNexSelectDialog.this)) {
                            EventBus2.getDefault().unregister(ZenlaNexSelectDialog.this);
                        }
                    }
                }).v(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (ZenlaNexSelectDialog.this.dialog.isShowing()) {
                            ZenlaNexSelectDialog.this.dialog.dismiss();
                        }
                    }
                }).a();
        dialog.setCanceledOnTouchOutside(true);
        try {
            // From API 26, apps use TYPE_APPLICATION_OVERLAY for overlay windows; older releases
            // take TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Registration sits inside the try so that, if showing throws, the catch undoes it and
            // no subscriber is left behind.
            EventBus2.getDefault().register(this);
            dialog.show();
        } catch (Exception e) {
            AppLog.errorWithThrowable(tag, "show choose station dialog error", e);
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGestureEnd(GestureEndEvent event) {
        dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClick(HomeKeyEvent event) {
        dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuClick(RecentAppsEvent event) {
        dismissDialog();
    }

    /**
     * Shared by the three event handlers; a null or hidden dialog is left alone.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A null list gives an empty list, and each bean becomes one row map keyed as the adapter
     * expects.
     */
    List<Map<String, String>> buildStationItems(List<BusStationInfoBean> busStations) {
        List<Map<String, String>> items = new ArrayList<>();
        if (busStations == null) {
            return items;
        }
        for (BusStationInfoBean bean : busStations) {
            Map<String, String> item = new HashMap<>();
            item.put("stationName", bean.getSn());
            // Distances over 100 are shown as given with an "m" suffix, so 250 gives "250m"; 100
            // or less gives "< 100m".
            item.put("stationDistance", bean.getDistance() > 100 ? String.valueOf(bean.getDistance()) + "m" : "< 100m");
            items.add(item);
        }

        return items;
    }

    /**
     * Hides and shows the same dialog object, but only when it is currently showing; a null or
     * hidden dialog is left as is.
     */
    public void reshowDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.show();
        }
    }

    /**
     * Called after a valid tap has written the chosen station's fields into ZenlaNexStore.
     */
    public interface StationSelectListener {
        void onStationSelected();
    }

}
