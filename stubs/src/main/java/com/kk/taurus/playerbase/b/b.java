// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name of PlayerBase's PlayerConfig: the registered decoder plans and the id of the default one;
// a(plan) registers a plan, a(id) picks the default, and newDefaultDecoder builds the default plan's decoder.
package com.kk.taurus.playerbase.b;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.a_2;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

public final class b {
    private static final SparseArray<a_2> PLANS = new SparseArray<>();
    private static volatile int sDefaultPlanId;

    private b() { }

    public static void a(a_2 plan) {
        if (plan == null) return;
        synchronized (PLANS) { PLANS.put(plan.getIdNumber(), plan); }
    }

    public static void a(int planId) { sDefaultPlanId = planId; }

    public static int getDefaultPlanId() { return sDefaultPlanId; }

    public static a_2 getPlan(int planId) {
        synchronized (PLANS) { return PLANS.get(planId); }
    }

    /** A new instance of the default plan's decoder, or null when no such plan is registered. */
    public static BaseInternalPlayer newDefaultDecoder() throws ReflectiveOperationException {
        a_2 plan = getPlan(sDefaultPlanId);
        if (plan == null) return null;
        Object o = Class.forName(plan.getClassPath()).getDeclaredConstructor().newInstance();
        return o instanceof BaseInternalPlayer ? (BaseInternalPlayer) o : null;
    }
}
