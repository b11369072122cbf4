/*
 * Holds the observable item lists and counts for the mine page tabs, plus the edit-mode flag, and
 * looks them up by an int tab index such as TabType.getIndex gives. resetTabLists shrinks the
 * lookup tables from five tabs to three, after which indexes follow the three-tab order.
 */
package com.vivo.mirafen.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class NewsMineViewModel extends ViewModel {
    MutableLiveData<ArrayList<WrapperNewsInfo>> historyList = new MutableLiveData<>();
    MutableLiveData<ArrayList<WrapperNewsInfo>> collectionList = new MutableLiveData<>();
    MutableLiveData<ArrayList<WrapperNewsInfo>> shareList = new MutableLiveData<>();
    MutableLiveData<ArrayList<WrapperNewsInfo>> commentList = new MutableLiveData<>();
    MutableLiveData<ArrayList<WrapperNewsInfo>> likeList = new MutableLiveData<>(); // 五个tab页的列表
    MutableLiveData<Boolean> editMode = new MutableLiveData<>(); // 记录是否为编辑模式

    /**
     * Array order gives the tab index: 0 history, 1 collection, 2 share, 3 comment, 4 like,
     * matching the index values in TabType.
     */
    protected MutableLiveData[] newsLists = new MutableLiveData[]{historyList, collectionList, shareList,
            commentList, likeList};
    protected MutableLiveData[] countLists = new MutableLiveData[]{new MutableLiveData<Integer>(),
            new MutableLiveData<Integer>(), new MutableLiveData<Integer>(), new MutableLiveData<Integer>(), new MutableLiveData<Integer>()};

    public NewsMineViewModel() {}

    public MutableLiveData getListLiveData(int type) {
        return newsLists[type];
    }

    public MutableLiveData getCountLiveData(int type) {
        return countLists[type];
    }

    public MutableLiveData<Boolean> getEditModeLiveData() { return editMode; }

    public void setListValue(int type, ArrayList<WrapperNewsInfo> newsList) {
        // LiveData.setValue must be called on the main thread, while postCountValue uses postValue
        // and can be called from any thread.
        newsLists[type].setValue(newsList);
    }

    public void postCountValue(int type, int count) {
        countLists[type].postValue(count);
    }

    public void resetTabLists() {
        // After this call, index 0 is collection, 1 is comment and 2 is like, which are the
        // targets of TabType.getIndex(true). New count LiveData objects replace the old ones, so
        // observers of the earlier count objects stop getting updates. An index of 3 or 4 now
        // throws ArrayIndexOutOfBoundsException.
        newsLists = new MutableLiveData[]{collectionList, commentList, likeList};
        countLists = new MutableLiveData[]{new MutableLiveData<Integer>(), new MutableLiveData<Integer>(),
                new MutableLiveData<Integer>()};
    }
}
