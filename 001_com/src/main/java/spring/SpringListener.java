package spring;

public interface SpringListener {
   /**
    * Called whenever the spring end value is changed.
    */
   void onEndValueChanged(SpringAnimation animation);

   /**
    * Called whenever the spring system updates.
    */
   void onUpdate(SpringAnimation animation);

   /**
    * This is called when an animation comes to rest. Animations are considered
    * at rest when they are no longer displacing and their velocity is nearly zero.
    */
   void onAtRest(SpringAnimation animation);

   /**
    * Called from advance when the spring leaves rest, before onUpdate in the same pass.
    */
   void onActivate(SpringAnimation animation);
}
