/*
 * Runs the leave-bill service implementation against the sample data. It covers effective entries
 * per file, bill presence per file and per person row, each bill's form, bills grouped per person
 * with their batch bill, nursing-leave ranges built from shifts, detail-row responses and the
 * time-window queries. Several tests load an extra bill with Host.load before calling the service.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtbs.common.model.bill.va.VaBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillSubEntryVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttFilesVaBillReq;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.wtabm.common.entity.VacationReqDto;
import kd.wtc.wtbs.wtabm.common.entity.VacationRspDto;
import stub.Host;

class VaApplyBillServiceImplTest extends ServiceTestBase {

    /**
     * Typed as the implementation because getVaBillInfoByAttPersons, used below, is not declared
     * on IVaApplyBillService.
     */
    private final VaApplyBillServiceImpl service = service("IVaApplyBillService");

    /**
     * Builds one row to check: its id keys the result, and the person and dates are what gets
     * matched.
     */
    private static PersonHasBillVo person(long id, long personId, String start, String end) {
        PersonHasBillVo vo = new PersonHasBillVo();
        vo.setId(id);
        vo.setAttPersonId(personId);
        vo.setStartDate(date(start));
        vo.setEndDate(date(end));
        return vo;
    }

    /**
     * A null start is passed through so that the last test can check the error.
     */
    private static AttFilesVaBillReq filesReq(long attFileBoId, String start, String end, AttFilesVaBillReq.BILL_STATE state) {
        AttFilesVaBillReq req = new AttFilesVaBillReq();
        req.setAttFileBoIds(Collections.singletonList(attFileBoId));
        req.setStartDate(start == null ? null : date(start));
        req.setEndDate(date(end));
        req.setBillStateEnum(state);
        return req;
    }

    private static List<String> ranges(List<VaBillSubEntryVo> subEntries) {
        // %tF prints the start date, %<tR reuses the start for its time, and %tR prints the end
        // time, giving for example "2024-03-11 09:00-10:00".
        return subEntries.stream().map(sub -> String.format("%tF %<tR-%tR", sub.getStartDateTime(), sub.getEndDateTime()))
            .collect(Collectors.toList());
    }

    @Test
    void getVaApplyBillListsEffectiveEntriesInOrder() {
        // File 400 has two effective bills in March; the first, VA-0001, is annual leave on the
        // wtabm_vaapply form with an apply time of 2.
        List<EffectiveEntityVo> vos = service.getVaApplyBill(400L, date("2024-03-01"), date("2024-03-31"));
        assertEquals(Arrays.asList("VA-0001", "VA-0005"), vos.stream().map(EffectiveEntityVo::getBillno).collect(Collectors.toList()));
        assertEquals("年假", vos.get(0).getChildType());
        assertEquals("wtabm_vaapply", vos.get(0).getFormId());
        assertEquals(new BigDecimal(2), vos.get(0).getApplyTime());
    }

    @Test
    void getVaApplyBillKeepsToTheUsersOrganisations() {
        // User 2 sees no bill of file 401 but both bills of file 400, so organisation permission
        // applies here too.
        RequestContext.get().setCurrUserId(2L);
        assertEquals(0, service.getVaApplyBill(401L, date("2024-03-01"), date("2024-03-31")).size());
        assertEquals(2, service.getVaApplyBill(400L, date("2024-03-01"), date("2024-03-31")).size());
    }

    @Test
    void hasVaBillTellsWhichFilesHaveBillsFromTheDate() {
        Map<Long, Boolean> expected = new HashMap<>();
        expected.put(400L, true);
        expected.put(401L, false);
        // On 03-13 file 400 is true and file 401 false; on 03-15 the map is empty rather than
        // holding false values.
        assertEquals(expected, service.hasVaBill(Arrays.asList(400L, 401L), date("2024-03-13")));
        assertEquals(Collections.emptyMap(), service.hasVaBill(Arrays.asList(400L, 401L), date("2024-03-15")));
        // A morning half day ("0") counts like the other untimed start methods.
        Host.load("{\"wtabm_vaapply\": [{\"id\": 1, \"attfile\": {\"id\": 401}, \"billstatus\": \"C\", \"entryentity\": [{"
            + "\"entrystartmethod\": \"0\", \"entrystartdate\": \"2024-09-02\", \"entryenddate\": \"2024-09-02\"}]}]}");
        // Queried from 09-01, the day before the entry, file 401 is reported as having a bill.
        assertEquals(Collections.singletonMap(401L, true), service.hasVaBill(Collections.singletonList(401L), date("2024-09-01")));
    }

    @Test
    void hasVaBillReadsOwnDateForTimedEntries() {
        Host.load("{\"wtabm_vaapply\": [{\"id\": 1, \"attfile\": {\"id\": 403}, \"billstatus\": \"C\", \"entryentity\": [{"
            + "\"entrystartmethod\": \"3\", \"entrystartdate\": \"2024-03-20 22:00\", \"entryenddate\": \"2024-03-21 02:00\","
            + " \"owndate\": \"2024-03-20\"}]}]}");
        // The entry starts at 22:00 and ends at 02:00 the next day, yet the plain date 03-20
        // matches it through its own date.
        assertEquals(Collections.singletonMap(403L, true), service.hasVaBill(Collections.singletonList(403L), date("2024-03-20")));
        // The same day at 12:00 gives an empty map, so the time in the query date matters.
        assertEquals(Collections.emptyMap(), service.hasVaBill(Collections.singletonList(403L), date("2024-03-20 12:00")));
    }

    @Test
    void getVaApplyBillTypeGivesEachBillsForm() {
        Map<Long, String> expected = new HashMap<>();
        expected.put(1000L, "wtabm_vaapply");
        expected.put(1001L, "wtabm_vaapplyself");
        // Each known bill maps to its form, and the unknown id 9 is left out.
        assertEquals(expected, service.getVaApplyBillType(Arrays.asList(1000L, 1001L, 9L)));
    }

    @Test
    void personHasVaBillMarksRowsWithOverlappingBills() {
        PersonHasBillVo noEnd = person(3L, 500L, "2024-03-01", "2024-03-04");
        noEnd.setEndDate(null);
        // Row 2's person has no overlapping bill and row 3 has no end date; only row 1 appears in
        // the result.
        assertEquals(Collections.singletonMap(1L, true), service.personHasVaBill(Arrays.asList(
            person(1L, 500L, "2024-03-01", "2024-03-04"), person(2L, 501L, "2024-03-07", "2024-03-10"), noEnd)));
    }

    @Test
    void personHasVaBillCountsBothBoundsInclusive() {
        Map<Long, Boolean> result = service.personHasVaBill(Arrays.asList(person(1L, 501L, "2024-03-01", "2024-03-06"),
            person(2L, 500L, "2024-03-05", "2024-03-06"), person(3L, 501L, "2024-03-13", "2024-03-20")));
        // Rows 1 and 2 are true, and row 3, which starts on 03-13, is absent.
        assertEquals(2, result.size());
        assertEquals(true, result.get(1L));
        assertEquals(true, result.get(2L));
    }

    @Test
    void getVaBillsByAttPersonsGroupsBillsWithTheirBatchBill() {
        AttPersonVaBillReq req = new AttPersonVaBillReq();
        req.setAttPersonId(501L);
        req.setStartDate(date("2024-03-01"));
        req.setEndDate(date("2024-03-31"));
        // Person 501 has two bills in the window, and VA-0004's first entry carries its batch bill
        // BVA-0001 as a loaded object.
        List<VaBillVo> bills = service.getVaBillsByAttPersons(Collections.singletonList(req)).get(501L);
        VaBillVo batchSingle = bills.stream().filter(bill -> "VA-0004".equals(bill.getBillNo())).findFirst().get();
        assertEquals(2, bills.size());
        assertEquals("BVA-0001", batchSingle.getEntryEntities().get(0).getBatchBillDy().getString("billno"));
        // Each person's bills come newest first.
        req.setAttPersonId(500L);
        assertEquals(Arrays.asList("VA-0005", "VA-0003", "VA-0001"), service.getVaBillsByAttPersons(Collections.singletonList(req))
            .get(500L).stream().map(VaBillVo::getBillNo).collect(Collectors.toList()));
    }

    @Test
    void breastfeedingRangesFollowTheShifts() {
        // A go-early entry of 30 minutes; there is no shift on 2024-03-13.
        Host.load("{\"wtabm_vaapply\": [{\"id\": 1, \"billno\": \"N-1\", \"attfile\": {\"id\": 401}, \"personid\": {\"id\": 501},"
            + " \"billstatus\": \"C\", \"startdate\": \"2024-03-11\", \"enddate\": \"2024-03-13\", \"entryentity\": [{"
            + "\"entrystartdate\": \"2024-03-11\", \"entryenddate\": \"2024-03-13\", \"specialvatype\": \"A\","
            + " \"specialvamethod\": {\"id\": 1002}, \"specialextjson\": \"{\\\"minutes\\\": 30}\","
            + " \"vadetailentry\": [{\"vaentrystarttime\": \"2024-03-11 17:00\", \"vaentryendtime\": \"2024-03-11 18:00\"}]}]}]}");
        AttPersonVaBillReq req = new AttPersonVaBillReq();
        req.setAttPersonId(501L);
        req.setStartDate(date("2024-03-11"));
        req.setEndDate(date("2024-03-13"));
        // Each bill's first entry is turned into readable ranges, keyed by bill number.
        Map<String, List<String>> ranges = service.getVaBillsByAttPersons(Collections.singletonList(req)).get(501L).stream()
            .collect(Collectors.toMap(VaBillVo::getBillNo, bill -> ranges(bill.getEntryEntities().get(0).getVaSubEntryVoList())));
        // VA-0004 has one-hour ranges on 03-11 and 03-12 only.
        assertEquals(Arrays.asList("2024-03-11 09:00-10:00", "2024-03-12 08:30-09:30"), ranges.get("VA-0004"));
        // N-1's stored detail of 17:00 to 18:00 does not appear. Each day instead gets its last 30
        // minutes before shift ends at 18:00 and 17:30. 03-13 has no shift and gets no range.
        assertEquals(Arrays.asList("2024-03-11 17:30-18:00", "2024-03-12 17:00-17:30"), ranges.get("N-1"));
    }

    @Test
    void getVaBillInfoByAttPersonsGivesEntriesWithDetailRows() {
        VacationReqDto req = new VacationReqDto();
        req.setPersonList(Collections.singletonList(501L));
        req.setStartDate(date("2024-03-01"));
        req.setEndDate(date("2024-03-31"));
        // Responses are keyed by bill number, so a bill that answered twice would make toMap
        // throw.
        Map<String, VacationRspDto> rsps = service.getVaBillInfoByAttPersons(req).stream()
            .collect(Collectors.toMap(VacationRspDto::getBillNo, rsp -> rsp));
        assertEquals(2, rsps.size());
        assertEquals(Long.valueOf(1103L), rsps.get("VA-0004").getEntryId());
        // The second detail of VA-0004 starts at 09:00 on 03-12, while getVaBillsByAttPersons
        // gives 08:30 for that day.
        assertEquals(date("2024-03-12 09:00"), rsps.get("VA-0004").getVaSubBillInfoEntryList().get(1).getStartDate());
        // A bill without details answers with a null list, not an empty one.
        assertEquals(null, rsps.get("VA-0002").getVaSubBillInfoEntryList());
        // A bill that starts on the end date is included.
        req.setPersonList(Collections.singletonList(500L));
        req.setEndDate(date("2024-03-14"));
        assertEquals(Arrays.asList("VA-0001", "VA-0003", "VA-0005"), service.getVaBillInfoByAttPersons(req).stream()
            .map(VacationRspDto::getBillNo).sorted().collect(Collectors.toList()));
    }

    @Test
    void getVaBillsWithTimeGivesEffectiveEntriesInThePeriod() {
        VaBillsWithTimeInfoParam param = new VaBillsWithTimeInfoParam();
        param.setAttFileBoIds(Collections.singletonList(400L));
        param.setStartDate(date("2024-03-05"));
        param.setEndDate(date("2024-03-31"));
        List<VaBillDto> dtos = service.getVaBillsWithTime(param);
        // Only file 400's effective bills in the window come back, and they are sorted before
        // comparing.
        assertEquals(Arrays.asList("VA-0001", "VA-0005"), dtos.stream().map(VaBillDto::getBillNo).sorted().collect(Collectors.toList()));
        // The vacation type id is carried into the DTO.
        assertEquals(Long.valueOf(300L), dtos.get(0).getVacationTypeId());
    }

    @Test
    void getVaBillInfoByAttFileBoidsGivesLactationEntriesTheirRanges() {
        Map<Long, List<VaBillVo>> bills = service.getVaBillInfoByAttFileBoids(
            filesReq(401L, "2024-03-11", "2024-03-12", AttFilesVaBillReq.BILL_STATE.VALIDATED));
        VaBillEntryEntityVo entry = bills.get(401L).get(0).getEntryEntities().get(0);
        assertEquals("VA-0004", bills.get(401L).get(0).getBillNo());
        // Through this query the entry's ranges are the same one-hour, shift-based ones as for
        // getVaBillsByAttPersons.
        assertEquals(Arrays.asList("2024-03-11 09:00-10:00", "2024-03-12 08:30-09:30"), ranges(entry.getVaSubEntryVoList()));
    }

    @Test
    void getVaBillInfoByAttFileBoidsValidatedTakesEffectiveBillsOnly() {
        // On 03-07 file 400's bill VA-0003 is not yet effective, so VALIDATED returns an empty
        // map.
        assertEquals(Collections.emptyMap(), service.getVaBillInfoByAttFileBoids(
            filesReq(400L, "2024-03-07", "2024-03-07", AttFilesVaBillReq.BILL_STATE.VALIDATED)));
        Map<Long, List<VaBillVo>> auditing = service.getVaBillInfoByAttFileBoids(
            filesReq(400L, "2024-03-07", "2024-03-07", AttFilesVaBillReq.BILL_STATE.AUDITING_OR_VALIDATED));
        // Allowing bills under audit brings VA-0003 back.
        assertEquals("VA-0003", auditing.get(400L).get(0).getBillNo());
        // A null start date makes the call throw WTCBizException.
        assertThrows(WTCBizException.class,
            () -> service.getVaBillInfoByAttFileBoids(filesReq(400L, null, "2024-03-07", AttFilesVaBillReq.BILL_STATE.VALIDATED)));
    }
}
