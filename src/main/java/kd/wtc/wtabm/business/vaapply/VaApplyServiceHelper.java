/*
 * Data access bound to the wtabm_vaapply entity, which the query services fetch as a bean.
 */
package kd.wtc.wtabm.business.vaapply;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Description: 休假申请单数据访问
 */
public class VaApplyServiceHelper extends HRBaseServiceHelper {

    public VaApplyServiceHelper() {
        super("wtabm_vaapply");
    }
}
