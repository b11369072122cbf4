package app.event;

/**
 * Posted on the event bus when an app package changes. type is 0 when the package was added, 1
 * when it was replaced (updated) and 2 when it was removed.
 */
public class ApplicationChangeEvent {
    private final String packageName;
    private final int type;

    public ApplicationChangeEvent(String packageName, int type) {
        this.packageName = packageName;
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }
}
