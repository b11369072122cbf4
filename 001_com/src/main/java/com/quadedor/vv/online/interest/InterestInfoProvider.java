package com.quadedor.vv.online.interest;

/** Holds the id of the current interest page. */
public final class InterestInfoProvider {
    private static String sInterestId = "";

    private InterestInfoProvider() {
    }

    public static String getInterestId() {
        return sInterestId;
    }

    public static void setInterestId(String interestId) {
        sInterestId = interestId == null ? "" : interestId;
    }
}
