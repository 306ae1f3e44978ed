/*
 * Implements the leave-plan service by passing the query list to a newly created
 * VaPlanQueryService and returning its plan and rule responses.
 */
package kd.wtc.wtabm.mservice;

import java.util.List;

import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;
import kd.wtc.wtabm.business.vaplan.VaPlanQueryService;
import kd.wtc.wtabm.mservice.api.IVaPlanService;

/**
 * @Description 假期规划服务实现
 */
public class VaPlanServiceImpl implements IVaPlanService {

    @Override
    public List<VaPlanRuleResp> getVaPlanAndRule(List<VaPlanRuleQuery> vaPlanRuleParams) {
        // No state is kept between calls, because a fresh query service is created each time and
        // its result is returned directly.
        VaPlanQueryService vaPlanQueryService = new VaPlanQueryService();
        return vaPlanQueryService.getVaPlanAndRule(vaPlanRuleParams);
    }
}
