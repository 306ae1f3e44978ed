/*
 * Stand-in for the attendance base service's breastfeeding leave methods, by the ids of their
 * specialvamethod base data objects.
 */
package kd.wtc.wtbs.wtp.enums.vaplan;

public enum BaseSetTimeBreastDayTypeEnum {

    COME_LATE(1001L),
    GO_EARLY(1002L);

    public final long id;

    BaseSetTimeBreastDayTypeEnum(long id) {
        this.id = id;
    }
}
