/*
 * Tests two lookups that take attendance file 400, using services and dates from ServiceTestBase:
 * the vacation plan and rule query, and the bill-with-time query.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleQuery;
import kd.sdk.wtc.wtabm.business.helper.vaplan.VaPlanRuleResp;
import kd.wtc.wtabm.mservice.api.IVaPlanService;

class VaPlanAndTimeServiceTest extends ServiceTestBase {

    @Test
    void getVaPlanAndRuleGivesThePlanCoveringTheDate() {
        IVaPlanService service = service("IVaPlanService");
        VaPlanRuleQuery covered = new VaPlanRuleQuery();
        covered.setAttFileBoId(400L);
        covered.setDate(date("2024-05-01"));
        VaPlanRuleQuery outside = new VaPlanRuleQuery();
        outside.setAttFileBoId(400L);
        outside.setDate(date("2025-01-01"));
        // The asserts read the answers by index, so they rely on one answer per query, in the
        // order the queries were given: index 0 for 2024-05-01, index 1 for 2025-01-01.
        List<VaPlanRuleResp> resps = service.getVaPlanAndRule(Arrays.asList(covered, outside));
        assertEquals(3000L, resps.get(0).getVaPlan().getLong("id"));
        assertEquals("RULE-01", resps.get(0).getRule().getString("number"));
        // A date no plan covers still gets its own answer, with plan and rule both null, rather
        // than being dropped from the list.
        assertNull(resps.get(1).getVaPlan());
        assertNull(resps.get(1).getRule());
    }

    @Test
    void deprecatedGetVaBillsStaysEmpty() {
        VaBillWithTimeService service = service("VaBillWithTimeService");
        VaBillsWithTimeInfoParam param = new VaBillsWithTimeInfoParam();
        param.setAttFileBoIds(Collections.singletonList(400L));
        param.setStartDate(date("2024-03-01"));
        param.setEndDate(date("2024-03-31"));
        // A real file and the whole of March still give an empty list.
        assertTrue(service.getVaBills(param).isEmpty());
    }
}
