/*
 * Stand-in for the attendance SDK's vacation plan and rule of an attendance
 * file on a date.
 */
package kd.sdk.wtc.wtabm.business.helper.vaplan;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

public class VaPlanRuleResp {

    private Long attFileBoId;
    private Date date;
    private DynamicObject vaPlan;
    private DynamicObject rule;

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

    public DynamicObject getVaPlan() {
        return vaPlan;
    }

    public void setVaPlan(DynamicObject vaPlan) {
        this.vaPlan = vaPlan;
    }

    public DynamicObject getRule() {
        return rule;
    }

    public void setRule(DynamicObject rule) {
        this.rule = rule;
    }
}
