package spring;

public class SpringConverter {

   /**
    * Convert a spring tension value to base tension.
    *
    * @param tension spring tension
    */
   public static double convertTension(double tension) {
      // Zero stays zero instead of mapping to 85.4; otherwise linear, e.g. 40 gives 194 + 10 ×
      // 3.62 = 230.2.
      double newTension = tension == 0 ? 0.0 : (194.0 + (tension - 30.0) * 3.62);
      return newTension;
   }

   /**
    * Convert a spring friction value to base friction.
    *
    * @param friction spring friction
    */
   public static double convertFriction(double friction) {
      // Zero stays zero; otherwise linear, e.g. 7 gives 25 + (7 − 8) × 3 = 22.
      double newFriction = friction == 0 ? 0.0 : (25.0 + (friction - 8.0) * 3.0);
      return newFriction;
   }
}
