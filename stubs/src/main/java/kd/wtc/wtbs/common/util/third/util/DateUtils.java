/*
 * Stand-in for the attendance base service's date utilities: those of commons-lang3.
 */
package kd.wtc.wtbs.common.util.third.util;

public class DateUtils extends org.apache.commons.lang3.time.DateUtils {
}
