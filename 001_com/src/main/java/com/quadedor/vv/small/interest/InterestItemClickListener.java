package com.quadedor.vv.small.interest;

import com.quadedor.vv.online.interest.RecommendInterest;

/**
 * Told when the user ticked or unticked an interest tag of the interest card.
 */
public interface InterestItemClickListener {

    void clickInterestTag(RecommendInterest interestTag);
}
