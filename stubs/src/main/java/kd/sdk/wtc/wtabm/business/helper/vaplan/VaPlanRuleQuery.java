/*
 * Stand-in for the attendance SDK's query for the vacation plan and rule of
 * an attendance file on a date.
 */
package kd.sdk.wtc.wtabm.business.helper.vaplan;

import java.util.Date;

public class VaPlanRuleQuery {

    private Long attFileBoId;
    private Date date;

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
