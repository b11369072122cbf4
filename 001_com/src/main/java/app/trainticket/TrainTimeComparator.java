package app.trainticket;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.Comparator;

/**
 * Orders railway tickets by scheduled departure time, earliest first.
 */
public class TrainTimeComparator {
    private static final Comparator<CrgecentTrainBean> DEPARTURE_COMPARATOR = new Comparator<CrgecentTrainBean>() {
        @Override
        public int compare(CrgecentTrainBean o1, CrgecentTrainBean o2) {
            // A null bean compares equal to anything, as in the 12306 card comparator.
            return (o1 == null || o2 == null) ? 0 : Long.compare(o1.departureTime, o2.departureTime);
        }
    };

    public static Comparator<CrgecentTrainBean> getDepartureComparator() {
        return DEPARTURE_COMPARATOR;
    }
}
