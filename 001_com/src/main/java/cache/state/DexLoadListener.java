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
}
