/*
 * Stand-in for the attendance base service's leave time units.
 */
package kd.wtc.wtbs.wtp.enums.vaplan;

public enum BaseSetTimeUnitEnum {

    DATE("day");

    public final String code;

    BaseSetTimeUnitEnum(String code) {
        this.code = code;
    }
}
