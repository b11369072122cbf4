/*
 * Common base for ad loaders; subclasses start their request in load().
 */
package ad.feed;

public abstract class BaseThirdAdLoader {

    public abstract void load();
}
