/*
 * Groups integer codes and strings for events, request flags, card and config actions, result
 * codes and schemas into nested holders, one per kind of value. Fields in the nested interfaces
 * are implicitly public static final. Within each group every code is distinct, but the same
 * number recurs across groups: for example, 1 is both SINGLE_CONFIG and CARD_UI_VISIBLE, so a
 * value means one case only when read against its group.
 */
package com.vivo.mirafen.model.dynamic.vipc;

public interface VipcConstant {

    /**
     * Shares its simple name with the NotifyEvent model class in this package, so the qualified
     * name VipcConstant.NotifyEvent is needed where the model class is also in scope.
     */
    public static class NotifyEvent {
        public static final int EVENT_ID_MOVEIN_MIRAFEN_END = 1;
        public static final int EVENT_ID_UPGRADE_EXITINSTALLAPK = 2;
        public static final int EVENT_ID_UPGRADE_INSTALLAPK = 0;
    }

    public static class RequestFlags {
        public static final int FLAG_APPLY_PERMISSION = 3;
        public static final int FLAG_ENTER_DAILY_PAGE = 4;
        public static final int FLAG_ENTER_SPORT = 5;
        public static final int FLAG_GUIDE_COMPLETE = 1;
        public static final int FLAG_INSTALL = 2;
    }

    public interface CardAction {
        public static final int CARD_COMMON_OPERATION = 4;
        public static final int CARD_DATA = 0;
        public static final int CARD_UI_CLICK = 3;
        public static final int CARD_UI_INVISIBLE = 2;
        public static final int CARD_UI_VISIBLE = 1;
    }

    public interface CardCommonOperation {
        public static final int CARD_IGNORE = 0;
    }

    public interface CardNotifyAction {
        public static final int CARD_ADD = 0;
        public static final int CARD_DELETE = 2;
        public static final int CARD_UPDATE = 1;
    }

    public interface ConfigAction {
        public static final int ALL_CONFIG = 0;
        public static final int AUTH_CONFIG = 5;
        public static final int CHECK_UPGRADE = 2;
        public static final int EVENT_CONFIG_MIRAFEN_USER_UPGRADE = 4;
        public static final int NOTIFY_SCENE_UPGRADE = 3;
        public static final int SINGLE_CONFIG = 1;
        public static final int UPDATE_AUTH_CONFIG = 6;
    }

    /**
     * Code 0 means success and 1 through 6 each name one error; ResponseData.getCode values are
     * read against these.
     */
    public interface ResuleCode {
        public static final int CODE_ERROR_FUNCTION_SUPPORT = 5;
        public static final int CODE_ERROR_FUNCTION_VERSION = 6;
        public static final int CODE_ERROR_REQUEST_FORMAT = 2;
        public static final int CODE_ERROR_SETTING = 4;
        public static final int CODE_ERROR_UNAUTHORIZED = 3;
        public static final int CODE_ERROR_UNKNOWN = 1;
        public static final int CODE_SUCCESS = 0;
    }

    public interface Schema {
        public static final String APP_CONFIG = "schema_appconfig_proxy";
        public static final String CARD_UI_DATA = "schema_carduidata_proxy";
    }

    /**
     * Two clear-data action strings, the second named for Android O and later; this interface only
     * holds them and leaves the choice to callers.
     */
    public static final String ACTION_CLEAR_DATA = "android.intent.action.CLEAR_PACKAGE_DATA.com.vivo.assistant";
    public static final String ACTION_CLEAR_DATA_ABOVE_ANDROID_O = "vivo.intent.action.CLEAR_PACKAGE_DATA.com.vivo.assistant";
    public static final String ASSISTANT_APP_PID = "com.vivo.assistant_pid";
    public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";
    public static final String MIRAFEN_PACKAGE_NAME = "com.vivo.mirafen";
}
