package event;

/**
 * Posted on the event bus when the launcher workspace moves; cards that listen replay their
 * press-up animation.
 */
public class WorkspaceMoveEvent {
}
