package com.vivo.hiboard.operation.a;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vivo.mirafen.operation.bean.OperationBean;

/**
 * Holds the current top operation bean. OperationManager posts every bean it takes as current
 * (null when the operation is removed); all repositories share that one value.
 */
public class OperationRepository {
    private static final MutableLiveData<OperationBean> sOperationBean = new MutableLiveData<>();

    private final Application mApplication;

    public OperationRepository(Application application) {
        mApplication = application;
    }

    public static void postOperationBean(OperationBean operationBean) {
        sOperationBean.postValue(operationBean);
    }

    public LiveData<OperationBean> getOperationBean() {
        return sOperationBean;
    }
}
