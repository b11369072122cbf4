/*
 * Holds scenario button configuration for railway cards: one ButtonGroup per train state key and
 * per notification type, each carrying live, notification and suggestion lists of ButtonConfig. A
 * caller picks a group with getButtonGroupByState, using the key string that matches a field name.
 * It then reads a ButtonConfig's urlKeyword to choose the target URL and calls
 * parseMultiLanguageText to turn the JSON button text into a MultiLanguageText, from which
 * getTextByLanguage picks the string for a locale key. Nothing is cached, each text lookup parses
 * the JSON again, and only the setters change state.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

import app.util2.Logger;

/**
 * 铁路场景化配置实体类
 */
@Keep
public class ChinaRailwayOperationBean {
    /**
     * Log tag for the lookup trace in getButtonGroupByState.
     */
    private static final String TAG = "ChinaRailwayOperationBean";

    /**
     * Button text per locale. The private field names are also the JSON keys Gson fills in
     * fromJson, so renaming zh_cn or the others silently leaves that language null.
     */
    @Keep
    public static class MultiLanguageText {
        private String zh_cn;           // 中文简体（默认） 下面对应键名
        private String en_us;         // 英文
        private String zh_tw;          // 中文繁体台湾
        private String zh_hk;          // 繁体香港

        /**
         * Returns the stored text as is. Any getter here yields null for a language the JSON did
         * not contain, with no fallback to another language.
         */
        public String getSimplifiedChinese() {
            return zh_cn;
        }

        /**
         * 获取英文文本
         */
        public String getEnglish() {
            return en_us;
        }

        /**
         * 获取繁体中文（台湾）文本
         */
        public String getChineseTW() {
            return zh_tw;
        }

        /**
         * 获取繁体中文（香港）文本
         */
        public String getChineseHK() {
            return zh_hk;
        }

        /**
         * Setters take readable names but write the key-named fields, so the getters and
         * getTextByLanguage see the new value at once.
         */
        public void setSimplifiedChinese(String simplifiedChinese) {
            zh_cn = simplifiedChinese;
        }

        public void setEnglish(String english) {
            en_us = english;
        }

        public void setChineseTW(String chineseTW) {
            zh_tw = chineseTW;
        }

        public void setChineseHK(String chineseHK) {
            zh_hk = chineseHK;
        }

        /**
         * Labels use readable names, not the JSON keys, so log output cannot be pasted back as
         * parser input.
         */
        @Override
        public String toString() {
            return "MultiLanguageText{" +
                    "english='" + en_us + '\'' +
                    ", simplifiedChinese='" + zh_cn + '\'' +
                    ", traditionalChineseTW='" + zh_tw + '\'' +
                    ", traditionalChineseHK='" + zh_hk + '\'' +
                    '}';
        }

        /**
         * 根据键名获取对应的文本   键名需要保持
         *
         * @param keyword "en_us", "zh_cn", "zh_tw", "zh_hk"
         * @return 对应语言的文本，未知键名时返回简体中文
         */
        public String getTextByLanguage(String keyword) {
            // Lowercases the key before matching, so EN_US and en_us both return en_us. A null
            // keyword throws NullPointerException here before any case is tried.
            switch (keyword.toLowerCase()) {
                case "zh_cn":
                    return zh_cn;
                case "zh_tw":
                    return zh_tw;
                case "zh_hk":
                    return zh_hk;
                case "en_us":
                    return en_us;
                default:

                    // Unknown keys such as fr_fr fall back to zh_cn. A known key whose field is
                    // null still returns null, not the simplified Chinese text.
                    return zh_cn;
            }
        }

        /**
         * 解析JSON字符串为MultiLanguageText
         *
         * @return MultiLanguageText
         */
        public static MultiLanguageText fromJson(String jsonString) {
            // Null, empty or whitespace-only input returns a fresh instance with all four fields
            // null rather than null.
            if (jsonString == null || jsonString.trim().isEmpty()) {
                return new MultiLanguageText();
            }

            // Malformed JSON makes Gson throw, and the catch below turns that into an empty
            // instance, so callers cannot tell bad input from missing text.
            try {

                // A new Gson is built on every call. It maps JSON keys to the private fields by
                // name, so {"en_us":"Go"} sets only en_us and leaves the other three null.
                Gson gson = new Gson();
                MultiLanguageText multiLangText = gson.fromJson(jsonString, MultiLanguageText.class);

                return multiLangText;

            } catch (Exception e) {

                return new MultiLanguageText();
            }
        }
    }

    /**
     * 按钮配置实体类
     */
    @Keep
    public static class ButtonConfig {
        /**
         * Holds JSON text for MultiLanguageText, not display text. It may be null, in which case
         * parsing yields an empty MultiLanguageText.
         */
        private String btnText;     // JSON格式的多语言文本按钮文字内容（可能为null）
        /**
         * Key the caller uses to pick the matching jump URL. It is stored and returned unchanged,
         * with no matching done in this class.
         */
        private String urlKeyWord;  // URL关键字，用于匹配具体的跳转URL

        /**
         * Returns the raw JSON string; call parseMultiLanguageText to get a per-language value.
         */
        public String getButtonText() {
            return btnText;
        }

        /**
         * 获取URL关键字
         *
         * @return URL关键字
         */
        public String getUrlKeyword() {
            return urlKeyWord;
        }

        /**
         * 解析多语言文本
         *
         * @return MultiLanguageText对象
         */
        public MultiLanguageText parseMultiLanguageText() {
            // Parses btnText again on each call. For example, a null btnText gives an instance
            // whose getTextByLanguage returns null for every key.
            return MultiLanguageText.fromJson(btnText);
        }

        /**
         * 设置按钮文字内容
         *
         * @param buttonText 按钮文字内容
         */
        public void setButtonText(String buttonText) {
            this.btnText = buttonText;
        }

        /**
         * 设置URL关键字
         *
         * @param urlKeyword URL关键字
         */
        public void setUrlKeyword(String urlKeyword) {
            this.urlKeyWord = urlKeyword;
        }

        @Override
        public String toString() {
            return "ButtonConfig{" +
                    "buttonText='" + btnText + '\'' +
                    ", urlKeyword='" + urlKeyWord + '\'' +
                    '}';
        }
    }

    /**
     * 按钮组实体类
     */
    @Keep
    public static class ButtonGroup {
        /**
         * List of live-card buttons, exposed as getLiveButtons. It stays null until set, so
         * callers must check for null as well as emptiness.
         */
        private List<ButtonConfig> lvBtn;

        /**
         * Notification buttons; null until set, like the other two lists.
         */
        private List<ButtonConfig> notificationBtn;

        /**
         * Suggestion buttons; also null until set.
         */
        private List<ButtonConfig> suggestionBtn;

        /**
         * 获取实况按钮列表
         *
         * @return 实况按钮列表
         */
        public List<ButtonConfig> getLiveButtons() {
            // Returns the list itself, so changes a caller makes to it show up in this group.
            return lvBtn;
        }

        /**
         * 获取通知按钮列表
         *
         * @return 通知按钮列表
         */
        public List<ButtonConfig> getNotificationButtons() {
            return notificationBtn;
        }

        /**
         * 获取建议按钮列表
         *
         * @return 建议按钮列表
         */
        public List<ButtonConfig> getSuggestionButtons() {
            return suggestionBtn;
        }

        /**
         * 设置实况按钮列表
         *
         * @param liveButtons 实况按钮列表
         */
        public void setLiveButtons(List<ButtonConfig> liveButtons) {
            // Stores the caller's list reference without copying, so later changes to that list
            // affect this group.
            this.lvBtn = liveButtons;
        }

        /**
         * 设置通知按钮列表
         *
         * @param notificationButtons 通知按钮列表
         */
        public void setNotificationButtons(List<ButtonConfig> notificationButtons) {
            this.notificationBtn = notificationButtons;
        }

        /**
         * 设置建议按钮列表
         *
         * @param suggestionButtons 建议按钮列表
         */
        public void setSuggestionButtons(List<ButtonConfig> suggestionButtons) {
            this.suggestionBtn = suggestionButtons;
        }

        /**
         * Lists print through ButtonConfig's toString, so a group log shows every raw JSON button
         * text and URL keyword.
         */
        @Override
        public String toString() {
            return "ButtonGroup{" +
                    "liveButtons=" + lvBtn +
                    ", suggestionButtons=" + suggestionBtn +
                    ", notificationButtons=" + notificationBtn +
                    '}';
        }
    }

    /**
     * One field per state or notification key, and every field starts null. getButtonGroupByState
     * maps an identical literal key to each field, so changing a case label string makes that key
     * return null.
     */
    private ButtonGroup waiting_departure;  // 等待发车

    /**
     * Train state groups follow the Train_NN_00 key pattern. The accessors drop the suffix, so
     * getTrain01 reads Train_01_00.
     */
    private ButtonGroup Train_01_00;

    private ButtonGroup Train_02_00;

    private ButtonGroup Train_03_00;

    private ButtonGroup Train_04_00;

    private ButtonGroup Train_05_00;

    private ButtonGroup Train_06_00;

    private ButtonGroup Train_07_00;

    private ButtonGroup Train_09_00;

    private ButtonGroup Train_10_00;

    private ButtonGroup Train_11_00;

    /**
     * Notification groups use the lowercase china_railway_ keys, which are also the exact strings
     * getButtonGroupByState accepts.
     */
    private ButtonGroup china_railway_buy_ticket_notification;  // 购票通知

    private ButtonGroup china_railway_72h_notification;  // 72小时通知

    private ButtonGroup china_railway_24h_notification;  // 24小时通知

    private ButtonGroup china_railway_3h_notification;  // 3小时通知

    private ButtonGroup china_railway_check_in_overdue_notification;  // 检票逾期通知

    private ButtonGroup china_railway_start_train_notification;  // 开车通知

    private ButtonGroup china_railway_end_train_notification;  // 到站通知

    private ButtonGroup china_railway_refund_notification;  // 退票通知

    private ButtonGroup china_railway_delay_notification;  // 晚点通知

    private ButtonGroup china_railway_checkpoint_change;  // 检票口变更


    /**
     * Accessor names differ from the key strings, so code that holds a key should go through
     * getButtonGroupByState rather than these getters.
     */
    public ButtonGroup getWaitingDeparture() {
        return waiting_departure;
    }

    public ButtonGroup getTrain01() {
        return Train_01_00;
    }

    public ButtonGroup getTrain02() {
        return Train_02_00;
    }

    public ButtonGroup getTrain03() {
        return Train_03_00;
    }

    public ButtonGroup getTrain04() {
        return Train_04_00;
    }

    public ButtonGroup getTrain05() {
        return Train_05_00;
    }

    public ButtonGroup getTrain06() {
        return Train_06_00;
    }

    public ButtonGroup getTrain07() {
        return Train_07_00;
    }

    public ButtonGroup getTrain09() {
        return Train_09_00;
    }

    public ButtonGroup getTrain10() {
        return Train_10_00;
    }

    public ButtonGroup getTrain11() {
        return Train_11_00;
    }

    public ButtonGroup getChinaRailwayBuyTicketNotification() {
        return china_railway_buy_ticket_notification;
    }

    public ButtonGroup getChinaRailway72hNotification() {
        return china_railway_72h_notification;
    }

    public ButtonGroup getChinaRailway24hNotification() {
        return china_railway_24h_notification;
    }

    public ButtonGroup getChinaRailway3hNotification() {
        return china_railway_3h_notification;
    }

    public ButtonGroup getChinaRailwayCheckInOverdueNotification() {
        return china_railway_check_in_overdue_notification;
    }

    public ButtonGroup getChinaRailwayStartTrainNotification() {
        return china_railway_start_train_notification;
    }

    public ButtonGroup getChinaRailwayEndTrainNotification() {
        return china_railway_end_train_notification;
    }

    public ButtonGroup getChinaRailwayRefundNotification() {
        return china_railway_refund_notification;
    }

    public ButtonGroup getChinaRailwayDelayNotification() {
        return china_railway_delay_notification;
    }

    public ButtonGroup getChinaRailwayCheckpointChange() {
        return china_railway_checkpoint_change;
    }


    /**
     * Setters replace the whole group reference. Passing null makes the matching key lookup return
     * null again.
     */
    public void setWaitingDeparture(ButtonGroup waiting_departure) {
        this.waiting_departure = waiting_departure;
    }

    public void setTrain01(ButtonGroup train01) {
        Train_01_00 = train01;
    }

    public void setTrain02(ButtonGroup train02) {
        Train_02_00 = train02;
    }

    public void setTrain03(ButtonGroup train03) {
        Train_03_00 = train03;
    }

    public void setTrain04(ButtonGroup train04) {
        Train_04_00 = train04;
    }

    public void setTrain05(ButtonGroup train05) {
        Train_05_00 = train05;
    }

    public void setTrain06(ButtonGroup train06) {
        Train_06_00 = train06;
    }

    public void setTrain07(ButtonGroup train07) {
        Train_07_00 = train07;
    }

    public void setTrain09(ButtonGroup train09) {
        Train_09_00 = train09;
    }

    public void setTrain10(ButtonGroup train10) {
        Train_10_00 = train10;
    }

    public void setTrain11(ButtonGroup train11) {
        Train_11_00 = train11;
    }

    public void setChinaRailwayBuyTicketNotification(ButtonGroup china_railway_buy_ticket_notification) {
        this.china_railway_buy_ticket_notification = china_railway_buy_ticket_notification;
    }

    public void setChinaRailway72hNotification(ButtonGroup china_railway_72h_notification) {
        this.china_railway_72h_notification = china_railway_72h_notification;
    }

    public void setChinaRailway24hNotification(ButtonGroup china_railway_24h_notification) {
        this.china_railway_24h_notification = china_railway_24h_notification;
    }

    public void setChinaRailway3hNotification(ButtonGroup china_railway_3h_notification) {
        this.china_railway_3h_notification = china_railway_3h_notification;
    }

    public void setChinaRailwayCheckInOverdueNotification(ButtonGroup china_railway_check_in_overdue_notification) {
        this.china_railway_check_in_overdue_notification = china_railway_check_in_overdue_notification;
    }

    public void setChinaRailwayStartTrainNotification(ButtonGroup china_railway_start_train_notification) {
        this.china_railway_start_train_notification = china_railway_start_train_notification;
    }

    public void setChinaRailwayEndTrainNotification(ButtonGroup china_railway_end_train_notification) {
        this.china_railway_end_train_notification = china_railway_end_train_notification;
    }

    public void setChinaRailwayRefundNotification(ButtonGroup china_railway_refund_notification) {
        this.china_railway_refund_notification = china_railway_refund_notification;
    }

    public void setChinaRailwayDelayNotification(ButtonGroup china_railway_delay_notification) {
        this.china_railway_delay_notification = china_railway_delay_notification;
    }

    public void setChinaRailwayCheckpointChange(ButtonGroup china_railway_checkpoint_change) {
        this.china_railway_checkpoint_change = china_railway_checkpoint_change;
    }



    /**
     * Labels are readable forms such as train0100 for Train_01_00, and the prefix
     * TrainOperationConfig differs from the class name, so search logs by those labels.
     */
    @Override
    public String toString() {
        return "TrainOperationConfig{" +
                "waitingDeparture=" + waiting_departure +
                ", train0100=" + Train_01_00 +
                ", train0200=" + Train_02_00 +
                ", train0300=" + Train_03_00 +
                ", train0400=" + Train_04_00 +
                ", train0500=" + Train_05_00 +
                ", train0600=" + Train_06_00 +
                ", train0700=" + Train_07_00 +
                ", train0900=" + Train_09_00 +
                ", train1000=" + Train_10_00 +
                ", train1100=" + Train_11_00 +
                ", china_railway_buy_ticket_notification=" + china_railway_buy_ticket_notification +
                ", china_railway_72h_notification=" + china_railway_72h_notification +
                ", china_railway_24h_notification=" + china_railway_24h_notification +
                ", china_railway_3h_notification=" + china_railway_3h_notification +
                ", china_railway_check_in_overdue_notification=" + china_railway_check_in_overdue_notification +
                ", china_railway_start_train_notification=" + china_railway_start_train_notification +
                ", china_railway_end_train_notification=" + china_railway_end_train_notification +
                ", china_railway_refund_notification=" + china_railway_refund_notification +
                ", china_railway_delay_notification=" + china_railway_delay_notification +
                ", china_railway_checkpoint_change=" + china_railway_checkpoint_change +
                '}';
    }

    /**
     * 根据状态键名获取对应的按钮组
     *
     * @param keyWork 状态键名
     * @return 对应的按钮组，如果没有找到则返回null
     */
    public ButtonGroup getButtonGroupByState(String keyWork) {
        ButtonGroup buttonGroup = null;
        // A String switch calls hashCode on keyWork, so a null key throws NullPointerException.
        // Matching is exact and case-sensitive: train_01_00 returns null while Train_01_00 returns
        // that group, unlike the lowercasing getTextByLanguage.
        switch (keyWork) {

            case "waiting_departure":
                buttonGroup = waiting_departure;
                break;

            case "Train_01_00":
                buttonGroup = Train_01_00;
                break;

            case "Train_02_00":
                buttonGroup = Train_02_00;
                break;

            case "Train_03_00":
                buttonGroup = Train_03_00;
                break;

            case "Train_04_00":
                buttonGroup = Train_04_00;
                break;

            case "Train_05_00":
                buttonGroup = Train_05_00;
                break;

            case "Train_06_00":
                buttonGroup = Train_06_00;
                break;

            case "Train_07_00":
                buttonGroup = Train_07_00;
                break;

            case "Train_09_00":
                buttonGroup = Train_09_00;
                break;

            case "Train_10_00":
                buttonGroup = Train_10_00;
                break;

            case "Train_11_00":
                buttonGroup = Train_11_00;
                break;

            case "china_railway_buy_ticket_notification":
                buttonGroup = china_railway_buy_ticket_notification;
                break;

            case "china_railway_72h_notification":
                buttonGroup = china_railway_72h_notification;
                break;

            case "china_railway_24h_notification":
                buttonGroup = china_railway_24h_notification;
                break;

            case "china_railway_3h_notification":
                buttonGroup = china_railway_3h_notification;
                break;

            case "china_railway_check_in_overdue_notification":
                buttonGroup = china_railway_check_in_overdue_notification;
                break;

            case "china_railway_start_train_notification":
                buttonGroup = china_railway_start_train_notification;
                break;

            case "china_railway_end_train_notification":
                buttonGroup = china_railway_end_train_notification;
                break;

            case "china_railway_refund_notification":
                buttonGroup = china_railway_refund_notification;
                break;

            case "china_railway_delay_notification":
                buttonGroup = china_railway_delay_notification;
                break;

            case "china_railway_checkpoint_change":
                buttonGroup = china_railway_checkpoint_change;
                break;

            // This null looks the same as the result for a known key whose group was never set, so
            // callers cannot tell an unknown key from missing configuration.
            default:
                // 没有找到匹配的状态，返回null
                buttonGroup = null;
        }
        // Logs the whole group on every lookup at debug level, including all button texts, through
        // nested toString calls.
        Logger.debug(TAG, "buttonGroup :" +(buttonGroup!=null?buttonGroup.toString():"null"));
        return buttonGroup;
    }
}
