/*
 * Stand-in for the attendance base service's request for the leave bills of
 * one attendance person in a date range.
 */
package kd.wtc.wtbs.common.model.bill.va.rpc;

import java.util.Date;

public class AttPersonVaBillReq {

    private Long attPersonId;
    private Date startDate;
    private Date endDate;

    public Long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(Long attPersonId) {
        this.attPersonId = attPersonId;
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
}
