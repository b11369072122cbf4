/*
 * Creates the message screens' view models, each with a fresh model built from the stored
 * Application. The requested class is checked with isAssignableFrom in a fixed order: comment,
 * default, activity, then like. The first match wins, and any other class throws
 * IllegalArgumentException. isAssignableFrom is true when the requested class is the candidate or
 * one of its supertypes, so a request for a shared supertype returns the first match in that
 * order.
 */
package com.vivo.hiboard.news.newsmessage;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vivo.mirafen.basemvvm.DefaultViewModel;
import com.vivo.mirafen.basemvvm.BaseModel;

public class NewsMessageViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public static final String TAG = "MessageViewModelFactory";
    /**
     * Passed to every created view model and to the model built for it.
     */
    private Application mApplication;

    public NewsMessageViewModelFactory(Application application) {
        mApplication = application;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(NewsMessageCommentViewModel.class)) {
            return (T) new NewsMessageCommentViewModel(
                    mApplication,
                    new NewsMessageCommentModel(mApplication)
            );
        }
        if (modelClass.isAssignableFrom(DefaultViewModel.class)) {
            return (T) new DefaultViewModel(
                    mApplication,
                    new BaseModel(mApplication) {}
            );
        }
        if (modelClass.isAssignableFrom(NewsMessageActivityViewModel.class)) {
            return (T) new NewsMessageActivityViewModel(
                    mApplication,
                    new NewsMessageActivityModel(mApplication) {}
            );
        }
        if (modelClass.isAssignableFrom(NewsMessageLikeViewModel.class)) {
            return (T) new NewsMessageLikeViewModel(
                    mApplication,
                    new NewsMessageLikeModel(mApplication) {}
            );
        }
        // No listed view model matches the requested class, so the factory fails rather than
        // returning null.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
