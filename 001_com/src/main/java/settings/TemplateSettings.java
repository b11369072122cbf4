package settings;

import com.quadedor.vv.uploader.minecollections.viewmodel.model.TemplateCollectionsNetSource;

/** Where the collections page fetches the user's collected templates. */
public class TemplateSettings {

    public static TemplateCollectionsNetSource getQueryConfig() {
        return new TemplateCollectionsNetSource();
    }
}
