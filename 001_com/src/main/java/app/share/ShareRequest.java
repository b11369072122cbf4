/*
 * Bundles a share title and any number of tags with a privately kept Context.
 */
package app.share;

import android.content.Context;

public class ShareRequest
{
    private Context context;
    public String title;
    public String[] tags;

    public ShareRequest(Context context, String title, String... tags) {
        this.context = context;
        this.title = title;
        this.tags = tags;
    }
}
