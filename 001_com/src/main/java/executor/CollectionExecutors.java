package executor;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.MusicCollectionsNetSource;

/** Runs the collections page's query of the user's collected music. */
public class CollectionExecutors {

    public static MusicCollectionsNetSource getExecutor() {
        return new MusicCollectionsNetSource();
    }
}
