/*
 * Process-wide ViewModelProvider factory for the mini-video pages. create builds a TipOffViewModel
 * around the stored Application and an empty BaseModel subclass, and rejects any other class.
 */
package com.vivo.hiboard.video;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vivo.hiboard.video.tipoff.TipOffViewModel;
import com.vivo.mirafen.basemvvm.BaseModel;

/**
 * View models of the mini-video pages, each bound to the Application.
 */
public class VideoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile VideoViewModelFactory sInstance;
    private final Application mApplication;

    private VideoViewModelFactory(Application application) {
        mApplication = application;
    }

    /**
     * Double-checked locking on the volatile field. Only the Application of the first call is
     * kept; later arguments are ignored.
     */
    public static VideoViewModelFactory getInstance(Application application) {
        if (sInstance == null) {
            synchronized (VideoViewModelFactory.class) {
                if (sInstance == null) {
                    sInstance = new VideoViewModelFactory(application);
                }
            }
        }
        return sInstance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Matches any requested class that TipOffViewModel can be assigned to, so asking for
        // ViewModel itself also yields a TipOffViewModel.
        if (modelClass.isAssignableFrom(TipOffViewModel.class)) {
            return (T) new TipOffViewModel(mApplication, new BaseModel(mApplication) {});
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
