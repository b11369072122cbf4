/*
 * Drives a RecyclerView of operation cards from a ListAdapter whose BannerBean items are told
 * apart by three view types. Every list update goes through submitList, which on special models
 * inserts the single custom-area item; when a weather item is present, it is kept at index 0 ahead
 * of that item. setData rebuilds the list from a new banner bean while keeping the weather item,
 * and setWeatherData inserts or replaces the weather item. The remove methods edit the shared
 * OperationBean's banner list in place, then rebuild the list or clear it.
 */
package com.vivo.hiboard.operation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.CustomGridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.TimeNewsLimitManager;
import com.vivo.mirafen.operation.adpter.OperationDiffCallback;
import com.vivo.mirafen.operation.bean.BannerBean;
import com.vivo.mirafen.operation.bean.InnerBaseBean;
import com.vivo.mirafen.operation.bean.OperationBean;
import com.vivo.mirafen.operation.opype.weatherService.model.WeatherServiceBean;
import com.vivo.hiboard.operation.opype.weatherService.ui.WeatherServiceView;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.hiboard.widgetcard.R;

import com.vivo.mirafen.operation.BannerContainer;
import com.vivo.mirafen.operation.OperationManager;
import java.util.ArrayList;
import java.util.List;

public class OperationAdapter extends ListAdapter<BannerBean, RecyclerView.ViewHolder> {
    private final List<BannerBean> bannerList = new ArrayList<>();
    /**
     * Latest OperationBean from setData. The remove methods edit its banner list in place, and
     * onCreateViewHolder reads it, so setData must run before a banner item is created.
     */
    private OperationBean operationBean;
    private CustomGridLayoutManager layoutManager;
    private WeatherServiceView weatherServiceView;
    /**
     * Starts as a plain BannerBean, so the weather card is refreshed only after setWeatherData
     * supplies a WeatherServiceBean.
     */
    private BannerBean weatherBean = new BannerBean();
    /**
     * Last bound banner container view, kept so new data can refresh it directly without a rebind.
     */
    private BannerContainer bannerContainer = null;
    /**
     * Together with listScrolled and mainNewsFullScreen, gates the one-time jump to the top when
     * weather data first arrives.
     */
    private Boolean weatherFirstLoading = true;
    private Boolean listScrolled = false;
    private Boolean mainNewsFullScreen = false;
    private RecyclerView recyclerView;
    private IMainAppModuleService mainAppService;
    private BannerBean customAreaBean = null;

    public OperationAdapter(RecyclerView recyclerView) {
        super(new OperationDiffCallback());
        this.recyclerView = recyclerView;
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        // Read once at construction, so later changes to this setting are not seen.
        mainNewsFullScreen = SharedPreferenceUtils.getSettingIntCompat(AppContextProvider.getContext(), "news_fullscreen_state") == 1 ? true : false;
        // Any scroll-state change on the main app's service feed marks the list as scrolled, which
        // blocks the weather auto-scroll in setWeatherData.
        mainAppService.getServiceFeed().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listScrolled = true;
            }
        });
    }

    // -1001: banner card
    private static boolean isBannerType(BannerBean bannerBean) {
        return bannerBean.getViewType() == -1001;
    }

    private void removeBanners(List<InnerBaseBean> removeBeans) {
        if (operationBean == null || operationBean.bannerBean == null || 0 >= operationBean.bannerBean.getBannerList().size()) {
            return;
        }
        operationBean.bannerBean.getBannerList().removeAll(removeBeans);
        // Example: with 3 banners, removing all 3 empties the list and clears every item except
        // weather; removing 1 leaves 2 and rebuilds through setData with reason 4.
        if (0 >= operationBean.bannerBean.getBannerList().size()) {
            clearExceptWeather();
        } else {
            setData(operationBean.bannerBean, operationBean, 4);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the submitted list, which already includes any weather and custom-area items.
        return getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getCurrentList().get(position).getViewType();
    }

    public boolean containsCustomArea() {
        return getCurrentList().contains(customAreaBean);
    }

    public View getWeatherServiceView() {
        return weatherServiceView;
    }

    public void refreshBannerView(BannerBean newBean, OperationBean operationBean, int OperType) {
        // Does nothing until a banner item has been bound, because bannerContainer is set only in
        // onBindViewHolder.
        if (bannerContainer != null) {
            bannerContainer.refreshView(newBean, operationBean, OperType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        BannerBean item = getCurrentList().get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case -1001:
                itemView.setTag(-1895825405, "serviceCard");
                // Each bind overwrites bannerContainer, so it points at the most recently bound
                // banner view.
                bannerContainer = (BannerContainer) itemView;
                bannerContainer.refreshView(item, operationBean, 2);
                break;

            // -1003: weather service card
            case -1003:
                weatherServiceView = (WeatherServiceView) itemView;
                // Reads weatherBean rather than item, so the card shows the last data passed to
                // setWeatherData.
                if (weatherBean instanceof WeatherServiceBean) {
                    weatherServiceView.refreshView((WeatherServiceBean) weatherBean, this);
                }
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == -1001) {
            view = LayoutInflater.from(BaseModuleApplication.getApplication()).inflate(
                    R.layout.operation_banner_container_layout, parent, false);
            if (view instanceof BannerContainer) {
                OperationManager.INSTANCE.updateBannerState(false);
                ((BannerContainer) view).setParent(recyclerView);
            }
            OperationBannerHolder holder = new OperationBannerHolder(view);
            // Tags the view with whether cardLoadFrom was 1 and with its creation time, then
            // resets cardLoadFrom to 0, so only the first banner view made after it was set is
            // tagged true.
            holder.itemView.setTag(R.id.widget_info_is_preload, operationBean.cardLoadFrom == 1);
            holder.itemView.setTag(R.id.widget_info_is_preload_timestamp,  System.currentTimeMillis());
            operationBean.cardLoadFrom = 0;

            return new OperationBannerHolder(view);
        } else if (viewType == -1004) {
            // -1004: custom area
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operation_mobile_custom_area, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        }
        // Any view type other than the two above gets the weather layout.
        view = LayoutInflater.from(BaseModuleApplication.getApplication()).inflate(
                R.layout.weather_service_layout, parent, false);
        return new WeatherServiceHolder(view);
    }

    public void removeBannerByTemplate(String templateName) {
        if (operationBean == null || operationBean.bannerBean == null) {
            return;
        }

        int size = operationBean.bannerBean.getBannerList().size();
        if (0 >= size) {
            return;
        }

        List<InnerBaseBean> removeBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            InnerBaseBean baseBean = operationBean.bannerBean.getBannerList().get(i);
            // Matches the exact template name; asking for template-hot-news also removes the
            // template7, template8 and template9 slide entries.
            if (TextUtils.equals(templateName, baseBean.getTemplateName())
                    || (TextUtils.equals(templateName, "template-hot-news") && (TextUtils.equals(baseBean.getTemplateName(), "template7-slide")
                            ||TextUtils.equals(baseBean.getTemplateName(), "template8-slide") || TextUtils.equals(baseBean.getTemplateName(), "template9-slide")))) {
                AppLog.debugLegacy("OperationAdapter", "removeBannerByTemplate " + baseBean.getTemplateName());
                removeBeans.add(baseBean);
            }
        }

        // Matches are collected first and removed in one call, so the list is not changed while it
        // is being indexed.
        if (0 < removeBeans.size()) {
            removeBanners(removeBeans);
        }
    }

    public void removeExpiredTimeNews() {
        if (TimeNewsLimitManager.INSTANCE.isMorningNewsExpired() || TimeNewsLimitManager.INSTANCE.isNightNewsExpired()) {
            AppLog.debugLegacy("OperationAdapter", "Start check and remove time news.");
        } else {
            return;
        }

        if (operationBean == null || operationBean.bannerBean == null) {
            return;
        }
        int size = operationBean.bannerBean.getBannerList().size();
        if (0 >= size) {
            return;
        }

        List<InnerBaseBean> removeBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            InnerBaseBean baseBean = operationBean.bannerBean.getBannerList().get(i);
            // template7-slide is removed only once morning news has expired and template8-slide
            // only once night news has; other templates stay.
            if ((TextUtils.equals(baseBean.getTemplateName(), "template7-slide") && TimeNewsLimitManager.INSTANCE.isMorningNewsExpired())
                    || (TextUtils.equals(baseBean.getTemplateName(), "template8-slide") && TimeNewsLimitManager.INSTANCE.isNightNewsExpired())) {
                if (TextUtils.equals(baseBean.getTemplateName(), "template7-slide")) {
                    AppLog.debugLegacy("OperationAdapter", "Remove morning news for " + baseBean.getTemplateName());
                } else {
                    AppLog.debugLegacy("OperationAdapter", "Remove night news for " + baseBean.getTemplateName());
                }
                removeBeans.add(baseBean);
            }
        }

        if (0 < removeBeans.size()) {
            removeBanners(removeBeans);
        }
    }

    public void removeWeatherData() {
        AppLog.debugLegacy("OperationAdapter", "removeWeatherData : ");
        // Works on a copy because the list from getCurrentList cannot be changed; only a weather
        // item at index 0 is removed.
        List<BannerBean> copy = new ArrayList<>(getCurrentList());
        if (!copy.isEmpty()) {
            if (copy.get(0).getViewType() == -1003) {
                copy.remove(0);
                submitList(copy);
                if (weatherServiceView != null) {
                    weatherServiceView.removeCard();
                }
            }
        }
    }

    @Override
    public void submitList(@Nullable List<BannerBean> list) {
        // Both submitList overloads pass through insertCustomArea, so callers never add the custom
        // area themselves.
        super.submitList(insertCustomArea(list));
    }

    public void clearExceptWeather() {
        List<BannerBean> copy = new ArrayList<>();
        // Keeps only a leading weather item; banners and the custom area are dropped, though
        // insertCustomArea puts the custom area back on special models.
        List<BannerBean> current = new ArrayList<>(getCurrentList());
        if (!current.isEmpty()) {
            if ((current.get(0)).getViewType() == -1003) {
                copy.add((current.get(0)));
            }
        }
        submitList(copy);
    }

    public void scrollToServiceTop() {
        mainAppService.scrollToServiceTop();
    }

    public void setData(BannerBean bean, OperationBean info, int reason) {
        if (AppLog.logEnabled) {
            AppLog.debugLegacy("OperationAdapter", "setData:, bean = " + bean);
            AppLog.debugLegacy("OperationAdapter", "setData:, operationBean = " + info);
            // info.bannerBean is dereferenced here only when logging is on.
            AppLog.debugLegacy("OperationAdapter", "setData:, bean = " + bean.hashCode() + ", operationBean = " + info.bannerBean.hashCode());
        }
        operationBean = info;
        // If a banner item is already shown, the existing container is refreshed directly with the
        // given reason, in addition to the list update below.
        if (getCurrentList().stream().anyMatch(item -> {
            boolean b = isBannerType(item);
            if (b) {
                AppLog.debugLegacy("OperationAdapter", "anyMatch item.getViewType() == OperationConstant.BANNER_TYPE");
            }
            return b;
        })) {
            refreshBannerView(bean, info, reason);
        }
        List<BannerBean> newList = new ArrayList<>();
        // Example: the current list [weather, custom, old banner] becomes [weather, new bean], and
        // submitList then re-adds custom after weather; the bean is left out when banners are
        // disabled.
        if (!getCurrentList().isEmpty()) {
            if ((getCurrentList().get(0)).getViewType() == -1003) {
                newList.add((getCurrentList().get(0)));
            }
        }
        if (!OperationManager.INSTANCE.isBannerDisabled()) {
            newList.add(bean);
        }
        submitList(newList);

    }

    public void setLayoutManager(CustomGridLayoutManager weatherLayoutManager) {
        this.layoutManager = weatherLayoutManager;
    }

    public void bindLayoutManager(CustomGridLayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    public void setListScrolled(boolean scrolled) {
        this.listScrolled = scrolled;
    }

    public void setWeatherData(BannerBean bannerBean) {
        AppLog.debugLegacy("OperationAdapter", "setWeatherData : " + bannerBean.toString());
        // With the weather switch off, the data is dropped entirely and weatherBean keeps its old
        // value.
        if (!OperationManager.INSTANCE.isWeatherServiceSwitchOn()) {
            AppLog.debugLegacy("OperationAdapter", " weather service switch close ");
            return;
        }

        weatherBean = bannerBean;
        List<BannerBean> copy = new ArrayList<>(getCurrentList());
        if (!copy.isEmpty()) {
            // An existing weather item is replaced in place and its bound view refreshed at once;
            // otherwise the weather item is put first.
            if ((copy.get(0)).getViewType() == -1003) {
                copy.set(0, bannerBean);
                if (weatherServiceView != null) {
                    weatherServiceView.refreshView((WeatherServiceBean) weatherBean, this);
                }
            } else {
                copy.add(0, bannerBean);
            }
        } else {
            copy.add(0, bannerBean);
        }

        AppLog.debugLegacy("OperationAdapter", " mWeatherServiceFristLoading : " + weatherFirstLoading + " mIsListScrolled : " + listScrolled + " mIsMainNewsFullScreen : " + mainNewsFullScreen);

        // Scrolls to the top only on the first weather load, before any feed scroll, when not
        // blocked and not in full-screen news. Clearing weatherFirstLoading makes this one-shot
        // until setWeatherFirstLoading(true) is called.
        if (weatherFirstLoading && !listScrolled && !OperationManager.INSTANCE.isScrollToTopBlocked() && !mainNewsFullScreen) {
            AppLog.debugLegacy("OperationAdapter", "weather service scroll to top");
            weatherFirstLoading = false;
            recyclerView.scrollToPosition(0);
        }

        submitList(copy);
    }

    public void setWeatherFirstLoading(boolean weatherFirstLoading) {
        this.weatherFirstLoading = weatherFirstLoading;
    }

    @Override
    public void submitList(@Nullable List<BannerBean> list, @Nullable Runnable runnable) {
        super.submitList(insertCustomArea(list), runnable);
    }

    private List<BannerBean> insertCustomArea(List<BannerBean> newList) {
        // Example: [weather, banner] becomes [weather, custom, banner], [banner] becomes [custom,
        // banner], and an empty list becomes [custom]. Any earlier custom item is removed first,
        // so it appears only once.
        if (SystemPropertyUtil2.isSpecialModel()) {
            if (customAreaBean == null) {
                // Created once and reused, so list diffs and containsCustomArea see the same
                // object.
                customAreaBean = new BannerBean();
                customAreaBean.setViewType(-1004);
            }
            List<BannerBean> list = new ArrayList<>(newList);
            list.remove(customAreaBean);
            if (!list.isEmpty() && list.get(0).getViewType() == -1003) {
                list.add(1, customAreaBean);
            } else {
                list.add(0, customAreaBean);
            }

            return list;
        } else {
            return newList;
        }
    }

    public static class HeadHolder extends RecyclerView.ViewHolder {
        protected HeadHolder() {
            super(null);
        }
    }

    private static class WeatherServiceHolder extends RecyclerView.ViewHolder {
        public WeatherServiceHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class OperationBannerHolder extends RecyclerView.ViewHolder {
        public OperationBannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
