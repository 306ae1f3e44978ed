/*
 * Stand-in for the attendance base service's string utilities.
 */
package kd.wtc.wtbs.common.util;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class WTCStringUtils {

    private WTCStringUtils() {
    }

    public static String joinOnComma(String[] values) {
        return StringUtils.join(values, ",");
    }

    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return StringUtils.isNotEmpty(value);
    }
}
