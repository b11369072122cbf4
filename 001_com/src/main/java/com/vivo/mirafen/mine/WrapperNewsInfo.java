package com.vivo.mirafen.mine;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.mirafen.news.info.NewsCollectionInfo;

import java.util.Objects;

/**
 * @Description: UI包装类
 * A news item of the "mine" pages (history, collection, share, like, comment tabs) with its row
 * type and its state in the multi-select (delete) mode. newsMineViewType: 0 news item, 1 title
 * row (not selectable), 2 other selectable item.
 */
@Keep
public class WrapperNewsInfo extends NewsCollectionInfo {
    private int newsMineViewType;
    private boolean selected;
    private boolean selectMode;

    public WrapperNewsInfo(int newsMineViewType) {
        this.newsMineViewType = newsMineViewType;
    }

    public int getNewsMineViewType() {
        return newsMineViewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Two items are equal when they have the same row type and the same article number; the
     * selection state is not part of it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WrapperNewsInfo)) return false;
        WrapperNewsInfo that = (WrapperNewsInfo) o;
        return newsMineViewType == that.newsMineViewType
                && TextUtils.equals(getNewsArticlrNo(), that.getNewsArticlrNo());
    }

    @Override
    public int hashCode() {
        return Objects.hash(newsMineViewType, getNewsArticlrNo());
    }
}
