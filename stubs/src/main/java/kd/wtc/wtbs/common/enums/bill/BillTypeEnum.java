/*
 * Stand-in for the attendance base service's bill types with their display names.
 */
package kd.wtc.wtbs.common.enums.bill;

public enum BillTypeEnum {

    VACATIONBILL("休假");

    private final String billName;

    BillTypeEnum(String billName) {
        this.billName = billName;
    }

    public String getBillName() {
        return billName;
    }
}
