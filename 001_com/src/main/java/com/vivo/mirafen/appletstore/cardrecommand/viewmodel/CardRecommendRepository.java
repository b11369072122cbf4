/*
 * Keeps one process-wide list of banners fetched from a remote endpoint and pushes every change to
 * a single registered listener. requestBanners() gathers device and version parameters on a
 * ThreadPoolManager thread and posts them. The response callback hands parsing to
 * HeavyWorkerThread, which replaces the stored list with the valid, unexpired items and then
 * notifies the listener. removeInvalidBanners() prunes the stored list in place. The listener
 * receives the stored list itself, on whichever thread did the work, while getBanners() hands out
 * a copy.
 */
package com.vivo.mirafen.appletstore.cardrecommand.viewmodel;

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.threading.ThreadPoolManager;

import banner.BannerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardRecommendRepository {
    /**
     * Created lazily by getInstance() and shared by every caller afterwards.
     */
    private static CardRecommendRepository instance;

    /**
     * CopyOnWriteArrayList lets removeInvalidBanners() remove entries inside its for-each loop,
     * because the loop walks a snapshot taken when it began.
     */
    private List<BannerItem> banners = new CopyOnWriteArrayList<>();

    /**
     * Only one listener is held; setListener() replaces whichever one was registered before.
     */
    private Callback2 listener;

    public static CardRecommendRepository getInstance() {
        if (instance == null) {
            synchronized (CardRecommendRepository.class) {
                if (instance == null) {
                    instance = new CardRecommendRepository();
                }
            }
        }
        return instance;
    }

    public void removeInvalidBanners() {
        if (banners == null) {
            return;
        }
        boolean inValid = false;
        for (BannerItem banner : banners) {
            if (!banner.isValid() || banner.isExpired()) {
                banners.remove(banner);
                inValid = true;
            }
        }
        // The listener is told only when at least one banner was dropped.
        if (inValid && listener != null) {
            listener.onDataLoaded(banners);
        }
    }

    /**
     * Returns a copy, so callers can keep or change it without affecting the stored list.
     */
    public List<BannerItem> getBanners() {
        return new ArrayList<BannerItem>(banners);
    }

    public void requestBanners() {
        // The parameters are built and posted from a pooled thread, so the caller returns at once;
        // the results arrive in bannerCallback.
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("imei", SystemPropertyUtil2.getImei(BaseModuleApplication.getApplication()));
                params.put("appVersion", String.valueOf(AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(), "com.vivo.mirafen")));
                params.put("engineVersion", String.valueOf(38));
                params.put("platformVersion", String.valueOf(HybridVersionHelper.getPlatformVersionCode(BaseModuleApplication.getApplication())));
                params.put("oaid", SystemPropertyUtil2.getOaid(BaseModuleApplication.getApplication()));
                params.put("vaid", SystemPropertyUtil2.getVaid(BaseModuleApplication.getApplication()));
                HttpUtils2.postJsonMap("https://api.example/card/banner/list/v1?", bannerCallback,
                        params, null);
            }
        });
    }

    public void setListener(Callback2 listener) {
        if (listener != this.listener) {
            this.listener = listener;
        }
    }

    /**
     * Errors are only logged and leave the stored banners untouched. Successful responses are
     * parsed on HeavyWorkerThread rather than on the thread that delivered them.
     */
    private RequestCallback2 bannerCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMessage, Object userData) {
            AppLog.error("CardRecommendRepository", "BannerCallBack error message:" + errorMessage);
        }

        @Override
        public void onSusscess(String data, int errorCode, Object userData) {

            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        AppLog.debugLegacy("CardRecommendRepository", "banner callBack success data:" + data);
                        try {
                            JSONObject json = new JSONObject(data);
                            final JSONArray array = json.optJSONArray("data");
                            // A response without a "data" array returns before the clear, so the
                            // previous banners stay. An empty array instead clears them and
                            // notifies with an empty list.
                            if (array == null) {
                                return;
                            }
                            banners.clear();
                            AppLog.debugLegacy("CardRecommendRepository", "banner array size:" + array.length());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                if (jsonObject != null) {
                                    BannerItem temp = new BannerItem(jsonObject);
                                    // Items failing isValid() or already expired are skipped, the
                                    // same test removeInvalidBanners() applies.
                                    if (!temp.isValid() || temp.isExpired()) {
                                        continue;
                                    }
                                    banners.add(temp);
                                }
                            }

                            if (listener != null) {
                                listener.onDataLoaded(banners);
                            }
                        } catch (JSONException e) {
                            // A failure partway through the array leaves the items added so far in
                            // the list and skips the listener call.
                            AppLog.error("CardRecommendRepository", "parse banner data error" + e.toString());
                        }
                    }
                }
            };
            HeavyWorkerThread.getInstance().execute(run);
        }
    };

    /**
     * Receives the full list after each change, on the thread that made it.
     */
    public interface Callback2<T> {
        void onDataLoaded(List<T> data);
    }
}
