/*
 * Stand-in for the attendance base service's leave detail period of a bill
 * entry.
 */
package kd.wtc.wtbs.wtabm.common.entity;

import java.util.Date;

public class VaSubBillInfoEntry {

    private Date startDate;
    private Date endDate;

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

    @Override
    public String toString() {
        return "VaSubBillInfoEntry{startDate=" + startDate
            + ", endDate=" + endDate + "}";
    }
}
