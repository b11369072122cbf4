package plugin.loader;

import android.content.pm.ActivityInfo;

import java.util.List;

/**
 * A broadcast receiver declared by a plugin: its class name and the actions it listens for.
 */
public class ReceiverInfo extends PluginComponentInfo {
    public List<String> actions;

    /**
     * The package parser's ActivityInfo carries no intent filters, so actions stay null here and
     * are filled from the stored record when there is one.
     */
    public static ReceiverInfo fromActivityInfo(ActivityInfo info) {
        ReceiverInfo receiverInfo = new ReceiverInfo();
        receiverInfo.name = info.name;
        return receiverInfo;
    }

    @Override
    public String toString() {
        return "ReceiverInfo{" +
                "name='" + name + '\'' +
                ", actions=" + actions +
                '}';
    }
}
