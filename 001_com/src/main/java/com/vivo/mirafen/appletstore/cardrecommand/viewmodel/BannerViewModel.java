/*
 * Connects the banner repository to observers. attach() drops invalid or expired banners and
 * registers this model as the repository's single listener, and refresh() also starts a network
 * fetch. Each list the repository delivers is then published through the LiveData.
 */
package com.vivo.mirafen.appletstore.cardrecommand.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import banner.BannerItem;

import java.util.List;

public class BannerViewModel extends ViewModel implements CardRecommendRepository.Callback2<BannerItem> {

    private MutableLiveData<List<BannerItem>> bannerLiveData = new MutableLiveData<>();

    public void attach() {
        CardRecommendRepository.getInstance().removeInvalidBanners();
        CardRecommendRepository.getInstance().setListener(this);
    }

    public void refresh() {
        CardRecommendRepository.getInstance().requestBanners();
        CardRecommendRepository.getInstance().setListener(this);
    }

    public MutableLiveData<List<BannerItem>> getBannerLiveData() {
        return bannerLiveData;
    }

    @Override
    public void onDataLoaded(List<BannerItem> data) {
        // postValue is used because the repository calls back from worker threads.
        getBannerLiveData().postValue(data);
    }
}
