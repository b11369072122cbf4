/*
 * Reads eight integer indexes from one ConfigList when the class loads. Some are exposed under
 * use-based names, and all eight are exposed as a list.
 */
package app.draverio;

import com.vivo.vboostsdk.ConfigList;

import java.util.Arrays;
import java.util.List;

public class BoostIndexes {

    /**
     * Declared before the slots because static fields initialize in textual order; otherwise the
     * slot reads would see null.
     */
    public static final ConfigList indexTable = new ConfigList();

    public static final int slot0 = (int) indexTable.get(0);
    public static final int slot1 = (int) indexTable.get(1);
    public static final int slot2 = (int) indexTable.get(2);
    public static final int slot3 = (int) indexTable.get(3);
    public static final int slot4 = (int) indexTable.get(4);
    public static final int slot5 = (int) indexTable.get(5);
    public static final int slot6 = (int) indexTable.get(6);
    public static final int slot7 = (int) indexTable.get(7);

    // Function indexes by use: cpu-freq boost, process priority, thread priority, cpu info query.
    public static final int CPU_FREQ = slot0;
    public static final int PRCM = slot1;
    public static final int PMGR = slot3;
    public static final int THREAD_PRIORITY = slot4;
    /**
     * Slots 2 and 5 to 7 appear only here; Arrays.asList returns a fixed-size list, so add and
     * remove throw.
     */
    public static final List<Integer> SUPPORTED_INDEXES =
            Arrays.asList(slot0, slot1, slot2, slot3, slot4, slot5, slot6, slot7);
}
