package attention;

/** Told the number of users a follows or fans tab holds (tab 0 follows, 1 fans). */
public interface CountListener {

    void updateCount(int tab, int count);
}
