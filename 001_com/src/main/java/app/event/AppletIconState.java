/*
 * Holds a name, a long version and a visible flag from the constructor, plus an ImageView icon
 * that stays null until setIcon.
 */
package app.event;

import android.widget.ImageView;

public class AppletIconState {
    boolean visible;
    ImageView icon;
    String name;
    long nowVersion;

    public AppletIconState(String name, long version, boolean visible) {
        this.name = name;
        this.nowVersion = version;
        this.visible = visible;
    }

    /**
     * Returns the version passed to the constructor, not a separately recorded time.
     */
    public long getUpdatedAt() {
        return this.nowVersion;
    }

    public ImageView getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public void setIcon(ImageView imageView) {
        this.icon = imageView;
    }
}
