/*
 * Stand-in for the attendance base service's shift response: per attendance file and day, the
 * shift's start and end time.
 */
package kd.wtc.wtbs.common.model.evaluation;

import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DutyShiftResponse {

    private final Map<Long, Map<LocalDate, Date[]>> shifts = new HashMap<>();

    public void addShift(long attFileBoId, LocalDate day, Date start, Date end) {
        shifts.computeIfAbsent(attFileBoId, key -> new HashMap<>()).put(day, new Date[] {start, end});
    }

    /**
     * The start and end of the file's shift on that day, or null without a shift.
     */
    public Date[] getShift(long attFileBoId, LocalDate day) {
        return shifts.getOrDefault(attFileBoId, new HashMap<>()).get(day);
    }
}
