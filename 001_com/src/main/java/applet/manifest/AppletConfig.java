/*
 * Holds one applet's parsed manifest root element and a string map of named values, both filled by
 * AppletManager2 on a worker thread and read by key afterwards.
 */
package applet.manifest;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * applet配置信息
 */
public class AppletConfig {
    private Element manifestElement;
    /**
     * A later put with the same key overwrites the earlier value, and getValue returns null for an
     * absent key.
     */
    private HashMap<String, String> values = new HashMap<String, String>();

    public String getValue(String key) {
        return values.get(key);
    }

    public Element getManifestElement() {
        return manifestElement;
    }

    public void putValue(final String key, final String value) {
        values.put(key, value);
    }

    public void setManifestElement(Element element) {
        manifestElement = element;
    }
}
