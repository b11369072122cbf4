/*
 * Enumerates the card policies, each with an int subState code and a Chinese description; policies
 * return these values to name the chosen card state.
 */
package com.norsabex.flightsdk.controller.policy.common;

public enum PolicyType {
    /**
     * CANCEL.desc is compared to the flight status text in NorsabexCancelPolicy, so editing it
     * changes cancel matching.
     */
    CANCEL(1, "取消"),
    CAROUSELCHANGE(11, "行李转盘变更"),
    ARRIVE(21, "到达"),
    INFLIGHT(31, "飞行中"),
    BOARDED(41, "已登机"),
    BOARDEND(51, "结束登机"),
    BOARDURGE(61, "催促登机"),
    BOARDSTART(71, "开始登机"),
    DELAY(81, "延误"),
    GATECHANGE(91, "登机口变更"),
    SECURITYCHECKED(101, "已安检"),
    PROVIDERBEFORE45MIN(111, "起飞前45分钟兜底"),
    PROVIDERBEFORE2H(141, "起飞前2小时兜底"),
    PROVIDERBEFORE5H(171, "起飞前5小时兜底"),
    TERMINALCHANGE(121, "航站楼变更"),
    CHECKEDIN(131, "已值机"),
    ONLINEOPENED(151, "线上值机已开放"),
    BOOKOPENED(161, "预约值机已开放"),
    TICKETBUYED(191, "购票成功"),
    WAITGO(181, "待出行"),
    TODAYGO(187, "今天出发"),
    TOMORROWGO(188, "明天出发"),
    NEXTTOMORROWGO(190, "后天出发"),
    POLICY_TYPENONE(1000, "兜底策略");

    /**
     * @see PolicyIntType
     */
    public int subState;
    public String desc;

    PolicyType(int substate, String desc) {
        this.subState = substate;
        this.desc = desc;
    }

    /**
     * Matches the exact, case-sensitive constant name; null or unknown names, such as "arrive",
     * give POLICY_TYPENONE instead of an exception.
     */
    public static PolicyType fromName(String name) {
        PolicyType[] types = PolicyType.values();
        for (PolicyType type : types) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return POLICY_TYPENONE;
    }
}
