/*
 * Checks the single leave-bill service: default filtering by file, status and dates, discarding a
 * file's bills, narrowing by duty day, and permission limits by organisation.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDBizException;
import kd.wtc.wtabm.mservice.api.IVaBillService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import stub.Host;

class VaBillServiceTest extends ServiceTestBase {

    private final IVaBillService service = service("IVaBillService");

    /**
     * Null strings leave the dates unset, so the query is open on that side.
     */
    private static VaBillQueryParam param(String start, String end) {
        VaBillQueryParam param = new VaBillQueryParam();
        param.setStartDate(start == null ? null : date(start));
        param.setEndDate(end == null ? null : date(end));
        return param;
    }

    @Test
    void defaultQueryFiltersByFileStatusAndDates() {
        VaBillQueryParam param = param("2024-03-05", "2024-03-10");
        param.setAttFileBoIds(Collections.singletonList(400L));
        // Default statuses give VA-0001 and VA-0003 for file 400 between 03-05 and 03-10.
        assertEquals(Arrays.asList("VA-0001", "VA-0003"), billNos(service.defaultQuery(param)));
        param.setBillStatusVal(Collections.singletonList("C"));
        // Asking for status C alone drops VA-0003.
        assertEquals(Collections.singletonList("VA-0001"), billNos(service.defaultQuery(param)));
    }

    @Test
    void discardBillTakesTheFilesBillsOutOfQueries() {
        service.discardBill(Collections.singletonList(400L));
        // After file 400's bills are discarded, an unfiltered query returns only the other file's
        // bills.
        assertEquals(Arrays.asList("VA-0002", "VA-0004"), billNos(service.defaultQuery(param(null, null))));
    }

    @Test
    void queryRealTimeByDutyDateKeepsBillsOnTheDaysAndRestoresTheDates() {
        VaBillQueryParam param = param("2024-03-06", "2024-03-06");
        // Selecting only billno is enough for billNos.
        param.setProperties("billno");
        assertEquals(Collections.singletonList("VA-0002"), billNos(service.queryRealTimeByDutyDate(param)));
        // The caller's dates still read 03-06 after the call.
        assertEquals(date("2024-03-06"), param.getStartDate());
        assertEquals(date("2024-03-06"), param.getEndDate());
    }

    @Test
    void realTimeFilterReadsDetailRowsBeforeEntryDates() {
        Host.load("{\"wtabm_vaapply\": [{\"id\": 1, \"billno\": \"N-1\", \"billstatus\": \"C\", \"startdate\": \"2024-03-20\","
            + " \"enddate\": \"2024-03-21\", \"entryentity\": [{\"entrystartdate\": \"2024-03-20\","
            + " \"entryenddate\": \"2024-03-21\", \"vadetailentry\": [{\"vaentrystarttime\": \"2024-03-20 22:00\","
            + " \"vaentryendtime\": \"2024-03-20 23:00\"}]}]}]}");
        // The entry runs until 03-21, but its only detail ends on 03-20 at 23:00, so a window
        // ending on 03-20 keeps the bill.
        assertEquals(Collections.singletonList("N-1"), billNos(service.queryRealTimeByDutyDate(param("2024-03-19", "2024-03-20"))));
        // A window starting on 03-21 drops it, because detail rows are checked before entry dates.
        assertEquals(Collections.emptyList(), billNos(service.queryRealTimeByDutyDate(param("2024-03-21", "2024-03-22"))));
        // A missing end date makes the call throw KDBizException.
        assertThrows(KDBizException.class, () -> service.queryRealTimeByDutyDate(param("2024-03-21", null)));
    }

    @Test
    void getDefaultPermIsTheCurrentUsersOnTheLeaveBill() {
        RequestContext.get().setCurrUserId(2L);
        // The default permission uses the current user, the leave-bill entity and the "org" key.
        BillPermQueryParam perm = service.getDefaultPerm();
        assertEquals(Long.valueOf(2L), perm.getUserId());
        assertEquals("wtabm_vaapply", perm.getEntityNumber());
        assertEquals("org", perm.getOrgKey());
    }

    @Test
    void permissionLimitsBillsToTheUsersOrganisations() {
        VaBillQueryParam param = param(null, null);
        param.setBillPermQueryParam(new BillPermQueryParam(1L, "wtam", "wtabm_vaapply", "org", "", null));
        // User 1 sees all five sample bills, user 2 sees the three in its organisation, and user 9
        // sees none.
        assertEquals(5, service.defaultQuery(param).size());
        param.setBillPermQueryParam(new BillPermQueryParam(2L, "wtam", "wtabm_vaapply", "org", "", null));
        List<String> orgOneBills = billNos(service.defaultQuery(param));
        assertEquals(Arrays.asList("VA-0001", "VA-0003", "VA-0005"), orgOneBills);
        param.setBillPermQueryParam(new BillPermQueryParam(9L, "wtam", "wtabm_vaapply", "org", "", null));
        assertEquals(0, service.defaultQuery(param).size());
    }
}
