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

   @Override
   public String toString() {
      return "tension:" + tension + ", friction:" + friction;
   }
}
