/*
 * Android view model that holds a model and lazily builds a container of single-delivery events
 * that tell the view to show initial loading, network error, no-data or request-error states.
 * Views call getUC() and then the matching getter to create and observe each event. The post
 * methods then push values from any thread, and they do nothing while the container has not been
 * created.
 */
package com.vivo.mirafen.basemvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel<T extends BaseModel> extends AndroidViewModel {

    private final String TAG = getClass().getName();

    protected UIChangeLiveData mUIChangeLiveData;

    protected T mModel;

    public BaseViewModel(@NonNull Application application, T model) {
        super(application);
        mModel = model;
    }

    /**
     * Returns the given event, or a new one when it is null. The getters assign the result back to
     * their own field, so later calls reuse the same instance.
     */
    private SingleLiveEvent createLiveData(SingleLiveEvent liveData) {
        if (liveData == null) {
            liveData = new SingleLiveEvent();
        }
        return liveData;
    }

    /**
     * Created on first call; until then every post method below is skipped.
     */
    public UIChangeLiveData getUC() {
        if (mUIChangeLiveData == null) {
            mUIChangeLiveData = new UIChangeLiveData();
        }
        return mUIChangeLiveData;
    }

    public final class UIChangeLiveData extends SingleLiveEvent {

        /**
         * 初始加载的loading显示
         */
        private SingleLiveEvent<Boolean> initLoadViewEvent;

        /**
         * 网络错误的时候界面显示
         */
        private SingleLiveEvent<Integer> netErrorViewEvent;

        /**
         * 无数据的时候界面显示
         */
        private SingleLiveEvent<Boolean> noDataViewEvent;

        /**
         * 请求错误的时候界面显示
         */
        private SingleLiveEvent<Integer> requestErrorEvent;

        public SingleLiveEvent<Boolean> getInitLoadViewEvent() {
            return initLoadViewEvent = createLiveData(initLoadViewEvent);
        }

        public SingleLiveEvent<Integer> getNetErrorViewEvent() {
            return netErrorViewEvent = createLiveData(netErrorViewEvent);
        }

        public SingleLiveEvent<Boolean> getNoDataViewEvent() {
            return noDataViewEvent = createLiveData(noDataViewEvent);
        }

        public SingleLiveEvent<Integer> getRequestErrorEvent() {
            return requestErrorEvent = createLiveData(requestErrorEvent);
        }


    }

    /**
     * Uses postValue, so it may be called off the main thread. The event's getter must have run
     * first, because this reads the field directly and does not create it.
     */
    public void postShowInitLoadViewEvent(boolean isVisible) {
        if (mUIChangeLiveData != null) {
            mUIChangeLiveData.initLoadViewEvent.postValue(isVisible);
        }
    }

    public void postShowNetErrorViewEvent(int requestType) {
        if (mUIChangeLiveData != null) {
            mUIChangeLiveData.netErrorViewEvent.postValue(requestType);
        }
    }

    public void postShowNoDataViewEvent(boolean isError) {
        if (mUIChangeLiveData != null) {
            mUIChangeLiveData.noDataViewEvent.postValue(isError);
        }
    }

    public void postShowRequestErrorEvent(int requestType) {
        if (mUIChangeLiveData != null) {
            mUIChangeLiveData.requestErrorEvent.postValue(requestType);
        }
    }
}
