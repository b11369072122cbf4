package pager;

/**
 * Tells a detail page how many shown pages come before a position of its pager (pages that are
 * hidden, e.g. removed items, are not counted).
 */
public interface SecondarySizeProvider {

    int countBefore(int position);
}
