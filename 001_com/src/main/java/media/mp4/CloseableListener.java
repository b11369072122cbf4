/*
 * Adds a closed check to MovieListener so waiting code can stop early.
 */
package media.mp4;

public interface CloseableListener extends MovieListener {
    boolean isClosed();
}
