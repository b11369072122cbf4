package fanslist;

/** Told that the fan at position of a list was removed. */
public interface RemoveFanListener {

    void onFanRemoved(int position);
}
