package cache.state;

import java.util.TreeSet;

public class DexLoadListener {


    /**
     * TreeSet keeps tags sorted and unique; adding or looking up a null tag throws
     * NullPointerException.
     */
    private TreeSet tags =new TreeSet();
    /**
     * Returns the live set, so changes by callers affect this object.
     */
    public TreeSet getTags(){
        return tags;
    }

    public void addTag(String tag){
        tags.add(tag);

    }

public void setDebug(boolean isDebug){

}

    public boolean containsTag(String advTag) {
        return tags.contains(advTag);
    }

    /**
     * Names of the dex entries of a zip already handed out by DexFileParser.openDexFile, in the
     * order they were read; finished turns true once no unread entry is left.
     */
    private final java.util.ArrayList<String> loadedDexNames = new java.util.ArrayList<>();
    private volatile boolean finished;

    public java.util.List<String> getLoadedDexNames() {
        return loadedDexNames;
    }

    public boolean isDexLoaded(String name) {
        return loadedDexNames.contains(name);
    }

    public void addLoadedDex(String name) {
        loadedDexNames.add(name);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
