/*
 * Maps each PolicyType to a policy object, creating it on the first request and caching it in a
 * static map so that later requests for the same type get the same instance. Policies such as
 * NorsabexNextTomorrowGoPolicy call it directly to test another stage. Because instances are
 * shared, any fields a policy keeps are seen by all callers of that type.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

import java.util.HashMap;

/**
 * Wholeness：工厂类进行解耦处理<br>
 */
public class NorsabexPolicyFactory {
    public static final String TAG = "NorsabexPolicyFactory";
    /**
     * Lazily filled cache keyed by PolicyType; entries are never removed, so each instance lives
     * as long as the class.
     */
    private static HashMap<PolicyType, AbstractPolicy> maps = new HashMap<>();
    /**
     * Checks the cache first and constructs a policy only on a miss. Example: the first
     * ONLINEOPENED request builds a NorsabexOnlineOpenedPolicy and stores it, and a second request
     * returns that same object without constructing another.
     */
    public static AbstractPolicy getPolicyByPolicyType(int ResponseId, PolicyType key){
        AbstractPolicy policy = maps.get(key);
        if (policy != null){
            return  policy;
        }
        // A key with no case below leaves policy null, so null is returned for that key.
        switch (key){
            case TODAYGO:{
                policy = new NorsabexTodayGoPolicy();
                break;
            }
            case TOMORROWGO: {
                policy = new NorsabexTomorrowGoPolicy();
                break;
            }
            case NEXTTOMORROWGO:{
                policy = new NorsabexNextTomorrowGoPolicy();
                break;
            }
            case WAITGO:{
                policy = new NorsabexWaitGoPolicy();
                break;
            }
            case BOOKOPENED: {
                policy = new NorsabexBookOpenedPolicy();
                break;
            }
            case ONLINEOPENED: {
                policy = new NorsabexOnlineOpenedPolicy();
                break;
            }
            case CHECKEDIN: {
                policy = new NorsabexCheckedInPolicy();
                break;
            }
            case BOARDED: {
                policy = new NorsabexBoardedPolicy();
                break;
            }
            case BOARDSTART: {
                policy = new NorsabexBoardStartPolicy();
                break;
            }
            case BOARDURGE: {
                policy = new NorsabexBoardUrgePolicy();
                break;
            }
            case BOARDEND: {
                policy = new NorsabexBoardEndPolicy();
                break;
            }
            case INFLIGHT: {
                policy = new NorsabexInFlightPolicy();
                break;
            }
            case ARRIVE: {
                policy = new NorsabexArrivePolicy();
                break;
            }
            case PROVIDERBEFORE5H: {
                policy = new NorsabexProvider5HPolicy();
                break;
            }
            case PROVIDERBEFORE2H: {
                policy = new NorsabexProvider2HPolicy();
                break;
            }
            case PROVIDERBEFORE45MIN: {
                policy = new NorsabexProvider45MinPolicy();
                break;
            }
            case DELAY: {
                policy = new NorsabexDelayPolicy();
                break;
            }
            case GATECHANGE: {
                policy = new NorsabexGateChangePolicy();
                break;
            }
            case CAROUSELCHANGE: {
                policy = new NorsabexCarouselChangePolicy();
                break;
            }
            case TERMINALCHANGE: {
                policy = new NorsabexTerminalChangePolicy();
                break;
            }
            case CANCEL: {
                policy = new NorsabexCancelPolicy();
                break;
            }
            case SECURITYCHECKED: {
                policy = new NorsabexSecurityCheckedPolicy();
                break;
            }
            case TICKETBUYED: {
                policy = new NorsabexTicketBuyedPolicy();
                break;
            }

        }

        // Stored after construction; because the lookup above treats a stored null as absent, a
        // key without a case is resolved again on every call.
        maps.put(key, policy);
        return policy;
    }
}
