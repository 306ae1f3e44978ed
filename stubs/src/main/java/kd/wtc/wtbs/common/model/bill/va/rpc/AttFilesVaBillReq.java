/*
 * Stand-in for the attendance base service's request for the leave bills of some attendance files
 * in a date range, in a given bill state.
 */
package kd.wtc.wtbs.common.model.bill.va.rpc;

import java.util.Date;
import java.util.List;

public class AttFilesVaBillReq {

    private List<Long> attFileBoIds;
    private Date startDate;
    private Date endDate;
    private BILL_STATE billStateEnum;

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BILL_STATE getBillStateEnum() {
        return billStateEnum;
    }

    public void setBillStateEnum(BILL_STATE billStateEnum) {
        this.billStateEnum = billStateEnum;
    }

    public enum BILL_STATE {
        VALIDATED,
        AUDITING_OR_VALIDATED
    }
}
