package callback;

import expose.ExposeCallback;

/** A collection page told that one of its rows was taken out of the user's collection. */
public interface CollectionRemoveListener extends ExposeCallback {

    void onItemRemoved(int position);
}
