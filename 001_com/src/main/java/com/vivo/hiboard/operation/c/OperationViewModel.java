/*
 * View model of the top operation container that passes on the repository's LiveData of the
 * current operation bean. Its repository is supplied through the constructor.
 */
package com.vivo.hiboard.operation.c;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.vivo.hiboard.operation.a.OperationRepository;
import com.vivo.mirafen.operation.bean.OperationBean;

/**
 * View model of the top operation container: hands on the repository's current bean.
 */
public class OperationViewModel extends AndroidViewModel {
    private final OperationRepository mRepository;

    public OperationViewModel(@NonNull Application application, OperationRepository repository) {
        super(application);
        mRepository = repository;
    }

    public LiveData<OperationBean> getOperationBean() {
        // Returns the repository's LiveData itself, so every view model observes the one shared
        // static value.
        return mRepository.getOperationBean();
    }
}
