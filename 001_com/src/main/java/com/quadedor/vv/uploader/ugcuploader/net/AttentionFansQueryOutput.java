/*
 * Result page for AttentionFansListNetSource, holding the users list, a separate invalidUsers
 * list, counts, paging state and a search value.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AttentionFansQueryOutput {
    public static final int NO_MORE_COMMON = 1;
    public static final int NO_MORE_PRIVACY = 2;

    public boolean hasMore;
    public int count;
    /**
     * This has no default and may be null; AttentionFansListNetSource checks it with
     * ListUtils.isEmpty before filtering.
     */
    public List<UgcUser> users;
    /**
     * This starts as an empty list so AttentionFansListNetSource can append the users it filters
     * out for type 0; setting null through setInvalidUsers removes that guarantee.
     */
    public List<UgcUser> invalidUsers = new ArrayList<>();
    public int selfCount;
    public int noMoreTipType;
    public long lastFollowTime;
    /**
     * This defaults to true, while hasMore starts false.
     */
    public boolean show = true;
    public String searchValue;

    public int getCount() {
        return count;
    }

    public List<UgcUser> getInvalidUsers() {
        return invalidUsers;
    }

    public int getNoMoreTipType() {
        return noMoreTipType;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public List<UgcUser> getUsers() {
        return users;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setInvalidUsers(List<UgcUser> invalidUsers) {
        this.invalidUsers = invalidUsers;
    }

    public void setNoMoreTipType(int noMoreTipType) {
        this.noMoreTipType = noMoreTipType;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setUsers(List<UgcUser> users) {
        this.users = users;
    }
}
