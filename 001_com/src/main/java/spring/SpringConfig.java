package spring;

public class SpringConfig {

   /**
    * After conversion this is tension 230.2 and friction 22, not 40 and 7.
    */
   public static SpringConfig DEFAULT = fromValues(40, 7);
   public double friction;
   public double tension;

   public SpringConfig(double tension, double friction) {
      this.tension = tension;
      this.friction = friction;
   }

   public static SpringConfig fromValues(double tension, double friction) {
      return new SpringConfig(SpringConverter.convertTension(tension), SpringConverter.convertFriction(friction));
   }

   /**
    * A config from the damping ratio and stiffness form of a unit-mass spring: tension is the
    * stiffness and friction is 2 * dampingRatio * sqrt(stiffness), as the snap helpers convert it.
    */
   public static SpringConfig create(double dampingRatio, double stiffness) {
      return new SpringConfig(stiffness, 2 * dampingRatio * Math.sqrt(stiffness));
   }

   @Override
   public String toString() {
      return "tension:" + tension + ", friction:" + friction;
   }
}
