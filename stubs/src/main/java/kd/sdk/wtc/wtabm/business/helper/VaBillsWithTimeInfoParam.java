/*
 * Stand-in for the attendance SDK's query for the leave bills of some
 * attendance files in a date range.
 */
package kd.sdk.wtc.wtabm.business.helper;

import java.util.Date;
import java.util.List;

public class VaBillsWithTimeInfoParam {

    private List<Long> attFileBoIds;
    private Date startDate;
    private Date endDate;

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
}
