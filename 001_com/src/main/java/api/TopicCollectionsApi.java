package api;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.TopicCollectionsNetSource;

/** Where the collections page fetches the user's collected topics. */
public class TopicCollectionsApi {

    public static TopicCollectionsNetSource get() {
        return new TopicCollectionsNetSource();
    }
}
