/*
 * Checks the batch-bill service: batch bills are found through the single leave bills they
 * contain, narrowed by file, by day and by permission on the batch bill itself.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.wtc.wtabm.mservice.api.IVaBatchBillService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;

class VaBatchBillServiceTest extends ServiceTestBase {

    private final IVaBatchBillService service = service("IVaBatchBillService");

    /**
     * Wraps a single-bill query that carries the file and dates; a null argument leaves that field
     * unset.
     */
    private static VaBatchBillQueryParam param(Long attFileBoId, String start, String end) {
        VaBillQueryParam single = new VaBillQueryParam();
        single.setAttFileBoIds(attFileBoId == null ? null : Collections.singletonList(attFileBoId));
        single.setStartDate(start == null ? null : date(start));
        single.setEndDate(end == null ? null : date(end));
        VaBatchBillQueryParam param = new VaBatchBillQueryParam();
        param.setSingleQueryParam(single);
        return param;
    }

    @Test
    void defaultQueryFindsBatchBillsThroughTheirSingleBills() {
        // File 401's bills lead to BVA-0001, while file 402 is in no batch.
        assertEquals(Collections.singletonList("BVA-0001"), billNos(service.defaultQuery(param(401L, null, null))));
        assertEquals(Collections.emptyList(), billNos(service.defaultQuery(param(402L, null, null))));
    }

    @Test
    void queryRealTimeByDutyDateFiltersTheSingleBillsByDay() {
        // With no file given, only the day decides: 03-14 finds BVA-0001 and 03-09 finds nothing.
        assertEquals(Collections.singletonList("BVA-0001"),
            billNos(service.queryRealTimeByDutyDate(param(null, "2024-03-14", "2024-03-14"))));
        assertEquals(Collections.emptyList(),
            billNos(service.queryRealTimeByDutyDate(param(null, "2024-03-09", "2024-03-09"))));
    }

    @Test
    void getDefaultPermIsTheCurrentUsersOnTheBatchBill() {
        // The default permission takes the current user from the request context and targets the
        // batch entity.
        RequestContext.get().setCurrUserId(2L);
        BillPermQueryParam perm = service.getDefaultPerm();
        assertEquals(Long.valueOf(2L), perm.getUserId());
        assertEquals("wtabm_batchvaapply", perm.getEntityNumber());
    }

    @Test
    void permissionIsCheckedOnTheBatchBillsOnly() {
        // The single bill VA-0005 lies in organisation 100, which user 2 sees; its batch bill
        // does not.
        VaBatchBillQueryParam param = param(400L, "2024-03-14", "2024-03-14");
        // With user 2's permission the batch bill is hidden even though its single bill is
        // visible.
        param.setBillPermQueryParam(new BillPermQueryParam(2L, "wtam", "wtabm_batchvaapply", "org", "", null));
        assertEquals(Collections.emptyList(), billNos(service.queryRealTimeByDutyDate(param)));
        // User 1 sees the batch bill, here through defaultQuery.
        param.setBillPermQueryParam(new BillPermQueryParam(1L, "wtam", "wtabm_batchvaapply", "org", "", null));
        assertEquals(Collections.singletonList("BVA-0001"), billNos(service.defaultQuery(param)));
    }
}
