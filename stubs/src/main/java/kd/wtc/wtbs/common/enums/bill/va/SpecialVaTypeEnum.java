/*
 * Stand-in for the attendance base service's special leave types.
 */
package kd.wtc.wtbs.common.enums.bill.va;

public enum SpecialVaTypeEnum {

    LACTATION_TYPE("A");

    public final String vaType;

    SpecialVaTypeEnum(String vaType) {
        this.vaType = vaType;
    }
}
