// Stand-in for the ROM font engine hook that is primed before variable fonts are built from files
// (part of the maker's system, absent off-device). Without that engine there is nothing to prime.
package t7;

public class IxriNex {

    public static void prepare() {
    }
}
