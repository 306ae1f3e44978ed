/*
 * Stand-in for the attendance base service's date utilities, in the system time zone.
 */
package kd.wtc.wtbs.common.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateUtils;

public final class WTCDateUtils {

    private WTCDateUtils() {
    }

    public static Date addDays(Date date, int days) {
        return DateUtils.addDays(date, days);
    }

    public static LocalDate toLocalDate(Date date) {
        // Through the millis, as java.sql.Date does not support toInstant().
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * 23:59:59.000 of the date's day.
     */
    public static Date getDayEndTime(Date date) {
        return Date.from(toLocalDate(date).atTime(LocalTime.of(23, 59, 59))
            .atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The earlier date; a null one is ignored.
     */
    public static Date getMinDate(Date a, Date b) {
        return ObjectUtils.min(a, b);
    }

    /**
     * The later date; a null one is ignored.
     */
    public static Date getMaxDate(Date a, Date b) {
        return ObjectUtils.max(a, b);
    }
}
