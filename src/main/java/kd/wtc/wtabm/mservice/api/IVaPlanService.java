/*
 * Declares the lookup of the leave plan and its rule for each attendance file and date pair.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;

/**
 * @Description 假期规划服务接口
 */
public interface IVaPlanService {

    List<VaPlanRuleResp> getVaPlanAndRule(List<VaPlanRuleQuery> vaPlanRuleParams);
}
