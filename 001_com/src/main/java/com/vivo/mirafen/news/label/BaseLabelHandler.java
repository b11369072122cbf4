/*
 * Base of a chain of responsibility in which each subclass either sets a news item's label itself
 * or forwards the holder and item to nextHandler, which setNext links. The helpers hide or show
 * label and follow views on a holder, skipping any view that is null.
 */
package com.vivo.mirafen.news.label;

import android.view.View;

import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.viewholder.ViewHolderCommon;

/**
 * Link in a chain of handlers that decide which label a news item shows.
 */
public abstract class BaseLabelHandler {

    protected BaseLabelHandler nextHandler;

    public abstract void handleRequest(ViewHolderCommon holder,NewsInfo newsInfo);

    public void setNext(BaseLabelHandler handler) {
        nextHandler = handler;
    }

    protected void hideLabelLayout(ViewHolderCommon holder) {
        if (holder.labelView != null) {
            holder.labelView.setVisibility(View.GONE);
        }
        if (holder.labelSpace != null) {
            holder.labelSpace.setVisibility(View.GONE);
        }
    }


    protected void hideFollowLayout(ViewHolderCommon holder) {
        if (holder.followedView != null) {
            holder.followedView.setVisibility(View.GONE);
        }
        if (holder.followSpace != null) {
            holder.followSpace.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the spacer only when the label is already visible, so call it after the label's
     * visibility has been set.
     */
    protected void showLabelSpaceIfLabelVisible(ViewHolderCommon holder) {
        if (holder.labelView != null && holder.labelView.getVisibility() == View.VISIBLE) {
            if (holder.labelSpace != null) {
                holder.labelSpace.setVisibility(View.VISIBLE);
            }
        }
    }

}
