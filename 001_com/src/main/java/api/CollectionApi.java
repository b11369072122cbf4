package api;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.AggregationCollectionsNetSource;

/** Where the collections page fetches the user's collected aggregations. */
public class CollectionApi {

    public static AggregationCollectionsNetSource aggregationCollectionsQuery() {
        return new AggregationCollectionsNetSource();
    }
}
