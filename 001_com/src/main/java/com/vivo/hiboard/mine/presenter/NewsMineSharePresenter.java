/*
 * Trims the shared-news list to its first 100 entries and drops entries with an empty title before
 * handing it to the base presenter; with 100 or fewer entries the caller's list is filtered in
 * place.
 */
package com.vivo.hiboard.mine.presenter;

import android.text.TextUtils;

import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.fragment.NewsMineShareFragment;

import java.util.ArrayList;

public class NewsMineSharePresenter extends BaseNewsMinePresenter {
    public NewsMineSharePresenter(NewsMineShareFragment fragment) {
        super(fragment);
    }

    @Override
    protected void displayNews(ArrayList<WrapperNewsInfo> newsList) {
        ArrayList<WrapperNewsInfo> filterNewsList = newsList;
        if (filterNewsList.size() > 100) {
            filterNewsList = new ArrayList<>(filterNewsList.subList(0, 100));
        }

        filterNewsList.removeIf(NewsMineSharePresenter::isTitleEmpty);
        super.displayNews(filterNewsList);
    }

    private static boolean isTitleEmpty(WrapperNewsInfo newsInfo) {
        return TextUtils.isEmpty(newsInfo.getNewsTitle());
    }
}
