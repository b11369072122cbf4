/*
 * Immutable holder for three values of independent types.
 */
package media.mp4;

public class Triple2<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    public Triple2(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
