package reveal;

/**
 * Reveals a page's views; its holders are RevealHelper's (RevealController.RevealHolder is the
 * same type).
 */
public class RevealController extends RevealHelper {
}
