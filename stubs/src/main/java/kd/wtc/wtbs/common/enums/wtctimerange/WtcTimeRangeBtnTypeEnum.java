/*
 * Stand-in for the attendance base service's leave methods: half day (morning or afternoon), full
 * day, or a custom time span.
 */
package kd.wtc.wtbs.common.enums.wtctimerange;

public enum WtcTimeRangeBtnTypeEnum {

    HALF_UP("0"),
    HALF_DOWN("1"),
    DAY("2"),
    CUSTOM("3");

    public final String value;

    WtcTimeRangeBtnTypeEnum(String value) {
        this.value = value;
    }
}
