/*
 * Asks the boost service for the CPU layout: the core count, the small, big and super core id
 * lists, and eight cpuset range strings. It builds a RecordData from them. The answer is stored
 * only if the three core lists add up to cpuNum and every cpuset is non-empty and uses only listed
 * cores. Any mismatch leaves nothing cached, so a later call asks the service again. The null
 * check and the query are not locked together, so two first callers can both query the service.
 */
package boost.service;

import android.os.Bundle;
import android.util.SparseArray;

import app.draverio.BoostIndexes;
import app.calendar.data2.RecordData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Caches RecordData only after a full and consistent response, so failures are queried again next
 * time.
 */
public final class CpuInfoLoader {
    public static volatile RecordData cachedCpuInfo;

    public static RecordData loadCpuInfo() {
        if (cachedCpuInfo != null) {
            return cachedCpuInfo;
        }
        // The request bundle starts empty. DraveRioService.queryBundle adds the caller's app info
        // to it before sending.
        Bundle bundle = DraveRioService.getInstance().queryBundle(BoostIndexes.PRCM, new Bundle());
        if (bundle != null) {
            int cpuNum = bundle.getInt("cpuNum", -1);
            // A missing cpuNum reads as -1. Both -1 and 0 are rejected here.
            if (cpuNum > 0) {
                ArrayList<Integer> cpuList = new ArrayList<>();
                int[] smallCoreIds = bundle.getIntArray("smallCoreList");
                if (smallCoreIds != null && smallCoreIds.length > 0) {
                    cpuList.addAll(Arrays.stream(smallCoreIds).boxed().collect(Collectors.toList()));
                }
                int[] bigCoreIds = bundle.getIntArray("bigCoreList");
                if (bigCoreIds != null && bigCoreIds.length > 0) {
                    cpuList.addAll(Arrays.stream(bigCoreIds).boxed().collect(Collectors.toList()));
                }
                int[] superCoreIds = bundle.getIntArray("superCoreList");
                if (superCoreIds != null && superCoreIds.length > 0) {
                    cpuList.addAll(Arrays.stream(superCoreIds).boxed().collect(Collectors.toList()));
                }
                // cpuList keeps the order small, big, super. An id that appears in two lists still
                // counts twice toward cpuNum.
                if (cpuList.size() == cpuNum) {
                    String[] strings = bundle.getStringArray("cpuSetList");
                    // Exactly eight cpuset strings are required. Slot i of cpuSetList holds the
                    // set parsed from strings[i].
                    if (strings != null && strings.length == 8) {
                        SparseArray<int[]> cpuSetList = new SparseArray<>();
                        try {
                            for (int i = 0; i < 8; i++) {
                                // Each entry is a comma-separated list of "start-end" CPU ranges
                                String cpuSetString = strings[i];
                                String[] fields = cpuSetString.split(",");
                                ArrayList<Integer> cpuSet = new ArrayList<>();
                                for (String string : fields) {
                                    // For example, "0-3,6-7" gives 0,1,2,3,6,7. A field with no
                                    // dash, such as a lone "5", splits into one element and is
                                    // skipped, not added.
                                    String[] fields2 = string.split("-");
                                    if (fields2.length == 2) {
                                        int start = Integer.parseInt(fields2[0]);
                                        int end = Integer.parseInt(fields2[1]);
                                        // If start is greater than end, nothing is added. The
                                        // contains check drops ids that appear again in
                                        // overlapping ranges.
                                        for (int j = start; j <= end; j++) {
                                            if (!cpuSet.contains(Integer.valueOf(j))) {
                                                cpuSet.add(Integer.valueOf(j));
                                            }
                                        }
                                    }
                                }
                                // Returning here skips the cache write, so this query's data is
                                // dropped and the next call asks again.
                                if (cpuSet.size() <= 0 || !cpuList.containsAll(cpuSet)) {
                                    return null;
                                }
                                cpuSetList.put(i, cpuSet.stream().mapToInt(Integer::intValue).toArray());
                            }
                            int[] cpuList2 = cpuList.stream().mapToInt(Integer::intValue).toArray();
                            cachedCpuInfo = new RecordData(cpuNum, cpuList2, smallCoreIds, bigCoreIds, superCoreIds, cpuSetList);
                        } catch (Exception e) {
                            LogUtils2.logError("CpuInfoFunction", e);
                        }
                    }
                }
            }
        }
        return cachedCpuInfo;
    }
}
