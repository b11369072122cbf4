package com.quadedor.vv.share.dislike;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.dislike.FeedbackItem;
import com.quadedor.vv.share.base.model.dislike.FeedbackSelectItem;
import com.quadedor.vv.share.base.model.dislike.FeedbackTTItem;

import java.util.ArrayList;
import java.util.List;

import ttfeedback.FeedbackItem2;
import utils.ResourceUtils;

/**
 * The rows of the dislike sheets. The first sheet (FeedbackSelectPopupView) offers the default
 * reason, "not interested"; the TT sheet (FeedbackTTSelectPopupView) offers the reasons the
 * server sent with the video.
 */
public final class FeedbackDataProvider {

    /** A row of selectable reasons. */
    public static final int TYPE_SELECT = 1;

    /** A row showing a tag (section title). */
    public static final int TYPE_TAG = 2;

    /** Id of the default reason. */
    public static final int DEFAULT_SELECT_ID = 0;

    private FeedbackDataProvider() {
    }

    /** The default reason, "not interested", put first in every reason list. */
    public static FeedbackSelectItem createDefaultSelectItem() {
        FeedbackSelectItem item = new FeedbackSelectItem();
        item.keyWord = ResourceUtils.getString(R.string.not_interested);
        item.id = DEFAULT_SELECT_ID;
        return item;
    }

    /** Rows of the first dislike sheet: one reason row holding the default reason. */
    public static List<FeedbackItem> getFeedbackItems() {
        FeedbackItem row = new FeedbackItem();
        row.type = TYPE_SELECT;
        row.text = ResourceUtils.getString(R.string.not_interested);
        row.feedbackSelectList = new ArrayList<>();
        row.feedbackSelectList.add(createDefaultSelectItem());
        List<FeedbackItem> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    /**
     * Rows of the TT dislike sheet: one reason row holding the server's reasons that have text
     * (see FeedbackItem2.isValid); no rows when there are none.
     */
    public static List<FeedbackTTItem> buildItems(List<FeedbackItem2> feedbackList) {
        List<FeedbackTTItem> rows = new ArrayList<>();
        if (feedbackList == null) {
            return rows;
        }
        List<FeedbackItem2> valid = new ArrayList<>();
        for (FeedbackItem2 item : feedbackList) {
            if (item != null && item.isValid()) {
                valid.add(item);
            }
        }
        if (!valid.isEmpty()) {
            FeedbackTTItem row = new FeedbackTTItem();
            row.type = TYPE_SELECT;
            row.ntFeedbackDataList = valid;
            rows.add(row);
        }
        return rows;
    }
}
