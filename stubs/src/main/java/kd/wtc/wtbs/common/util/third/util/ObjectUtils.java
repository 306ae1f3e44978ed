/*
 * Stand-in for the attendance base service's object utilities: those of commons-lang3.
 */
package kd.wtc.wtbs.common.util.third.util;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
