/*
 * A search history row whose equality and hash depend only on the history text, so two rows with
 * the same text but different id or time count as one in sets and list lookups.
 */
package com.quadedor.vv.search.storage;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class SearchHistoryBean {
    public Long id;
    public String history;
    public long time;
    /**
     * needFold starts true and isFold false, so a new row asks for folding but is not folded yet.
     */
    public boolean needFold = true;
    public boolean isFold;
    public int viewtype;
    public boolean isShowAnimator = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchHistoryBean that = (SearchHistoryBean) o;
        // Objects.equals also treats two null histories as equal.
        return Objects.equals(history, that.history);
    }

    @Override
    public int hashCode() {
        return Objects.hash(history);
    }
}
