package render;

/** Something that can be updated. */
public interface Updatable {
  /**
   * Callers invoke this to refresh whatever state the implementation holds.
   */
  void update();
}
