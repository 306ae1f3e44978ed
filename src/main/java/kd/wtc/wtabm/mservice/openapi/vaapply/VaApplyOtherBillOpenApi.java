/*
 * Accepts a batch of up to 50 leave applications through an OpenAPI POST endpoint, validates them,
 * builds wtabm_vaapply bill objects from the valid ones and runs the submiteffect operation on
 * them in one new transaction. vaApplyOtherBill drives the flow: checkParamAndGetSuccessInfo
 * validates in three passes (request shape, then existing bill numbers and referenced base data,
 * then each entry's dates and method pairing) and builds the bills, while handleTx adds operation
 * failures. Both write into one shared errorMap keyed by the caller's 0-based list position, which
 * the response reports 1-based. The batch is all or nothing: any message in errorMap after
 * submission rolls the transaction back.
 */
package kd.wtc.wtabm.mservice.openapi.vaapply;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.validation.Valid;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiErrorCode;
import kd.bos.openapi.common.custom.annotation.ApiErrorCodes;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtabm.business.vaapply.VaKDStringHelper;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.util.DateUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * <p>休假申请OpenApi</p>
 */
@ApiController(value = "VaApply OpenApi", desc = "VaApply OpenApi")
@ApiMapping(value = "/vaapply")
@ApiErrorCodes(value = {@ApiErrorCode(code = "0-999", desc = "api system error"),
        @ApiErrorCode(code = "10000-99999", desc = "BOS平台异常"),
        @ApiErrorCode(code = "wtabm.100001", desc = "入参不合法。"),
        @ApiErrorCode(code = "wtabm.100002", desc = "系统内没有找到对应的基础资料。"),
        @ApiErrorCode(code = "wtabm.100003", desc = "业务数据校验不通过。")})
public class VaApplyOtherBillOpenApi implements Serializable {

    private static final long serialVersionUID = -2336074825757854621L;
    private static final Log LOG = LogFactory.getLog(VaApplyOtherBillOpenApi.class);

    /**
     * 批量申请单据上限
     */
    private static final int MAX_BILL_SIZE = 50;

    /**
     * 一份单据的分录上限
     */
    private static final int ONE_BILL_MAX_ENTRY_SIZE = 10;

    // Matches a short date with a month from 01 to 12 and any two-digit day, e.g. 2023-03-01; the
    // reluctant {4}? and {2}? still demand exactly four and two digits.
    private static final String DATE_PATTERN = "\\d{4}?-([0][1-9]|1[0-2])-\\d{2}?";
    // The short date plus a 24-hour time: 2023-03-01 09:00 matches, while 2023-03-01 24:00 fails
    // on the hour group.
    private static final String DATETIME_PATTERN = "\\d{4}?-([0][1-9]|1[0-2])-\\d{2}? ([01][0-9]|2[0-3]):[0-5][0-9]";

    /**
     * 休假申请
     */
    @ApiPostMapping(value = "/vaApplyOtherBill", desc = "vaApplyOtherBill")
    public CustomApiResult<List<VaApplyBillRespModel>> vaApplyOtherBill(@ApiParam(value = "请求参数")
        @Valid ArrayList<VaApplyBillReqModel> request) {
        // Only the number of requests is logged, not their content.
        LOG.info("【休假OPENAPI】调用开始，申请信息：{}", request.size());
        // An empty list succeeds with empty data before any lookup or transaction.
        if (request.isEmpty()) {
            return CustomApiResult.success(new LinkedList<>());
        }

        // The cap is checked before any validation, so 51 requests fail as a whole with
        // wtabm.100001 and carry no per-request rows.
        if (request.size() > MAX_BILL_SIZE) {
            String errorMsg =
                    ResManager.loadKDString("1次接口调用不能传入超过{0}个{1}单。", "VaApplyOtherBillOpenApi_1",
                            "wtc-wtabm-mservice", MAX_BILL_SIZE, BillTypeEnum.VACATIONBILL.getBillName());
            return CustomApiResult.fail("wtabm.100001", errorMsg);
        }

        // 导入参数校验
        Map<Integer, String> errorMap = new HashMap<>(16);
        // 转换为动态对象
        Map<Integer, DynamicObject> legalBillMap = checkParamAndGetSuccessInfo(request, errorMap);

        // The array follows map iteration order, not request order; pk2ReqIndexMap lets handleTx
        // map each failing bill back to its request position.
        DynamicObject[] billArr = new DynamicObject[legalBillMap.size()];
        Map<Object, Integer> pk2ReqIndexMap = new HashMap<>(legalBillMap.size());
        int arrIdx = 0;
        for (Map.Entry<Integer, DynamicObject> entry : legalBillMap.entrySet()) {
            // The id was assigned from IDGenerator while building the bill, so each bill has a
            // distinct key here.
            pk2ReqIndexMap.put(entry.getValue().get("id"), entry.getKey());
            billArr[arrIdx++] = entry.getValue();
        }
        // When every request failed validation there is nothing to submit, so no transaction is
        // opened.
        if(billArr.length > 0){
            // 开启事务执行提交生效操作，单据可能在提交校验过程中失败
            handleTx(billArr, pk2ReqIndexMap, errorMap);
        }

        //校验通过
        if (errorMap.isEmpty()) {
            List<VaApplyBillRespModel> res = new ArrayList<>(request.size());
            for (int index = 0; index < request.size(); index++) {
                VaApplyBillRespModel billRes = new VaApplyBillRespModel();
                billRes.setIndex(index + 1);
                // An empty errorMap means every request position survived into legalBillMap, so
                // this lookup finds a bill for each index; when the request gave no bill number,
                // this reads whatever the object holds after the operation.
                billRes.setBillNo(legalBillMap.get(index).getString("billno"));
                res.add(billRes);
            }
            return CustomApiResult.success(res);
        }

        // Failure path: every request gets a row; rows with no message passed all checks but were
        // rolled back along with the rest, so they carry no bill number.
        List<VaApplyBillRespModel> res = new ArrayList<>(request.size());
        for (int index = 0; index < request.size(); index++) {
            VaApplyBillRespModel billRes = new VaApplyBillRespModel();
            billRes.setIndex(index + 1);
            String errMsg = errorMap.get(index);
            if (errMsg != null) {
                billRes.setErrMsg(errMsg);
            }
            res.add(billRes);
        }

        // Unlike the oversize rejection, this failure carries the per-request rows as data under
        // wtabm.100003.
        CustomApiResult<List<VaApplyBillRespModel>> customApiResult = new CustomApiResult<>();
        customApiResult.setStatus(false);
        customApiResult.setErrorCode("wtabm.100003");
        customApiResult.setData(res);
        return customApiResult;
    }

    // Validates requests in three passes and returns the built bills keyed by request position;
    // every rejected position gets exactly one message in errorMap, and a request that fails one
    // check is skipped by all later checks.
    private Map<Integer, DynamicObject> checkParamAndGetSuccessInfo(ArrayList<VaApplyBillReqModel> billList, Map<Integer, String> errorMap) {
        // 批次重复单号
        Set<String> occurBillNoSet = Sets.newHashSetWithExpectedSize(billList.size());
        // 已有单据重复
        Map<String, Integer> billNo2ReqIdxMap = Maps.newHashMapWithExpectedSize(billList.size());

        // 档案编号
        Set<String> attFileNumberSet = Sets.newHashSetWithExpectedSize(billList.size());
        // 组织编码，假期类型编码
        Set<String> orgNumberSet = Sets.newHashSetWithExpectedSize(billList.size());
        Set<String> vaTypeNumberSet = Sets.newHashSetWithExpectedSize(billList.size());

        //先做最基础的校验
        for (int reqIndex = 0; reqIndex < billList.size(); reqIndex++) {
            VaApplyBillReqModel bill = billList.get(reqIndex);
            if (errorMap.containsKey(reqIndex)) {
                continue;
            }
            //单号批次内重复控制。
            if (WTCStringUtils.isNotEmpty(bill.getBillNo()) && !occurBillNoSet.add(bill.getBillNo())) {
                // The first request using a bill number keeps it and later ones are flagged: for
                // numbers A, B, A, position 2 fails.
                errorMap.put(reqIndex, ResManager.loadKDString("单据编号“{0}”重复，请核对。", "VaApplyOtherBillOpenApi_2", "wtc-wtabm-mservice", bill.getBillNo()));
                continue;
            }
            //申请信息不合法
            if (WTCCollections.isEmpty(bill.getEntryEntity())) {
                errorMap.put(reqIndex, ResManager.loadKDString("“{0}信息”为必填项。", "VaApplyOtherBillOpenApi_3", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName()));
                continue;
            }
            //分录的数量控制
            if (bill.getEntryEntity().size() > ONE_BILL_MAX_ENTRY_SIZE) {
                // For example, a bill with 11 entries is rejected here without looking at any
                // entry.
                errorMap.put(reqIndex, ResManager.loadKDString("1个{0}单最多允许上传{1}条分录。", "VaApplyOtherBillOpenApi_4", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName(), ONE_BILL_MAX_ENTRY_SIZE));
                continue;
            }
            // One bad entry fails the whole bill, and only the first problem found is reported.
            boolean billEntryCheckFail = false;
            for (VaApplyBillEntryModel billEntry : bill.getEntryEntity()) {
                if (HRStringUtils.isBlank(billEntry.getVacationType())) {
                    billEntryCheckFail = true;
                    errorMap.put(reqIndex, ResManager.loadKDString("参数“vacationType”必填，请填写。", "VaApplyOtherBillOpenApi_25", "wtc-wtabm-mservice"));
                    break;
                }
                //校验方式为枚举值
                if (!StringUtils.equalsAny(billEntry.getStartMethod(), WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value,
                        WtcTimeRangeBtnTypeEnum.DAY.value, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
                    billEntryCheckFail = true;
                    errorMap.put(reqIndex, ResManager.loadKDString("请按规范填写”{0}方式(开始)“ 0:上半天, 1:下半天, 2:全天, 3:时分。", "VaApplyOtherBillOpenApi_5", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName()));
                    break;
                }
                if (!StringUtils.equalsAny(billEntry.getEndMethod(), WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value,
                        WtcTimeRangeBtnTypeEnum.DAY.value, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
                    billEntryCheckFail = true;
                    errorMap.put(reqIndex, ResManager.loadKDString("请按规范填写”{0}方式(结束)“ 0:上半天, 1:下半天, 2:全天, 3:时分。", "VaApplyOtherBillOpenApi_6", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName()));
                    break;
                }
            }
            if (billEntryCheckFail) {
                continue;
            }

            //查询已存在数据库的单号
            if (WTCStringUtils.isNotEmpty(bill.getBillNo())) {
                // Only requests that passed the shape checks add lookup keys, so the base-data
                // queries skip rejected requests.
                billNo2ReqIdxMap.put(bill.getBillNo(), reqIndex);
            }
            //收集基础资料查询参数
            attFileNumberSet.add(bill.getAttFileNumber());
            orgNumberSet.add(bill.getOrg());
            for (VaApplyBillEntryModel billEntry : bill.getEntryEntity()) {
                vaTypeNumberSet.add(billEntry.getVacationType());
            }

        }

        // 单据编号重复
        HRBaseServiceHelper billDao = new HRBaseServiceHelper("wtabm_vaapply");
        // Finds bill numbers from this batch that already exist in wtabm_vaapply.
        DynamicObject[] arr = billDao.query("billno", new QFilter("billno", "in", billNo2ReqIdxMap.keySet()).toArray());
        for (DynamicObject existBillNo : arr) {
            String billNo = existBillNo.getString("billno");
            Integer reqIndex = billNo2ReqIdxMap.get(billNo);
            // An earlier message for the same request is kept rather than overwritten.
            if (reqIndex != null && !errorMap.containsKey(reqIndex)) {
                errorMap.put(reqIndex, ResManager.loadKDString("单据编号“{0}”重复，请核对。", "VaApplyOtherBillOpenApi_2", "wtc-wtabm-mservice", billNo));
            }
        }

        //2、基础资料是否存在
        //批量查询档案
        Map<String, DynamicObject> fileNumber2Top1Map = new HashMap<>(16);
        Map<String, DynamicObject> fileNumber2PersonMap = new HashMap<>(16);
        Map<String, DynamicObject> fileNumber2AttFileBoMap = new HashMap<>(16);
        // Fills the three maps keyed by attendance file number; the AttFileBo map decides whether
        // the file exists, the person map whether an attendance person exists, and the Top1 map
        // supplies attfilebasef7 later.
        new BillCommonService().initBillImportData("wtam", "wtabm_vaapply", attFileNumberSet, fileNumber2Top1Map, fileNumber2PersonMap, fileNumber2AttFileBoMap);
        //查询所有的组织信息
        Map<String, DynamicObject> orgNumberMap = queryOrgByNumber(orgNumberSet);
        //查询所有的假期类型
        Map<String, DynamicObject> vaTypeNumberMap = queryVaTypeByNumber(vaTypeNumberSet);

        // Second pass: checks that the referenced file, person, organisation and vacation types
        // were found, stopping at the first missing one.
        for (int reqIndex = 0; reqIndex < billList.size(); reqIndex++) {
            VaApplyBillReqModel bill = billList.get(reqIndex);
            if (errorMap.containsKey(reqIndex)) {
                continue;
            }
            //是否存在员工信息。
            if (!fileNumber2AttFileBoMap.containsKey(bill.getAttFileNumber())) {
                errorMap.put(reqIndex, ResManager.loadKDString("{0}员工.档案编号“{1}”不存在，请核对。", "VaApplyOtherBillOpenApi_7", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName(), bill.getAttFileNumber()));
                continue;
            }
            //是否存在考勤人信息
            if (!fileNumber2PersonMap.containsKey(bill.getAttFileNumber())) {
                errorMap.put(reqIndex, ResManager.loadKDString("{0}员工.档案编号“{1}”对应的考勤人不存在，请核对。", "VaApplyOtherBillOpenApi_8", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName(), bill.getAttFileNumber()));
                continue;
            }
            //是否存在组织
            if (!orgNumberMap.containsKey(bill.getOrg())) {
                errorMap.put(reqIndex, ResManager.loadKDString("考勤管理组织.编码“{0}”不存在，请核对。", "VaApplyOtherBillOpenApi_10", "wtc-wtabm-mservice", bill.getOrg()));
                continue;
            }
            // A needHand value of "0" means a handover is required, matching how isneedhand is set
            // when the bill is built; both handover person and reason must then be non-blank.
            if (StringUtils.equals(bill.getNeedHand(), "0")) {
                if (StringUtils.isAnyBlank(bill.getHandPerson(), bill.getHandReason())) {
                    errorMap.put(reqIndex, ResManager.loadKDString("交接人或交接说明未填写，请核对。", "VaApplyOtherBillOpenApi_11", "wtc-wtabm-mservice"));
                    continue;
                }
            }
            // Only the first unknown vacation type in a bill is reported.
            for (VaApplyBillEntryModel billEntry : bill.getEntryEntity()) {
                //是否存该假期类型。
                String vaType = billEntry.getVacationType();
                if (!vaTypeNumberMap.containsKey(vaType)) {
                    errorMap.put(reqIndex, ResManager.loadKDString("{0}类型.编码“{1}”不存在，请核对。", "VaApplyOtherBillOpenApi_12", "wtc-wtabm-mservice", BillTypeEnum.VACATIONBILL.getBillName(), vaType));
                    break;
                }
            }
        }
        //3.基础资料转换为动态对象
        LOG.info("【休假OPENAPI】转换为动态对象校验开始");
        // One generator per call; with at most 50 requests a single fetched batch of ids is
        // enough.
        IDGenerator idGenerator = new IDGenerator();
        Map<Integer, DynamicObject> reqIdx2BillDynMap = new HashMap<>(billList.size());
        // userMET is used only to make a creator stub that carries just the current user's id.
        MainEntityType userMET = MetadataServiceHelper.getDataEntityType("bos_user");
        MainEntityType billMET = MetadataServiceHelper.getDataEntityType("wtabm_vaapply");
        for (int index = 0; index < billList.size(); index++) {
            if (errorMap.containsKey(index)) {
                continue;
            }
            VaApplyBillReqModel bill = billList.get(index);
            DynamicObject billDyn = new DynamicObject(billMET);
            // This id is the primary key handleTx uses to attribute operation errors to request
            // positions.
            billDyn.set("id", idGenerator.getId());
            if (WTCStringUtils.isNotEmpty(bill.getBillNo())) {
                billDyn.set("billno", bill.getBillNo());
            }
            billDyn.set("org", orgNumberMap.get(bill.getOrg()));
            billDyn.set("attfilebasef7", fileNumber2Top1Map.get(bill.getAttFileNumber()));
            DynamicObject attFileDy = fileNumber2AttFileBoMap.get(bill.getAttFileNumber());
            // A non-empty result is a message saying the attendance file is unusable for this bill
            // type; the request is then rejected and its half-built bill discarded.
            String checkAttFile = BillCommonService.getInstance().judgeAttFile(attFileDy, BillTypeEnum.VACATIONBILL.getBillName());
            if (HRStringUtils.isNotEmpty(checkAttFile)) {
                errorMap.put(index, checkAttFile);
                continue;
            }
            billDyn.set("attfile", attFileDy);
            billDyn.set("personid", fileNumber2PersonMap.get(bill.getAttFileNumber()));
            billDyn.set("applytyperadio", "1");
            DynamicObject user = new DynamicObject(userMET);
            user.set("id", RequestContext.get().getCurrUserId());
            billDyn.set("creator", user);
            billDyn.set("auditstatus", "A");
            billDyn.set("billstatus", "A");
            // needHand "0" turns handover on; handover person and reason are copied only when
            // handover is on and they are non-blank.
            boolean isNeedHand = StringUtils.equals("0", bill.getNeedHand());
            billDyn.set("isneedhand", isNeedHand);
            if (isNeedHand && StringUtils.isNotBlank(bill.getHandPerson())) {
                billDyn.set("handperson", bill.getHandPerson());
            }
            if (isNeedHand && StringUtils.isNotBlank(bill.getHandReason())) {
                billDyn.set("handreason", bill.getHandReason());
            }

            // The entry row type comes from the bill metadata, so new rows carry the entryentity
            // fields.
            EntryProp entryProp = (EntryProp) billDyn.getDataEntityType().getProperties().get("entryentity");
            EntryType entryType = (EntryType) entryProp.getItemType();
            DynamicObjectCollection entries = billDyn.getDynamicObjectCollection("entryentity");

            // entryCount and the 1-based entrySeq feed getMsg so a failure names the entry that
            // caused it.
            int entryCount = bill.getEntryEntity().size();
            // 分录组装
            for (int entrySeq = 1; entrySeq <= bill.getEntryEntity().size(); entrySeq++) {
                VaApplyBillEntryModel billEntry = bill.getEntryEntity().get(entrySeq - 1);
                DynamicObject newRow = new DynamicObject(entryType);
                newRow.set("entryvacationtype", vaTypeNumberMap.get(billEntry.getVacationType()));

                String startMethod = billEntry.getStartMethod();
                String endMethod = billEntry.getEndMethod();
                newRow.set("entrystartmethod", startMethod);
                newRow.set("entryendmethod", endMethod);

                // A date that fails to parse arrives as null, and validateDate turns that into the
                // format message.
                Date startDate = getDate(billEntry.getStartDateStr(), startMethod);
                Date endDate = getDate(billEntry.getEndDateStr(), endMethod);
                boolean checkSuccess = validateDate(billEntry, startDate, endDate, index, entryCount, entrySeq, errorMap);
                // Stopping here leaves the bill partly built; it is still stored below, but the
                // error recorded for this index removes it before return.
                if (!checkSuccess) {
                    break;
                }

                // 开始方式与结束方式的组合校验
                checkSuccess = validateVaMethod(startDate, endDate, startMethod, endMethod, index, entryCount, entrySeq, errorMap);
                if (!checkSuccess) {
                    break;
                }
                newRow.set("seq", entrySeq);
                newRow.set("entrystartdate", startDate);
                newRow.set("entryenddate", endDate);
                // 归属日期与结束日期相同
                newRow.set("owndate", endDate);
                if (WTCStringUtils.isNotEmpty(billEntry.getVaReason())) {
                    newRow.set("entryreason", billEntry.getVaReason());
                }
                entries.add(newRow);
            }
            reqIdx2BillDynMap.put(index, billDyn);
        }
        // Drops every rejected position, including bills that failed entry validation after being
        // stored above.
        errorMap.keySet().forEach(reqIdx2BillDynMap::remove);
        return reqIdx2BillDynMap;
    }

    // Loads the bos_org records whose number is in the set; if two share a number, the later one
    // wins in the map.
    private Map<String, DynamicObject> queryOrgByNumber(Set<String> orgNumberSet) {
        HRBaseServiceHelper orgDao = new HRBaseServiceHelper("bos_org");
        DynamicObject[] orgArr = orgDao.loadDynamicObjectArray(new QFilter("number", "in", orgNumberSet).toArray());
        Map<String, DynamicObject> orgNumberMap = new HashMap<>(orgArr.length);
        for (DynamicObject org : orgArr) {
            orgNumberMap.put(org.getString("number"), org);
        }
        return orgNumberMap;
    }

    private Map<String, DynamicObject> queryVaTypeByNumber(Set<String> vaTypeSet) {
        HRBaseServiceHelper vaTypeServiceHelper = new HRBaseServiceHelper("wtbd_vacationtype");
        DynamicObject[] vaTypeArr = vaTypeServiceHelper.loadDynamicObjectArray(new QFilter("number", "in", vaTypeSet).toArray());
        // The merge function keeps the later record when two vacation types share a number,
        // instead of throwing on a duplicate key.
        return Arrays.stream(vaTypeArr).collect(Collectors.toMap(v -> v.getString("number"), v -> v, (v1,v2)->v2));
    }

    /**
     * 单据提交生效，存在错误时回滚事务
     */
    private void handleTx(DynamicObject[] billArr, Map<Object, Integer> pk2ReqIndexMap, Map<Integer, String> errorMap) {
        // A new transaction, separate from any outer one; closing the handle ends it, and
        // markRollback below discards everything it did.
        try ( TXHandle handle = TX.requiresNew()) {
            OperateOption operateOption = OperateOption.create();
            // The application code wtam is the same one passed to initBillImportData when loading
            // attendance files.
            operateOption.setVariableValue("currbizappid", "wtam");
            operateOption.setVariableValue("wtc_wtabm_openapi", "wtc_wtabm_openapi");
            OperationResult operationResult = OperationServiceHelper.executeOperate("submiteffect", "wtabm_vaapply", billArr, operateOption);
            if (!operationResult.isSuccess()) {
                LOG.warn("vaApplyOtherBill executeOperate fail. operationResult:{}", operationResult);
                ValidateResultCollection validateResColl = operationResult.getValidateResult();
                // Validation errors are mapped back to request positions through the bill primary
                // key.
                for (ValidateResult validateResult : validateResColl.getValidateErrors()) {
                    if (!validateResult.isSuccess()) {
                        for (OperateErrorInfo operateErrorInfo : validateResult.getAllErrorInfo()) {
                            Object billPK = operateErrorInfo.getPkValue();
                            Integer reqIndex = pk2ReqIndexMap.get(billPK);
                            String errMsg = errorMap.get(reqIndex);
                            // Keeps the first specific message per bill; an existing message is
                            // replaced only when it equals the operation's overall message, so
                            // later errors for the same bill are skipped.
                            if (!WTCStringUtils.isEmpty(errMsg) && !errMsg.equals(operationResult.getMessage())) {
                                continue;
                            }
                            errorMap.put(reqIndex, operateErrorInfo.getMessage());
                        }
                    }
                }
                // Bills that did not succeed but produced no validation error get the operation's
                // overall message.
                List<Object> successPkIds = operationResult.getSuccessPkIds();
                for (DynamicObject bill : billArr) {
                    Object billPK = bill.get("id");
                    if (!successPkIds.contains(billPK)) {
                        Integer reqIndex = pk2ReqIndexMap.get(billPK);
                        if (!errorMap.containsKey(reqIndex)) {
                            errorMap.put(reqIndex, operationResult.getMessage());
                        }
                    }
                }
            }

            // Any message rolls back every submitted bill, including errors found before
            // submission: with three requests where position 1 failed validation, positions 0 and
            // 2 may be submitted successfully and still be discarded.
            if (!errorMap.isEmpty()) {
               handle.markRollback();
            }
        }
    }

    // Chooses the pattern from the method: CUSTOM uses date and time, every other method uses a
    // bare date.
    private Date getDate(String dateStr, String vaMethod) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            if (!StringUtils.equals(WtcTimeRangeBtnTypeEnum.CUSTOM.value, vaMethod)) {
                // parse(String) need not consume the whole text, so 2023-03-01 09:00 also parses
                // under the short format; the regex check in validateDate is what rejects the
                // wrong shape.
                date = dateFormat.parse(dateStr);
            } else {
                date = dateTimeFormat.parse(dateStr);
            }
        } catch (ParseException e) {
            // On a parse error the method returns null instead of throwing.
            LOG.warn("入参日期转换失败：{}", dateStr);
        }
        return date;
    }

    /**
     * 校验开始日期与结束日期的格式与先后顺序
     */
    private boolean validateDate(VaApplyBillEntryModel billEntry, Date startDate, Date endDate, Integer index, int entryCount, int curSeq, Map<Integer, String> errorMap) {
        // 校验日期
        boolean startDateValidated = datePatternFormatted(billEntry.getStartDateStr(), billEntry.getStartMethod());
        // A date passes only when its text matches the regex chosen for its method and it also
        // parsed; the message depends on whether the method is CUSTOM.
        if (!startDateValidated || startDate == null) {
            String errMsg;
            if (StringUtils.equals(billEntry.getStartMethod(), WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
                errMsg = VaKDStringHelper.startMethodCustomDatePattern();
            } else {
                errMsg = VaKDStringHelper.startMethodNoCustomDatePattern();
            }
            errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
            return false;
        }
        boolean endDateValidated = datePatternFormatted(billEntry.getEndDateStr(), billEntry.getEndMethod());
        if (!endDateValidated || endDate == null) {
            String errMsg;
            if (StringUtils.equals(billEntry.getEndMethod(), WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
                errMsg = ResManager.loadKDString("休假方式（结束）“等于时分，”休假结束时间“格式仅能为长日期（如：2023-03-01 09:00）。", "VaApplyOtherBillOpenApi_15", "wtc-wtabm-mservice");
            } else {
                errMsg = ResManager.loadKDString("休假方式（结束）等于全天/上半天/下半天时，“休假结束时间”格式仅能为短日期（如：2023-03-01）。", "VaApplyOtherBillOpenApi_16", "wtc-wtabm-mservice");
            }
            errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
            return false;
        }

        // 开始时间不能晚于结束时间
        if (endDate.before(startDate)) {
            String errMsg = VaKDStringHelper.startTimeAfterEndTime();
            errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
            return false;
        }
        return true;
    }

    /**
     * 校验开始方式与结束方式的组合
     */
    private boolean validateVaMethod(Date startDate, Date endDate, String startMethod, String endMethod, Integer index, int entryCount, int curSeq, Map<Integer, String> errorMap) {
        // 开始方式为全天时，结束方式只能为全天
        if (StringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.DAY.value) && !StringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.DAY.value)) {
            String errMsg = VaKDStringHelper.startMethodDayCheck();
            errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
            return false;
        }
        // 开始方式为上半天时，结束方式只能为上半天或下半天
        if (StringUtils.equalsAny(startMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value) && !StringUtils.equalsAny(endMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value)) {
            String errMsg = VaKDStringHelper.startMethodHalfUpCheck();
            errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
            return false;
        }
        // 开始方式为下半天
        if (StringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value)) {
            // 同一天内，结束方式只能为下半天
            if (DateUtils.isSameDay(startDate, endDate) && !StringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value)) {
                String errMsg = VaKDStringHelper.startMethodHalfDownNoCrossDayCheck();
                errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
                return false;
            }

            if (!StringUtils.equalsAny(endMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value)) {
                String errMsg = VaKDStringHelper.startMethodHalfDownCheck();
                errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
                return false;
            }
        }
        if (StringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.value) && !StringUtils.equalsAny(endMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
            String errMsg = ResManager.loadKDString("休假方式（开始）“等于时分，”休假方式（结束）”只可等于时分。", "VaApplyOtherBillOpenApi_19", "wtc-wtabm-mservice");
            errorMap.put(index, getMsg(entryCount, curSeq, errMsg));
            return false;
        }

        return true;
    }

    // Returns the message as is for a single entry; otherwise it builds one segment per entry, the
    // failing entry carrying the message and the others the failed-because-of-another-entry text.
    // With 3 entries and entry 2 failing, entry 2 gets the message and entries 1 and 3 get the
    // other text.
    private String getMsg(int count, int curSeq, String curMsg) {
        if (count <= 1) {
            return curMsg;
        }
        StringBuilder sb = new StringBuilder();
        String otherErrMsg = ResManager.loadKDString("因其他分录导入失败。", "VaApplyOtherBillOpenApi_24", "wtc-wtabm-mservice");
        for (int seq = 1; seq <= count; seq++) {
            if (seq == curSeq) {
                sb.append(ResManager.loadKDString("分录{0}：{1}。", "VaApplyOtherBillOpenApi_23", "wtc-wtabm-mservice", seq, curMsg));
            } else {
                sb.append(ResManager.loadKDString("分录{0}：{1}。", "VaApplyOtherBillOpenApi_23", "wtc-wtabm-mservice", seq, otherErrMsg));
            }
        }
        return sb.toString();
    }

    // Hands out ids from a batch fetched from the database, fetching a new batch of MAX_BILL_SIZE
    // ids when none is held or the current one is used up.
    private static class IDGenerator {
        // 批量获取的id
        private long[] idArr = null;
        private int idx = 0;

        public long getId() {
            if (idArr == null || idx >= idArr.length) {
                idArr = DB.genGlobalLongIds(MAX_BILL_SIZE);
                idx = 0;
            }

            return idArr[idx++];
        }
    }

    // The regex is chosen the same way getDate chooses its format, so a CUSTOM method requires
    // date and time and every other method a bare date.
    private static boolean datePatternFormatted(String dateStr, String method) {
        Pattern pattern;
        if (StringUtils.equals(method, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
            pattern = Pattern.compile(DATETIME_PATTERN);
        } else {
            pattern = Pattern.compile(DATE_PATTERN);
        }

        return pattern.matcher(dateStr).matches();
    }

}
