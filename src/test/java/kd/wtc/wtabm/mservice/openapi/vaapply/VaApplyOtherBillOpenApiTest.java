/*
 * Tests the batch open API for vacation bills. Each case builds requests from one JSON template
 * plus small changes and sends them in one call. It then checks the result's status and error
 * code, and for each request its 1-based index, bill number and error message. Where saving
 * matters, the test reads back the bills stored for file 400 in April 2024 through
 * IVaApplyBillService, which shows whether a batch was kept or rolled back.
 */
package kd.wtc.wtabm.mservice.openapi.vaapply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.wtc.wtabm.mservice.ServiceTestBase;
import kd.wtc.wtabm.mservice.api.IVaApplyBillService;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;

class VaApplyOtherBillOpenApiTest extends ServiceTestBase {

    private static final String REQUEST = "{'attFileNumber': 'A-0001', 'org': 'ORG-01', 'needHand': '1', 'entryEntity': ["
        + "{'vacationType': '1010_S', 'startMethod': '2', 'startDateStr': '2024-04-01', 'endMethod': '2',"
        + " 'endDateStr': '2024-04-02'}]}";

    private final VaApplyOtherBillOpenApi api = new VaApplyOtherBillOpenApi();

    /**
     * The template request changed by "key=value" pairs separated by ";"; keys of an entry change
     * its only entry.
     */
    private static VaApplyBillReqModel request(String changes) {
        // The template is parsed again on every call, so changes made for one request never reach
        // another.
        JSONObject bill = JSON.parseObject(REQUEST.replace('\'', '"'));
        JSONObject entry = bill.getJSONArray("entryEntity").getJSONObject(0);
        // An empty change string must skip the loop, because "".split(";") gives one empty item
        // with no '=' and keyValue[1] would then fail.
        for (String change : changes.isEmpty() ? new String[0] : changes.split(";")) {
            // Limit 2 keeps any later '=' inside the value, and "vacationType=" gives an empty
            // value rather than none. A key the entry already holds changes the entry; any other
            // key, such as billNo, org or handReason, goes on the bill header.
            String[] keyValue = change.split("=", 2);
            (entry.containsKey(keyValue[0]) ? entry : bill).put(keyValue[0], keyValue[1]);
        }
        return bill.toJavaObject(VaApplyBillReqModel.class);
    }

    private CustomApiResult<List<VaApplyBillRespModel>> apply(VaApplyBillReqModel... requests) {
        // The requests are copied into an ArrayList, so the API gets a resizable list and not the
        // fixed-size view from Arrays.asList. With no arguments it gets an empty list.
        return api.vaApplyOtherBill(new ArrayList<>(Arrays.asList(requests)));
    }

    private static List<String> storedAprilBills() {
        IVaApplyBillService service = service("IVaApplyBillService");
        return service.getVaApplyBill(400L, date("2024-04-01"), date("2024-04-30")).stream()
            .map(EffectiveEntityVo::getBillno).collect(Collectors.toList());
    }

    @Test
    void vaApplyOtherBillCreatesEffectiveBillsNumberedFromOne() {
        // The second request brings its own number, N-1, and uses time-of-day methods on 5 April
        // from 09:00 to 11:00. The first takes a number from the service.
        CustomApiResult<List<VaApplyBillRespModel>> result = apply(request(""),
            request("billNo=N-1;startMethod=3;startDateStr=2024-04-05 09:00;endMethod=3;endDateStr=2024-04-05 11:00"));
        assertTrue(result.getStatus());
        assertEquals(Arrays.asList(1, 2), result.getData().stream().map(VaApplyBillRespModel::getIndex).collect(Collectors.toList()));
        assertEquals("N-1", result.getData().get(1).getBillNo());
        // The first number is only known from the response, so it is read back from there and not
        // written out.
        assertEquals(Arrays.asList(result.getData().get(0).getBillNo(), "N-1"), storedAprilBills());
    }

    @Test
    void oneFailedRequestRollsBackTheOthers() {
        // Only the second request is bad: ORG-99 fails the organisation lookup.
        CustomApiResult<List<VaApplyBillRespModel>> result = apply(request(""), request("org=ORG-99"));
        assertEquals(false, result.getStatus());
        assertEquals("wtabm.100003", result.getErrorCode());
        assertEquals(Arrays.asList(1, 2), result.getData().stream().map(VaApplyBillRespModel::getIndex).collect(Collectors.toList()));
        assertNull(result.getData().get(0).getErrMsg());
        assertEquals("考勤管理组织.编码“ORG-99”不存在，请核对。", result.getData().get(1).getErrMsg());
        assertEquals(Collections.emptyList(), storedAprilBills());
    }

    @Test
    void listSizeChecks() {
        // An empty batch succeeds with empty data.
        assertTrue(apply().getStatus());
        assertTrue(apply().getData().isEmpty());
        // 51 is one over the limit of 50. This error comes back in the result's own message, not
        // per request.
        VaApplyBillReqModel[] tooMany = new VaApplyBillReqModel[51];
        Arrays.fill(tooMany, request(""));
        CustomApiResult<List<VaApplyBillRespModel>> result = apply(tooMany);
        assertEquals("wtabm.100001", result.getErrorCode());
        assertEquals("1次接口调用不能传入超过50个休假单。", result.getMessage());
    }

    @Test
    void billShapeChecks() {
        VaApplyBillReqModel noEntries = request("");
        noEntries.setEntryEntity(Collections.emptyList());
        VaApplyBillReqModel elevenEntries = request("");
        // nCopies repeats the same entry object 11 times, one over the limit of 10.
        elevenEntries.setEntryEntity(Collections.nCopies(11, elevenEntries.getEntryEntity().get(0)));
        // The second request repeats N-1 from the first one in the same batch, so duplicates are
        // caught within a batch. The expected messages follow request order, with null for the
        // first.
        List<VaApplyBillRespModel> data = apply(request("billNo=N-1"), request("billNo=N-1"), noEntries, elevenEntries).getData();
        assertEquals(Arrays.asList(null, "单据编号“N-1”重复，请核对。", "“休假信息”为必填项。", "1个休假单最多允许上传10条分录。"),
            data.stream().map(VaApplyBillRespModel::getErrMsg).collect(Collectors.toList()));
    }

    @Test
    void entryErrorsNameEveryEntry() {
        VaApplyBillReqModel bill = request("");
        // The second entry has end method 0 (half day), while the start method is still 2 (full
        // day). The first entry is valid, but it gets its own message because the second entry
        // failed.
        bill.setEntryEntity(Arrays.asList(bill.getEntryEntity().get(0), request("endMethod=0").getEntryEntity().get(0)));
        // Each entry's message is prefixed with its entry number and followed by another '。' after
        // its own. That gives the doubled stops.
        assertEquals("分录1：因其他分录导入失败。。分录2：休假方式（开始）“等于全天，”休假方式（结束）”只可等于全天。。",
            apply(bill).getData().get(0).getErrMsg());
    }

    /**
     * Each row holds a change string, then '|', then the expected message. CsvSource trims
     * unquoted values, so the space before each message is dropped. Where a row changes several
     * keys, the extra changes keep every other check passing; for example, startDateStr=2024-04-03
     * trips only the rule that the start may not be after the 2024-04-02 end.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "vacationType=| 参数“vacationType”必填，请填写。",
        "startMethod=9| 请按规范填写”休假方式(开始)“ 0:上半天, 1:下半天, 2:全天, 3:时分。",
        "endMethod=9| 请按规范填写”休假方式(结束)“ 0:上半天, 1:下半天, 2:全天, 3:时分。",
        "billNo=VA-0001| 单据编号“VA-0001”重复，请核对。",
        "attFileNumber=A-9999| 休假员工.档案编号“A-9999”不存在，请核对。",
        "attFileNumber=A-0004| 休假员工.档案编号“A-0004”对应的考勤人不存在，请核对。",
        "org=ORG-99| 考勤管理组织.编码“ORG-99”不存在，请核对。",
        "needHand=0;handReason=文档编写| 交接人或交接说明未填写，请核对。",
        "vacationType=X| 休假类型.编码“X”不存在，请核对。",
        "attFileNumber=A-0003| 休假员工的考勤档案“A-0003”已禁用，请核对。",
        "startDateStr=2024-04-01 09:00| 休假方式（开始）等于全天/上半天/下半天时，“休假开始时间”格式仅能为短日期（如：2023-03-01）。",
        "startMethod=3;endMethod=3;endDateStr=2024-04-02 18:00| 休假方式（开始）“等于时分，”休假开始时间“格式仅能为长日期（如：2023-03-01 09:00）。",
        "endDateStr=2024-04-02 09:00| 休假方式（结束）等于全天/上半天/下半天时，“休假结束时间”格式仅能为短日期（如：2023-03-01）。",
        "startMethod=3;endMethod=3;startDateStr=2024-04-01 09:00| 休假方式（结束）“等于时分，”休假结束时间“格式仅能为长日期（如：2023-03-01 09:00）。",
        "startDateStr=2024-04-03| “休假开始时间”不能晚于“休假结束时间”。",
        "endMethod=0| 休假方式（开始）“等于全天，”休假方式（结束）”只可等于全天。",
        "startMethod=0| 休假方式（开始）“等于上半天，”休假方式（结束）”只可等于上半天或下半天。",
        "startMethod=1;endMethod=0;endDateStr=2024-04-01| 休假方式（开始）“等于下半天且不跨天，”休假方式（结束）”只可等于下半天。",
        "startMethod=1| 休假方式（开始）“等于下半天，”休假方式（结束）”只可等于上半天或下半天。",
        "startMethod=3;startDateStr=2024-04-01 09:00| 休假方式（开始）“等于时分，”休假方式（结束）”只可等于时分。"})
    void eachCheckAnswersItsOwnMessage(String changes, String message) {
        // The billNo row expects VA-0001 to be taken already. The A-0003 and A-0004 rows expect a
        // disabled file and a file with no attendance person.
        CustomApiResult<List<VaApplyBillRespModel>> result = apply(request(changes));
        // Every row fails with the same code as the bad organisation in the batch test, so only
        // the message tells one check from another.
        assertEquals("wtabm.100003", result.getErrorCode());
        assertEquals(message, result.getData().get(0).getErrMsg());
    }
}
