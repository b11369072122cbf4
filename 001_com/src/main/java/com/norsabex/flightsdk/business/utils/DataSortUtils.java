/*
 * Supplies one shared comparator that orders flight beans by planned departure time, earliest
 * first, using times from FlightBeanUtils.
 */
package com.norsabex.flightsdk.business.utils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.Comparator;

public class DataSortUtils {

    private static Comparator<NorsabexFlightBean> mDepartTimeComparator = new Comparator<NorsabexFlightBean>() {
        @Override
        public int compare(NorsabexFlightBean o1, NorsabexFlightBean o2) {
            // If either bean is null the pair compares as equal, so no departure time is read.
            if (o1 == null || o2 == null) {
                return 0;
            }
            return Long.compare(FlightBeanUtils.getFlightPlanDepartTimeInMillis(o1), FlightBeanUtils.getFlightPlanDepartTimeInMillis(o2));
        }
    };

    public static Comparator<NorsabexFlightBean> getDataSortComparator() {
        return mDepartTimeComparator;
    }
}
