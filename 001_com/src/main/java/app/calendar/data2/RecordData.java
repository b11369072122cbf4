/*
 * Holds a record code, four day arrays and a SparseArray of extras in final fields. Three of the
 * arrays have getters that give an empty array in place of null, and the three core getters return
 * those same arrays.
 */
package app.calendar.data2;

import android.util.SparseArray;

public class RecordData {
	public final int code;
	public final int[] holidays;
	public final int[] workDays;
	public final int[] restDays;
	public final int[] shiftDays;
	public final SparseArray extras;

	public RecordData(int code, int[] holidays, int[] workDays, int[] restDays, int[] shiftDays, SparseArray extras) {
		this.code = code;
		this.holidays = holidays;
		this.workDays = workDays;
		this.restDays = restDays;
		this.shiftDays = shiftDays;
		this.extras = extras;
	}

    public int[] getRestDays() {
        // A null field yields a new empty array on each call, so callers can loop over the result
        // without a null check.
        return restDays == null ? new int[] {} : restDays;
    }

    public int[] getWorkDays() {
        return workDays == null ? new int[] {} : workDays;
    }

    public int[] getShiftDays() {
        return shiftDays == null ? new int[] {} : shiftDays;
    }

    /**
     * Returns exactly what getWorkDays returns, including its empty array for null. The middle and
     * big getters likewise pass on rest days and shift days.
     */
    public int[] getLittleCores() {
        return getWorkDays();
    }

    public int[] getMiddleCores() {
        return getRestDays();
    }

    public int[] getBigCores() {
        return getShiftDays();
    }
}
