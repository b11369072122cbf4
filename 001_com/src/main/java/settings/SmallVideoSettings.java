package settings;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.PropCollectionsNetSource;

/** A detail-page presenter that knows how many videos its list holds in total. */
public interface SmallVideoSettings {

    /** The total number of videos in the list (not only the pages loaded so far). */
    int getTotalCount();

    /** Where the collections page fetches the user's collected props. */
    static PropCollectionsNetSource getQueryConfig() {
        return new PropCollectionsNetSource();
    }
}
