package itemview;

/**
 * A list item holder whose exposure state is tracked; KNRecyclerAdapter tells it when its view is
 * recycled so it can drop what it bound.
 */
public interface ExposeTarget {

    void onViewRecycled();
}
