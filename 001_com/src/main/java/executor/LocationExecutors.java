package executor;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.LocationCollectionsNetSource;

/** Runs the collections page's queries of the user's collected places (one source for all pages). */
public class LocationExecutors {

    private static final LocationCollectionsNetSource EXECUTOR = new LocationCollectionsNetSource();

    public static LocationCollectionsNetSource getExecutor() {
        return EXECUTOR;
    }
}
