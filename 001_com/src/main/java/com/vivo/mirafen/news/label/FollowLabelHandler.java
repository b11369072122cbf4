/*
 * A link in the label chain that claims items whose author is subscribed and that are not special
 * topics. It hides the generic label, records display type 2, shows the followed view with its
 * background registered for day-night switching, and shows the follow spacer. Every other item is
 * logged and handed to nextHandler.
 */
package com.vivo.mirafen.news.label;

import android.view.View;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.viewholder.ViewHolderCommon;

import app.log.AppLog;

import java.util.ArrayList;

/**
 * Shows the "followed" label when the author is subscribed, otherwise passes on.
 */
public class FollowLabelHandler extends BaseLabelHandler {

    @Override
    public void handleRequest(ViewHolderCommon holder, NewsInfo newsInfo) {
        if (newsInfo != null && newsInfo.getAuthorInfo() != null && newsInfo.getAuthorInfo().isSubscribe()
                && !newsInfo.getIsSpecialTopic()) {
            AppLog.debugLegacy("LabelPriorityManager", "FollowLabelHandler handle title ${newsInfo.newsTitle}");
            hideLabelLayout(holder);
            // Records which label was shown; 2 is the value this handler reports for the followed
            // label.
            newsInfo.setReportDisplayLabelType(2);
            if (holder.followedView != null) {
                holder.followedView.setVisibility(View.VISIBLE);

                final ArrayList<View> labelDayNightViews = new ArrayList<>();
                labelDayNightViews.add(holder.followedView);
                final ArrayList<Integer> labelDayNightDrawableResIds = new ArrayList<>();
                labelDayNightDrawableResIds.add(R.drawable.news_author_followed_bg);

                // The helper is created once per holder and updated on later binds, so a recycled
                // holder reuses it with this view and drawable.
                if (holder.mLabelViewHelper == null) {
                    holder.mLabelViewHelper = new ViewNightChangeHelp(holder.itemView, labelDayNightViews, labelDayNightDrawableResIds);
                } else {
                    holder.mLabelViewHelper.updateResources(holder.itemView,labelDayNightViews, labelDayNightDrawableResIds);
                }
            }
            if (holder.followSpace != null) {
                holder.followSpace.setVisibility(View.VISIBLE);
            }
        } else {
            if (newsInfo != null) {
                AppLog.debugLegacy("LabelPriorityManager", "FollowLabelHandler cannot handle , nextHandler "
                        + nextHandler + " handle ,title " + newsInfo.getNewsTitle());
            }
            // At the chain's end nothing else runs, so an item this handler rejects gets no label
            // change.
            if (nextHandler != null) {
                nextHandler.handleRequest(holder,newsInfo);
            }
        }
    }
}
