/*
 * Stand-in for the attendance base service's string utilities: those of commons-lang3.
 */
package kd.wtc.wtbs.common.util.third.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
