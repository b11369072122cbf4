/*
 * Shared constants for recommendation cards: state strings, action codes, card-type lists grouped
 * by category, and request codes.
 */
package news.cards;

public class RecommandCardConstants {

    public static String STATE_NONE = "-1";
    public static String STATE_ONE = "1";
    public static String STATE_TWO = "2";
    public static String STATE_THREE = "3";

    public static int ACTION_DEFAULT = 0;
    public static int ACTION_ONE = 1;

    /**
     * buildSchemasRequest sends these twelve names, in this order, as its schemas array.
     */
    public static final String[] ALL_CARD_TYPES = new String[] {                           // 推荐卡列表
        "FLIGHT", "TRAIN", "MEETING", "EXPRESS_MAIN", "PARKING", "CITY", "ANT_FOREST",
        "SCHEDULE", "HOTEL", "FILM", "WUFU", "PERFORMANCE"
    };

    public static final String[] MEETING_CARD_TYPES = new String[] {
        "FLIGHT", "TRAIN", "MEETING", "mul_meeting", "SCHEDULE", "MULTI_SCHEDULE", "FILM", "HOTEL", "GUOTIE", "CHINARAILWAY", "PERFORMANCE"
    };

    /**
     * Built during class initialisation by calling RecommandDataUtils.getCommuterCardId, so the
     * commuter id sits fourth in this array.
     */
    public static final String[] EXPRESS_CARD_TYPES = new String[] {
        "EXPRESS_MAIN", "PARKING", "CITY", RecommandDataUtils.getCommuterCardId(), "ANT_FOREST", "ACCOUNT_BINDING", "WUFU", "UME", "OPERATION"
    };

    /** Card schemas the assistant card model builds cards for; others in its streams are skipped. */
    public static final String[] FOCUSED_SCHEMAS = new String[] {
        "EXPRESS_MAIN", "FLIGHT", "CITY", "FILM", "HOTEL", "TRAIN", "SCHEDULE", "JOVI_GUIDE", "MEETING", "PARKING",
        "PERFORMANCE"
    };

    // 请求码
    public static int REQUEST_CODE_1001 = 1001;
    public static int REQUEST_CODE_1002 = 1002;
    public static int REQUEST_CODE_1003 = 1003;
}
