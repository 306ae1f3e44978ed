/*
 * Finds, for each attendance file and date asked for, the leave plan covering that date together
 * with the plan's rule. It returns one response per query, in input order.
 */
package kd.wtc.wtabm.business.vaplan;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;

/**
 * @Description 假期规划查询
 */
public class VaPlanQueryService {

    /**
     * 每个查询对应档案在该日期所在的假期规划及其规则，没有时两者为空
     */
    public List<VaPlanRuleResp> getVaPlanAndRule(List<VaPlanRuleQuery> queries) {
        // One helper serves every query in the loop.
        HRBaseServiceHelper vaPlanHelper = new HRBaseServiceHelper("wtabm_vaplan");
        List<VaPlanRuleResp> result = new ArrayList<>(queries.size());
        // Each query runs its own load, so the number of database calls grows with the number of
        // queries.
        for (VaPlanRuleQuery query : queries) {
            // The date must fall inside the plan, with both the start date and the end date
            // inclusive.
            QFilter filter = new QFilter("attfile", "=", query.getAttFileBoId())
                .and("startdate", "<=", query.getDate())
                .and("enddate", ">=", query.getDate());
            DynamicObject[] plans = vaPlanHelper.loadDynamicObjectArray(filter.toArray());
            // When no plan covers the date, the response carries null for both plan and rule; when
            // several do, only the first returned is used.
            DynamicObject vaPlan = plans.length == 0 ? null : plans[0];
            VaPlanRuleResp resp = new VaPlanRuleResp();
            resp.setAttFileBoId(query.getAttFileBoId());
            resp.setDate(query.getDate());
            resp.setVaPlan(vaPlan);
            // The rule is read from the loaded plan's "rule" property.
            resp.setRule(vaPlan == null ? null : (DynamicObject) vaPlan.get("rule"));
            result.add(resp);
        }
        return result;
    }
}
