/*
 * Keeps cached responses in concurrent maps, one lookup keyed by request key and one that records
 * which keys belong to each group, and clear empties both maps.
 */
package webutil;

import java.util.concurrent.ConcurrentHashMap;

import net.rentarex.StringTriple;

public class ResponseCache {

    private final ConcurrentHashMap<String, StringTriple> cachedStaticResponse = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, StringTriple>> dependencyTree = new ConcurrentHashMap<>();

    public void clear() {
        cachedStaticResponse.clear();
        dependencyTree.clear();
    }

    public StringTriple get(String key) {
        return cachedStaticResponse.get(key);
    }

    public boolean hasGroup(String groupId) {
        return dependencyTree.get(groupId) != null;
    }

    /**
     * The triple goes into both maps. A group's inner map is created on the first put that names
     * that group, and only from then on does hasGroup return true for it.
     */
    public void put(String key, String group, StringTriple triple) {
        cachedStaticResponse.put(key, triple);
        ConcurrentHashMap<String, StringTriple> objsInGroup = dependencyTree.get(group);
        if(objsInGroup == null) {
            objsInGroup = new ConcurrentHashMap<>();
            dependencyTree.put(group, objsInGroup);
        }
        objsInGroup.put(key, triple);
    }

}
