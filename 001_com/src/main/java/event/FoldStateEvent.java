package event;

/**
 * Posted when the fold state of a foldable device changes.
 */
public class FoldStateEvent {
}
