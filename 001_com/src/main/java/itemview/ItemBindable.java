package itemview;

/**
 * A list item holder that KNRecyclerAdapter hands its data and adapter position on every bind.
 */
public interface ItemBindable<T> {

    void bind(T data, int position);
}
