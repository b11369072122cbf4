package com.vivo.mirafen.basemodules.bigdata;

import java.util.HashMap;
import java.util.Map;

/**
 * The report facade the cards, news and dialogs call. It offers every report of BigDataReporter2
 * (same names, same parameters) plus a few that only these callers use; like BigDataReporter2,
 * each call builds a new parameter map and hands it to VivoDataReporter.
 */
public class DataReportHelper2 extends BigDataReporter2 {
    private static DataReportHelper2 sInstance;

    public static DataReportHelper2 getInstance() {
        // Lazy creation without synchronization, as in BigDataReporter2: the object holds no
        // per-instance state, so a second copy from a race behaves the same.
        if (sInstance == null) {
            sInstance = new DataReportHelper2();
        }
        return sInstance;
    }

    /**
     * The card menu's delete entry reports its click under "035|002|01|035" with the card id;
     * the confirmation reports the same event with the step the user took (e.g. "2" = confirmed).
     */
    public void reportCardDelete(int cardId, String action) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardId));
        paramMap.put("action", action);
        VivoDataReporter.getInstance().reportChecked(0, 0, "035|002|01|035", paramMap);
    }

    /**
     * A jump out of a card (e.g. the schedule card opening the calendar); jumpTo says where the
     * jump led and is sent as the card click's destination.
     */
    public void reportCardJump(int cardId, String jumpTo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardId));
        paramMap.put("jp_to", jumpTo);
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|002|01|035", paramMap);
    }

    /**
     * A button of a card dialog: type names the dialog's kind (or the card's name), action the
     * button (cancel, confirm...).
     */
    public void reportDialogAction(int cardId, String type, String action) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardId));
        paramMap.put("type", type);
        paramMap.put("button", action);
        VivoDataReporter.getInstance().reportChecked(0, 0, "35|122|1|10", paramMap);
    }

    /**
     * Folding (0) or expanding (1) a card is a change of the card's status, so it goes out as the
     * card status event.
     */
    public void reportFoldExpand(int cardId, int expandState, int listPos) {
        reportCardStatus(cardId, expandState, listPos);
    }

    /**
     * A button of a popup: the same event as reportPopClick (pop, button, shortcut).
     */
    public void reportPopupButtonClick(String popName, String buttonName, String shortcut) {
        reportPopClick(popName, buttonName, shortcut);
    }

    /**
     * Entering or leaving full screen in the news video player is a news action; the parameters
     * are those of reportNewsAction.
     */
    public void reportScreenSwitch(String page, String action, String id, int clickType, String packageName,
                                   int algorithmSrc, int category, String reqId) {
        reportNewsAction(page, action, id, clickType, packageName, algorithmSrc, category, reqId);
    }

    /**
     * The start of a news video's playback; the other players report it through
     * reportNewsAutoplay with the same parameters.
     */
    public void reportVideoStartPlay(String newsId, boolean autoplay, int category, String rootNewsId, String fromId,
                                     String requestId, int algorithmSrc, boolean isProgress) {
        reportNewsAutoplay(newsId, autoplay, category, rootNewsId, fromId, requestId, algorithmSrc, isProgress);
    }
}
