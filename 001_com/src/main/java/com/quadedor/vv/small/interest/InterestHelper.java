package com.quadedor.vv.small.interest;

import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.interest.InterestLabel;
import com.quadedor.vv.online.interest.RecommendInterest;

import java.util.List;

import interest.InterestSelectionManager;

/**
 * Holds the interest label shared by the feed's interest card and the "more interests" screen,
 * and whether the feed still asks the server for one.
 */
public final class InterestHelper {
    private static InterestLabel sInterestLabel = new InterestLabel();

    /** Set once a card has been put into the feed; later requests no longer ask for a label. */
    private static boolean sInterestInserted;

    private InterestHelper() {
    }

    public static InterestLabel getInterestLabel() {
        return sInterestLabel;
    }

    public static void setInterestLabel(InterestLabel label) {
        sInterestLabel = label == null ? new InterestLabel() : label;
    }

    /** The card is shown only while the gray switch for the interest view is on. */
    public static boolean isInterestEnabled() {
        return UgcConfigManager.getInstance().isInterestViewOpen();
    }

    public static boolean needInterestLabel() {
        return isInterestEnabled() && !sInterestInserted;
    }

    /** Called after a card has been put into the feed. */
    public static void refreshInterest() {
        sInterestInserted = true;
    }

    /** Marks the card's tags as the "more interests" screen has picked them. */
    public static void refreshInterestLabel() {
        List<RecommendInterest> tags = sInterestLabel.recTags;
        if (tags == null) {
            return;
        }
        List<String> selected = InterestSelectionManager.getInstance().getSelectedInterests();
        for (RecommendInterest tag : tags) {
            if (tag != null && tag.tag != null && selected.contains(tag.tag)) {
                tag.selectStatus = 1;
            }
        }
    }
}
