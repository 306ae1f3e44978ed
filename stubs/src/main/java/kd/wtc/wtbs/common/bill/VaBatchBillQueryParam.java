/*
 * Stand-in for the attendance base service's batch leave bill query: a single
 * bill query plus the permission checked on the batch bills.
 */
package kd.wtc.wtbs.common.bill;

public class VaBatchBillQueryParam {

    private VaBillQueryParam singleQueryParam;
    private BillPermQueryParam billPermQueryParam;

    public VaBillQueryParam getSingleQueryParam() {
        return singleQueryParam;
    }

    public void setSingleQueryParam(VaBillQueryParam singleQueryParam) {
        this.singleQueryParam = singleQueryParam;
    }

    public BillPermQueryParam getBillPermQueryParam() {
        return billPermQueryParam;
    }

    public void setBillPermQueryParam(BillPermQueryParam billPermQueryParam) {
        this.billPermQueryParam = billPermQueryParam;
    }
}
