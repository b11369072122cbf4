/*
 * Holds the current search word in LiveData so that every screen sharing this ViewModel observes
 * the same value. setWord uses setValue, so it must run on the main thread.
 */
package com.quadedor.vv.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class SearchWordViewModel extends AndroidViewModel {
    private MutableLiveData<String> word = new MutableLiveData<>();

    public SearchWordViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getWord() {
        return word;
    }

    public void setWord(String s){
        this.word.setValue(s);
    }
}
