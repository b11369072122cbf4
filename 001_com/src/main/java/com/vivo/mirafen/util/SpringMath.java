/*
 * Settling-time helpers for spring animations, computed from a stiffness and a resonance value.
 */
package com.vivo.mirafen.util;

public class SpringMath {
    public static float inverseOnePlus(float resonance) {
        // Guards against dividing by zero at -1 and returns 0 there instead of infinity.
        if (resonance == -1.0F)
            return 0.0F;
        else
            return 1.0F / (resonance + 1.0F);
    }

    public static float computeSettlingTime(float stiffness, float resonance) {
        float resonanceInverseOnePlus = inverseOnePlus(resonance);
        if ((resonanceInverseOnePlus == 0.0F) || (stiffness == 0.0F))
            return 0.0F;
        // Resonance in (-1, 0] gives a factor of at least 1 and takes this branch, so stiffness 1
        // gives about 9.06. Resonance 1 with stiffness 1 takes the log branch instead, giving
        // about 12.72.
        if (resonanceInverseOnePlus >= 1.0F)
            return (float) (6.283185307179586D / (Math.log(2.0D) * (double)stiffness));
        else
            return (float) (Math.log((double)(resonanceInverseOnePlus / ((float) Math.sqrt(1.0F - resonanceInverseOnePlus * resonanceInverseOnePlus) * 0.001D))) / (double)(resonanceInverseOnePlus * stiffness));
    }

    public static float computeSettlingTimeSquared(float damping, float dampingRatio) {
        float settlingTimeSquared = computeSettlingTime(damping, dampingRatio);
        return settlingTimeSquared * settlingTimeSquared;
    }
}
