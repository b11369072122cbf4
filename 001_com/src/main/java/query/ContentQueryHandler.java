package query;

import android.content.AsyncQueryHandler;
import android.content.Context;

/** An AsyncQueryHandler on the context's content resolver; subclasses read the results in onQueryComplete. */
public class ContentQueryHandler extends AsyncQueryHandler {
    public ContentQueryHandler(Context context) {
        super(context.getContentResolver());
    }
}
