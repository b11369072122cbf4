// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the player config: the registered decoder plans and the id of the default one; addDecoderPlan registers a plan,
// setDefaultPlanId picks the default, and newDefaultDecoder builds the default plan's decoder.
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

public final class PlayerConfig {
    private static final SparseArray<DecoderPlan> PLANS = new SparseArray<>();
    private static volatile int sDefaultPlanId;

    private PlayerConfig() { }

    public static void addDecoderPlan(DecoderPlan plan) {
        if (plan == null) return;
        synchronized (PLANS) { PLANS.put(plan.getIdNumber(), plan); }
    }

    public static void setDefaultPlanId(int planId) { sDefaultPlanId = planId; }

    public static int getDefaultPlanId() { return sDefaultPlanId; }

    public static DecoderPlan getPlan(int planId) {
        synchronized (PLANS) { return PLANS.get(planId); }
    }

    /** A new instance of the default plan's decoder, or null when no such plan is registered. */
    public static BaseInternalPlayer newDefaultDecoder() throws ReflectiveOperationException {
        DecoderPlan plan = getPlan(sDefaultPlanId);
        if (plan == null) return null;
        Object o = Class.forName(plan.getClassPath()).getDeclaredConstructor().newInstance();
        return o instanceof BaseInternalPlayer ? (BaseInternalPlayer) o : null;
    }
}
