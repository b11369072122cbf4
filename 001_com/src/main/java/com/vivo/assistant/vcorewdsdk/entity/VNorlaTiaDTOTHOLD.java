/*
 * Groups three constant sets (action keys, a response code and location flags) with one run-time
 * check, isActionMatch, that tests a string against all eleven action keys. The StringDef gives
 * lint the same closed set that isActionMatch checks while the app runs. A new action must go into
 * the StringDef list, the interface constants and the isActionMatch chain together, or the lint
 * check and the run-time check will disagree.
 */
package com.vivo.assistant.vcorewdsdk.entity;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

@Keep
public final class VNorlaTiaDTOTHOLD {

    /**
     * True only for an exact, case-sensitive match with one of the VNorlaTiaAction values; null
     * returns false because Objects.equals(null, x) is false for non-null x.
     */
    public static boolean isActionMatch(String type){
        // The chain stops at the first equal key, so order affects speed only. For example,
        // "switch" matches at the ninth comparison, but "Switch" fails every comparison and
        // returns false.
        return Objects.equals(type,VNorlaTiaAction.ACTION_REQUEST) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_UN_RECOMMEND) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_CLICK) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_BATCH_UNINSTALL) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_ADD_REMOVE) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_PASSIVE_REQUEST) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_COPILOT_REQUEST) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_MIT_REQUEST) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_SWITCH) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_WX_JUMP) ||
                Objects.equals(type,VNorlaTiaAction.ACTION_ASSISTANT_GUIDE);
    }



    /**
     * 推荐请求地址唯一标识
     */

    @StringDef({VNorlaTiaAction.ACTION_REQUEST,
    VNorlaTiaAction.ACTION_BATCH_UNINSTALL,
    VNorlaTiaAction.ACTION_ADD_REMOVE,
    VNorlaTiaAction.ACTION_UN_RECOMMEND,
    VNorlaTiaAction.ACTION_CLICK,
    VNorlaTiaAction.ACTION_PASSIVE_REQUEST,
    VNorlaTiaAction.ACTION_COPILOT_REQUEST,
    VNorlaTiaAction.ACTION_MIT_REQUEST,
    VNorlaTiaAction.ACTION_SWITCH,
    VNorlaTiaAction.ACTION_WX_JUMP,
    VNorlaTiaAction.ACTION_ASSISTANT_GUIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VNorlaTiaAction{

        // Most keys share one content-URI authority and path prefix and differ in the last
        // segment. ACTION_PASSIVE_REQUEST uses the DecisionNotify path instead of
        // AppSuggestConvener.
        String ACTION_REQUEST = "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_REQUEST";
        String ACTION_UN_RECOMMEND = "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_LOSE_INTEREST";
        String ACTION_CLICK = "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_CLICK";
        String ACTION_BATCH_UNINSTALL = "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_BATCH_UNINSTALL";
        String ACTION_ADD_REMOVE = "content://com.vivo.aiengine.decision/AppSuggestConvener/APP_SUGGEST_WIDGET_ADD_REMOVE";
        String ACTION_PASSIVE_REQUEST ="content://com.vivo.aiengine.decision/DecisionNotify/APP_SUGGEST_UPDATE_NOTIFY";
        String ACTION_COPILOT_REQUEST = "content://com.vivo.aiengine.decision/AppSuggestConvener/COPILOT_SUGGEST_REQUEST";
        String ACTION_MIT_REQUEST = "content://com.vivo.aiengine.decision/AppSuggestConvener/MIX_SUGGEST_REQUEST";
        // These three keys are plain strings, not URIs. Matching is exact, so their values must
        // stay identical to the strings callers pass in.
        String ACTION_SWITCH = "switch";
        String ACTION_WX_JUMP = "wx_jump";
        String ACTION_ASSISTANT_GUIDE = "asssisant_app_sugg_guide";
    }


    /**
     * 响应码
     */
    @IntDef(value = {ResponseCode.SUCCESS})
    public @interface ResponseCode{

        // Only 0 is declared, so any nonzero code is outside this set.
        int SUCCESS = 0;
    }


    /**
     * Each location is a power of sixteen, so each sets a single bit and no two share a bit. A
     * combination can therefore be decoded again: for example, LOC_AIE | LOC_ASSISTANT is 0x11,
     * and masking it with 0x10 recovers LOC_AIE. The constants are not declared in numeric order.
     */
    @IntDef(value = { Location.LOC_AIE,Location.LOC_ASSISTANT,Location.LOC_MIRAFEN,Location.LOC_LAUNCHER2,Location.LOC_ASSISTANT_AUTH,
        Location.LOC_POWERSAVE,Location.LOC_LAUNCHERCOPILOT,Location.LOC_ASSISTANT_SWITCH})
    public @interface Location{
        int LOC_MIRAFEN = 0x100;
        int LOC_AIE = 0x10;
        int LOC_ASSISTANT = 0x1;
        int LOC_LAUNCHER2= 0x1000;
        int LOC_ASSISTANT_AUTH = 0x10000;
        int LOC_ASSISTANT_SWITCH = 0x100000;
        int LOC_LAUNCHERCOPILOT = 0x10000000;
        int LOC_POWERSAVE = 0x1000000;      // 省电
    }

}
