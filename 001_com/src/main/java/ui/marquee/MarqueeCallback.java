package ui.marquee;

/**
 * Listener of a view whose text can scroll as a marquee; the title callbacks of the toolbar extend
 * it. Every callback has a default, so it asks nothing of an implementer.
 */
public interface MarqueeCallback {
}
