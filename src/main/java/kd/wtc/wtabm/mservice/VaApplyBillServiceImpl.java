/*
 * Reads leave application bills ("wtabm_vaapply") and their detail rows ("wtabm_vadetail") and
 * turns them into flags, lists or object trees for callers that work with attendance files or
 * persons. Each public method builds its own status and date-overlap filters, runs one or two
 * queries, and then filters or groups the rows in memory. The getVaBillsByAttPersons and
 * getVaBillInfoByAttFileBoids paths first collect lactation entries and the overall date span
 * across all bills. They then fetch shift data in one call for that span and regenerate each
 * entry's breastfeeding time ranges from it. All methods share only the final fields, which are
 * set when the instance is built, so callers need no call order.
 */
package kd.wtc.wtabm.mservice;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtabm.business.vaapply.BreastfeedingLeaveService;
import kd.wtc.wtabm.business.vaapply.VaApplyServiceHelper;
import kd.wtc.wtabm.business.vaapply.VaBillTimeService;
import kd.wtc.wtabm.business.vaapply.batch.BatchVaApplyHelper;
import kd.wtc.wtabm.mservice.api.IVaApplyBillService;
import kd.wtc.wtbs.business.auth.IWTCBizDataPermissionService;
import kd.wtc.wtbs.business.auth.WTCBizDataPermissionServiceImpl;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.business.util.ApplyUtil;
import kd.wtc.wtbs.common.enums.bill.va.SpecialVaTypeEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtbs.common.model.bill.BillVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillSubEntryVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttFilesVaBillReq;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtbs.common.util.third.util.ObjectUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtbs.wtabm.common.entity.VaSubBillInfoEntry;
import kd.wtc.wtbs.wtabm.common.entity.VacationReqDto;
import kd.wtc.wtbs.wtabm.common.entity.VacationRspDto;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeBreastDayTypeEnum;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeUnitEnum;

public class VaApplyBillServiceImpl implements IVaApplyBillService {
    /**
     * Read once per instance, with "1" as the default. Only the values "1" and "2" make
     * getVaBillsByAttPersons and convertToVo collect come-late and go-early lactation entries for
     * shift lookup.
     */
    private final String CAL_WAY =
            WTCAppContextHelper.getSysParams().getString("wtc.wtabm.breastfeedingleave.generateway", "1");
    /**
     * Bill statuses accepted by most queries here. getVaBillInfoByAttFileBoids narrows this to
     * auditedStatusList ("C" only) when the request state is VALIDATED.
     */
    private final List<String> auditingStatusList =
            Collections.unmodifiableList(Arrays.asList("D", "B", "C"));

    /**
     * Used by queryVaInfo and getVaBillInfoByAttFileBoids. getVaApplyBillType and
     * getVaBillsByAttPersons declare a local variable with the same name of type
     * VaApplyServiceHelper, which hides this field inside those methods.
     */
    private final HRBaseServiceHelper vaApplyServiceHelper = new HRBaseServiceHelper("wtabm_vaapply");
    /**
     * Detail-row entity that queryVaDetailInfo and convertToVo query by "entryid" to get per-day
     * start and end times of special leave entries.
     */
    private final HRBaseServiceHelper vaDetailServiceHelper = new HRBaseServiceHelper("wtabm_vadetail");
    private final List<String> auditedStatusList = Collections.singletonList("C");

    /**
     * VA_BILL_PROPS, BILL_COMMON_PROPS and VA_ENTRY_PROPS are joined into one select list in
     * getVaBillInfoByAttFileBoids. The entry fields carry the "entryentity." prefix, so each bill
     * comes back with its entry collection filled.
     */
    private static final String VA_BILL_PROPS = String.join(",", "id", "attfile.id", "personid.id", "billno", "ischange", "ishavechange",
            "attfilebasef7.id", "applytyperadio", "billstatus", "org", "barcode"
            , "inputdevicetype", "isexistsworkflow", "auditstatus", "isneedhand", "handperson",
            "handreason", "parentid", "submitter", "submitdate", "isnotleave");

    private static final String BILL_COMMON_PROPS = String.join(",", "creator", "modifier", "auditor", "auditdate",
            "createtime", "modifytime");
    private static final String VA_ENTRY_PROPS = String.join(",",
            "entryentity.entryvacationtype.id", "entryentity.entrystartdate",
            "entryentity.entryenddate", "entryentity.entryvatimeday",
            "entryentity.entryvatimehour", "entryentity.entrystartmethod",
            "entryentity.entryendmethod", "entryentity.entryunit",
            "entryentity.entryparentid", "entryentity.specialvatype",
            "entryentity.specialextjson", "entryentity.isdisposable", "entryentity.specialvamethod", "entryentity.storageto");

    /**
     * 查询人员该时间段内所用请假单
     *
     * @param fileId    员工档案id
     * @param startDate 开机时间
     * @param endDate   关机时间
     * @return
     */
    @Override
    public List<EffectiveEntityVo> getVaApplyBill(Long fileId, Date startDate, Date endDate) {
        // Moves the end to the end of its day, so an entry that starts at any time on the last
        // requested day still passes the checks below.
        endDate = WTCDateUtils.getDayEndTime(endDate);
        HRBaseServiceHelper vaApplyHelper = new HRBaseServiceHelper("wtabm_vaapply");
        // Only bills in status "C" that are not flagged isnotleave are returned. This method does
        // not use auditingStatusList.
        QFilter filter = new QFilter("attfile.id", "=", fileId).
                and("billstatus", "=", "C")
                .and("isnotleave", "=", Boolean.FALSE);
        //管理员等权限：查询指定组织的请假单、拥有所有组织权限查询全部
        IWTCBizDataPermissionService wtcBizDataPermissionService = new WTCBizDataPermissionServiceImpl();
        // If the user has all-org permission, or the permitted org list is null, the org condition
        // is not added and the org filter stays open.
        HasPermOrgResult allPermOrgs = wtcBizDataPermissionService.getAllPermOrgs("wtam", "wtabm_vaapply");
        if (!allPermOrgs.hasAllOrgPerm() && allPermOrgs.getHasPermOrgs() != null) {
            filter.and("org", "in", allPermOrgs.getHasPermOrgs());
        }
        //查询日期范围内有效的表单
        QFilter dateTimeFilter = new QFilter("enddate", ">=", startDate).and(new QFilter("startdate", "<=", endDate));
        filter.and(dateTimeFilter);
        String queryFields = "id, billno, ischange, applytyperadio,"
                + " entryentity.entryvacationtype, entryentity.entrystartdate,"
                + "entryentity.entryenddate,entryentity.owndate, entryentity.entrystartmethod,"
                + "entryentity.entryapplytime,entryentity.entryunit,entryentity.entryvatimeday,"
                + "entryentity.entryvatimehour";

        // Each returned bill carries its entryentity collection with the listed entry fields. One
        // output item is built per qualifying entry, not per bill.
        DynamicObject[] vaapplyDys = vaApplyHelper.query(queryFields, new QFilter[]{filter});

        ArrayList<EffectiveEntityVo> effectiveEntityVoList = new ArrayList<>(10);
        for (DynamicObject vaapplyDy : vaapplyDys) {
            String formId = getFormId(vaapplyDy);
            DynamicObjectCollection entryentity = vaapplyDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject dynamicObject : entryentity) {
                Date entryStartDate = dynamicObject.getDate("entrystartdate");
                Date entryEndDate = dynamicObject.getDate("entryenddate");
                // The header filter only proves that the whole bill overlaps the window, so each
                // entry is checked again with inclusive bounds. For a window of the 1st to the 3rd
                // (end pushed to 23:59:59), an entry from the 3rd to the 5th is kept, and an entry
                // ending on the 31st of the previous month is dropped.
                boolean entryDateBetween = !entryStartDate.after(endDate)
                        && !entryEndDate.before(startDate);
                if (entryDateBetween) {
                    EffectiveEntityVo effectiveEntityVo = new EffectiveEntityVo();
                    effectiveEntityVo.setId(vaapplyDy.getLong("id"));
                    effectiveEntityVo.setBillno(vaapplyDy.getString("billno"));
                    effectiveEntityVo.setChildType(dynamicObject.getString("entryvacationtype.name"));
                    effectiveEntityVo.setStartDate(dynamicObject.getDate("entrystartdate"));
                    effectiveEntityVo.setEndDate(dynamicObject.getDate("entryenddate"));
                    effectiveEntityVo.setFormId(formId);
                    String unit = dynamicObject.getString("entryunit");
                    // When the entry unit equals the DATE code, the day quantity becomes the apply
                    // time. Any other unit, including null, uses the hour quantity.
                    if (HRStringUtils.equals(unit, BaseSetTimeUnitEnum.DATE.code)) {
                        effectiveEntityVo.setApplyTime(dynamicObject.getBigDecimal("entryvatimeday"));
                    } else {
                        effectiveEntityVo.setApplyTime(dynamicObject.getBigDecimal("entryvatimehour"));
                    }
                    effectiveEntityVo.setUnit(unit);

                    effectiveEntityVoList.add(effectiveEntityVo);
                }
            }
        }
        //按照时间顺序对effectiveEntityVoList排序
        effectiveEntityVoList.sort(Comparator.comparing(EffectiveEntityVo::getStartDate));
        return effectiveEntityVoList;
    }

    @Override
    public Map<Long, Boolean> hasVaBill(List<Long> attfileboIds, Date effectdate) {
        // Entries go into this map only when at least one file matched in either query. If nothing
        // matched, an empty map is returned instead of false for each id.
        Map<Long, Boolean> result = new HashMap<>(4);
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtabm_vaapply");
        QFilter filter = getBillStatusFilter(attfileboIds);
        // Together with endFilter, this keeps an entry that is not wholly before effectdate. An
        // entry ending exactly on effectdate counts because both tests use ">=".
        QFilter startFilter = new QFilter("entryentity.entrystartdate", ">=", effectdate);
        QFilter endFilter = new QFilter("entryentity.entryenddate", ">=", effectdate);
        QFilter dateFilter = startFilter.or(endFilter);
        List<String> startMethodList = Lists.newArrayListWithCapacity(16);
        startMethodList.add("0");
        startMethodList.add("1");
        startMethodList.add("2");
        QFilter noCustomFilter = new QFilter("entryentity.entrystartmethod", "in", startMethodList);
        // The result of and() is not reassigned, so this relies on and() adding the condition to
        // filter itself. Start methods "0", "1" and "2" are matched on entry dates here; method
        // "3" is matched separately on owndate in getCustomData.
        filter.and(noCustomFilter);
        // Only "attfile.id" is selected. A file with several matching bills appears once per bill,
        // and the contains check below tolerates those repeats.
        DynamicObject[] query = helper.query("attfile.id", new QFilter[]{filter.and(dateFilter)});
        // 处理自定义
        List<Long> hasbill = getHasBill(attfileboIds, query, effectdate, helper);

        if (!WTCCollections.isEmpty(hasbill)) {
            for (Long attfilebo : attfileboIds) {
                // Each requested id gets true when it occurs in either query's results and false
                // otherwise.
                result.put(attfilebo, hasbill.contains(attfilebo));
            }
        }
        return result;
    }

    /**
     * Returns the file ids from the method-"3" query followed by those from the first query. The
     * list can hold repeats and is never deduplicated.
     */
    private List<Long> getHasBill(List<Long> attfileboIds, DynamicObject[] query, Date effectdate, HRBaseServiceHelper helper) {
        List<Long> hasBillList = Lists.newArrayListWithCapacity(16);
        // A new base filter is built here because getCustomData appends to the filter it receives.
        // The filter from hasVaBill already carries the start-method "0"/"1"/"2" condition, which
        // would rule out method "3".
        QFilter qFilter = getBillStatusFilter(attfileboIds);
        DynamicObject[] dynamicObjects = getCustomData(qFilter, effectdate, helper);
        if (dynamicObjects != null && dynamicObjects.length != 0) {
            hasBillList.addAll(Arrays.stream(dynamicObjects).map(e -> e.getLong("attfile.id")).collect(Collectors.toList()));
        }
        if (query != null && query.length != 0) {
            hasBillList.addAll(Arrays.stream(query).map(e -> e.getLong("attfile.id")).collect(Collectors.toList()));
        }
        return hasBillList;
    }

    /**
     * Base condition shared by hasVaBill and getHasBill: file id in the list, status in D/B/C, and
     * not flagged isnotleave.
     */
    private QFilter getBillStatusFilter(List<Long> attfileboIds) {
        return new QFilter("attfile.id", "in", attfileboIds).
                and("billstatus", "in", auditingStatusList)
                .and("isnotleave", "=", Boolean.FALSE);
    }

    /**
     * Appends the start-method "3" and owndate-on-or-after-effectdate conditions to the filter
     * passed in, so that filter object is modified.
     */
    private DynamicObject[] getCustomData(QFilter qFilter, Date effectdate, HRBaseServiceHelper helper) {
        QFilter ownDateFilter = new QFilter("entryentity.owndate", ">=", effectdate);
        QFilter customFilter = new QFilter("entryentity.entrystartmethod", "=", "3");
        qFilter.and(customFilter).and(ownDateFilter);
        return helper.query("attfile.id", new QFilter[]{qFilter});
    }

    @Override
    public Map<Long, String> getVaApplyBillType(List<Long> billIds) {
        // This local VaApplyServiceHelper hides the field of the same name. The form ids come from
        // the header fields ischange and applytyperadio, with the id read alongside them.
        VaApplyServiceHelper vaApplyServiceHelper = WTCAppContextHelper.getBean(VaApplyServiceHelper.class);
        QFilter filter = new QFilter("id", "in", billIds);
        String params = String.join(",",
                "ischange", "applytyperadio");
        DynamicObject[] result = vaApplyServiceHelper.query(params,
                new QFilter[]{filter});
        // Requested ids that match no bill are absent from the map. Collectors.toMap would throw
        // IllegalStateException if the same id were returned twice.
        return Arrays.stream(result).collect(Collectors.toMap(dyn -> dyn.getLong("id"),
                this::getFormId));
    }

    private final Log LOG = LogFactory.getLog(VaApplyBillServiceImpl.class);


    /**
     * 根据新请假表单获取对应的单据类型
     *
     * @param billDyn
     * @return
     */
    private String getFormId(DynamicObject billDyn) {

        // 获取单据案例是否为异动
        boolean isChange = billDyn.getBoolean("ischange");
        String applyTypeRadio = billDyn.getString("applytyperadio");

        String formId = null;
        if (StringUtils.equals(applyTypeRadio, "0")) {
            if (isChange) {
                formId = "wtabm_vaupdateself";
            } else {
                formId = "wtabm_vaapplyself";
            }
        } else {
            if (isChange) {
                formId = "wtabm_vaupdate";
            } else {
                formId = "wtabm_vaapply";
            }
        }
        return formId;
    }

    @Override
    public Map<Long, Boolean> personHasVaBill(List<PersonHasBillVo> personHasBillVoList) {
        // minDate and maxDate become the earliest start and latest end over all inputs. The single
        // query below uses them, and each input is then matched against its own dates in memory.
        Date minDate = null;
        Date maxDate = null;
        for (PersonHasBillVo personHasBillVo : personHasBillVoList) {
            // 依据传入的实际开机时间及关机时间限定查询范围
            Date startDate = personHasBillVo.getStartDate();
            // The query window is the union of all inputs: the earliest start and the latest end.
            // A missing date is skipped, as such inputs never match below.
            if (startDate != null && (minDate == null || minDate.compareTo(startDate) > 0)) {
                minDate = startDate;
            }
            Date endDate = personHasBillVo.getEndDate();
            if (endDate != null && (maxDate == null || maxDate.compareTo(endDate) < 0)) {
                maxDate = endDate;
            }
        }

        // The input person ids are used as they come, including repeats.
        List<Long> personIdList = personHasBillVoList.stream().map(PersonHasBillVo::getAttPersonId).collect(Collectors.toList());
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtabm_vaapply");

        QFilter filter = new QFilter("personid.id", "in", personIdList);

        filter.and("billstatus", "in", auditingStatusList).and("isnotleave", "=", Boolean.FALSE);

        // Entry-level overlap with the combined window: the entry starts on or before maxDate and
        // ends on or after minDate.
        QFilter startFilter = new QFilter("entryentity.entrystartdate", "<=", maxDate);
        QFilter endFilter = new QFilter("entryentity.entryenddate", ">=", minDate);
        QFilter dateFilter = startFilter.and(endFilter);

        DynamicObject[] dys = helper.query("personid.id, entryentity.entrystartdate, entryentity.entryenddate"
                , new QFilter[]{filter.and(dateFilter)});
        // Keys are the input VO ids (getId), not person ids. Only inputs with an overlapping entry
        // are put in, always as TRUE. Inputs without an overlapping entry are absent rather than
        // false.
        Map<Long, Boolean> resultMap = Maps.newHashMapWithExpectedSize(dys.length);

        for (DynamicObject dy : dys) {
            long billPersonId = dy.getLong("personid.id");
            // Every input for the bill's person is tested against every entry of the bill. An
            // input matched by several entries is simply put again with the same value.
            for (PersonHasBillVo personHasBillVo : personHasBillVoList) {
                if (personHasBillVo.getAttPersonId() == billPersonId) {

                    if (personHasBillVo.getStartDate() == null || personHasBillVo.getEndDate() == null) {
                        continue;
                    }

                    DynamicObjectCollection entryDys = dy.getDynamicObjectCollection("entryentity");

                    for (DynamicObject entryDy : entryDys) {
                        Date billStartDate = entryDy.getDate("entrystartdate");
                        Date billEndDate = entryDy.getDate("entryenddate");

                        // tips: 此处条件考虑边界问题，不可简化
                        if (personHasBillVo.getEndDate().compareTo(billStartDate) >= 0
                                && personHasBillVo.getStartDate().compareTo(billEndDate) <= 0) {
                            resultMap.put(personHasBillVo.getId(), Boolean.TRUE);
                        }
                    }
                }
            }
        }
        return resultMap;
    }


    @Override
    public Map<Long, List<VaBillVo>> getVaBillsByAttPersons(List<AttPersonVaBillReq> attFileReq) {
        // This local VaApplyServiceHelper hides the field of the same name. Its
        // loadDynamicObjectArray is used below to read full bills.
        VaApplyServiceHelper vaApplyServiceHelper = WTCAppContextHelper.getBean(VaApplyServiceHelper.class);
        QFilter qFilter = new QFilter("billstatus", "in", auditingStatusList).and("isnotleave", "=", Boolean.FALSE);
        List<DynamicObject> dynList = Lists.newArrayListWithCapacity(attFileReq.size());

        // 一次性查询完表单
        Date startDate = null;
        Date endDate = null;
        Set<Long> personIds = Sets.newHashSetWithExpectedSize(attFileReq.size());
        for (AttPersonVaBillReq req : attFileReq) {
            personIds.add(req.getAttPersonId());
            if (startDate == null || startDate.after(req.getStartDate())) {
                startDate = req.getStartDate();
            }
            if (endDate == null || endDate.before(req.getEndDate())) {
                endDate = req.getEndDate();
            }
        }

        List<Long> personList = Lists.newArrayList(personIds);

        // Both the bill header and at least one entry must overlap the combined window. Results
        // are not cut to each request's own dates, so a person may get bills outside their own
        // range.
        QFilter filter = new QFilter("enddate", ">=", startDate).and("startdate", "<=", endDate)
                .and("entryentity.entryenddate", ">=", startDate)
                .and("entryentity.entrystartdate", "<=", endDate)
                .and("personid.id", "in", personList);
        // No field list is passed. Later code reads fields such as mid, createtime, parentid and
        // the nested vadetailentry collection from these objects.
        DynamicObject[] result = vaApplyServiceHelper.loadDynamicObjectArray(new QFilter[]{qFilter, filter});
        dynList.addAll(Arrays.asList(result));

        // 此处查询批量申请
        Set<Long> mids = Arrays.stream(result).map(item -> item.getLong("mid")).collect(Collectors.toSet());

        String queryProp = "id,billno";

        Map<Long, DynamicObject> batchVaMap = BatchVaApplyHelper.INSTANCE.queryBatchVaBillByIds(mids, queryProp);


        // Bills are grouped by person. Only persons with at least one bill get a key in the
        // returned map.
        Map<Long, List<DynamicObject>> grouping = dynList.stream().collect(Collectors.groupingBy(dyn -> dyn.getLong("personid.id")));

        Map<Long, List<VaBillVo>> vaBillVoMap = Maps.newHashMapWithExpectedSize(16);

        Set<Long> attFileBoIdSet = WTCCollections.modifiableEmptySet();
        Date minBeginDate = null;
        Date maxEndDate = null;

        List<VaBillEntryEntityVo> resetSubEntryVoList = WTCCollections.modifiableEmptyList();
        for (Map.Entry<Long, List<DynamicObject>> mapEntry : grouping.entrySet()) {
            long personId = mapEntry.getKey();
            List<DynamicObject> billDyns = mapEntry.getValue();
            List<VaBillVo> vaBillVos = Lists.newArrayListWithExpectedSize(billDyns.size());
            vaBillVoMap.put(personId, vaBillVos);
            // Each person's bills are ordered newest createtime first, so the VO list keeps that
            // order.
            billDyns.sort((c1, c2) -> c2.getDate("createtime").compareTo(c1.getDate("createtime")));
            for (DynamicObject billDyn : billDyns) {
                VaBillVo billVo = new VaBillVo();
                vaBillVos.add(billVo);
                List<VaBillEntryEntityVo> entryVos = new ArrayList<>(10);
                billVo.setBillNo(billDyn.getString("billno"))
                        .setAttPersonId(personId)
                        .setAttFileBoId(billDyn.getLong("attfile.id"))
                        .setAttFileVid(billDyn.getLong("attfilebasef7.id"))
                        .setParentId(billDyn.getLong("parentid"));
                billVo.setEntryEntities(entryVos);
                DynamicObjectCollection entryEntities = billDyn.getDynamicObjectCollection("entryentity");
                for (DynamicObject entry : entryEntities) {
                    VaBillEntryEntityVo entityVo = new VaBillEntryEntityVo();
                    entryVos.add(entityVo);
                    // mid is a bill-level value, so every entry of the same bill gets the same
                    // batch bill row. The row is null when the bill has no matching batch
                    // application.
                    long mid = billDyn.getLong("mid");
                    DynamicObject batchBill = batchVaMap.get(mid);
                    entityVo.setBatchBillDy(batchBill);
                    entityVo.setSpecialVaType(entry.getString("specialvatype"));
                    entityVo.setSpVaMethodId(entry.getLong("specialvamethod.id"));
                    entityVo.setStartDate(entry.getDate("entrystartdate"));
                    entityVo.setEndDate(entry.getDate("entryenddate"));
                    entityVo.setStartMethod(entry.getString("entrystartmethod"));
                    entityVo.setEndMethod(entry.getString("entryendmethod"));
                    entityVo.setAttFileBoid(billDyn.getLong("attfile.id"));
                    entityVo.setStorageTo(entry.getDate("storageto"));

                    entityVo.setSpecialExtJson(entry.getString("specialextjson"));

                    DynamicObjectCollection vadetailentries = entry.getDynamicObjectCollection("vadetailentry");
                    List<VaBillSubEntryVo> subEntryVos = Lists.newArrayList();
                    entityVo.setVaSubEntryVoList(subEntryVos);
                    // Entries without detail rows keep an empty sub-entry list and are never
                    // queued for regeneration.
                    if (CollectionUtils.isNotEmpty(vadetailentries)) {
                        if (WTCStringUtils.equals(CAL_WAY, "1") ||
                                WTCStringUtils.equals(CAL_WAY, "2")) {
                            // The queue test here looks only at the special method id (come late
                            // or go early), not at the special leave type.
                            long spVaMethodId = entityVo.getSpVaMethodId();
                            if (spVaMethodId == BaseSetTimeBreastDayTypeEnum.COME_LATE.id ||
                                    spVaMethodId == BaseSetTimeBreastDayTypeEnum.GO_EARLY.id) {
                                // The queued entries' file ids and their overall start-to-end span
                                // decide the single shift query below. For example, entries from
                                // the 3rd to the 10th and from the 8th to the 20th give a span
                                // from the 3rd to the 20th.
                                attFileBoIdSet.add(entityVo.getAttFileBoid());
                                if (minBeginDate == null) {
                                    minBeginDate = entityVo.getStartDate();
                                } else {
                                    minBeginDate = WTCDateUtils.getMinDate(minBeginDate, entityVo.getStartDate());
                                }
                                if (maxEndDate == null) {
                                    maxEndDate = entityVo.getEndDate();
                                } else {
                                    maxEndDate = WTCDateUtils.getMaxDate(maxEndDate, entityVo.getEndDate());

                                }
                                resetSubEntryVoList.add(entityVo);
                            }
                        }

                        // Each stored detail row becomes a sub entry. The primary key is cast to
                        // Long for the detail id.
                        for (DynamicObject vaDetailEntry : vadetailentries) {
                            VaBillSubEntryVo subEntryVo = new VaBillSubEntryVo();
                            subEntryVo.setStartDateTime(vaDetailEntry.getDate("vaentrystarttime"))
                                    .setEndDateTime(vaDetailEntry.getDate("vaentryendtime"))
                                    .setVaEntryDate(vaDetailEntry.getDate("vaentrydate"))
                                    .setDetailId((Long) vaDetailEntry.getPkValue());
                            subEntryVos.add(subEntryVo);
                        }
                    }
                }
            }
        }

        // One shift query covers all queued files over the widest span. Each queued entry's
        // sub-entry list is then replaced by generated ranges, so the stored detail rows built
        // above are dropped for those entries.
        if (WTCCollections.isNotEmpty(attFileBoIdSet)) {
            DutyShiftResponse shiftResponse = ApplyUtil.getShift(Lists.newArrayList(attFileBoIdSet)
                    , minBeginDate, maxEndDate);

            for (VaBillEntryEntityVo vaBillEntryEntityVo : resetSubEntryVoList) {
                List<VaBillSubEntryVo> subEntryVos = BreastfeedingLeaveService.generateBreastfeedingTimeRange(vaBillEntryEntityVo,
                        shiftResponse);
                vaBillEntryEntityVo.setVaSubEntryVoList(subEntryVos);
            }
        }
        return vaBillVoMap;
    }

    /**
     * @param vacationReqDto
     * @return java.util.List<kd.wtc.wtbs.wtabm.common.entity.VacationRspDto>
     * @description 查询员工对应的请假单信息
     */
    public List<VacationRspDto> getVaBillInfoByAttPersons(VacationReqDto vacationReqDto) {
        // 输出结果
        List<VacationRspDto> billInfoList = Lists.newArrayListWithExpectedSize(16);
        // A null or empty start, end or person list makes the method return an empty list without
        // querying.
        LOG.info("input param vacationReqDto:{}", vacationReqDto);
        Date endDate = vacationReqDto.getEndDate();
        if (endDate == null) {
            return billInfoList;
        }
        Date startDate = vacationReqDto.getStartDate();
        if (startDate == null) {
            return billInfoList;
        }
        List<Long> personList = vacationReqDto.getPersonList();
        if (WTCCollections.isEmpty(personList)) {
            return billInfoList;
        }

        // Entry fields are read by dotted names from each row, so each row stands for one bill
        // entry, and a bill with several entries yields several rows.
        DynamicObject[] dynamicObjects = queryVaInfo(startDate, endDate, personList);
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return billInfoList;
        }
        // Only entries with special type "A" get detail rows. The map is keyed by entry id.
        Map<Long, List<DynamicObject>> vaDynamicMap = queryVaDetailInfo(dynamicObjects);

        for (DynamicObject billDyn : dynamicObjects) {
            Long personId = billDyn.getLong("personid.id");

            VacationRspDto vaBillInfoEntry = new VacationRspDto();
            vaBillInfoEntry.setPersonId(personId);
            // 假期单id
            vaBillInfoEntry.setBillId(billDyn.getLong("id"));
            // 假期单编号
            vaBillInfoEntry.setBillNo(billDyn.getString("billno"));
            // 假期时间
            vaBillInfoEntry.setStartDate(billDyn.getDate("entryentity.entrystartdate"));
            vaBillInfoEntry.setEndDate(billDyn.getDate("entryentity.entryenddate"));
            vaBillInfoEntry.setStartMethod(billDyn.getString("entryentity.entrystartmethod"));
            vaBillInfoEntry.setEndMethod(billDyn.getString("entryentity.entryendmethod"));
            // 针对特殊项目 哺乳期和产假需要特殊处理
            Long entryId = billDyn.getLong("entryentity.id");
            vaBillInfoEntry.setEntryId(entryId);
            List<DynamicObject> dynamicObjectList = vaDynamicMap.get(entryId);
            // Entries without detail rows are added with no sub-entry list set.
            if (WTCCollections.isEmpty(dynamicObjectList)) {
                // vaDynamicMap:申请的休假明细行id->[...休假明细行]
                billInfoList.add(vaBillInfoEntry);
                continue;
            }

            List<VaSubBillInfoEntry> subBillInfoList = Lists.newArrayListWithExpectedSize(16);
            // Each detail row adds only its start and end times. The hour, day and unit fields
            // selected in queryVaDetailInfo are not copied.
            for (DynamicObject subDy : dynamicObjectList) {

                VaSubBillInfoEntry subVaBillInfoEntry = new VaSubBillInfoEntry();
                subVaBillInfoEntry.setStartDate(subDy.getDate("vaentrystarttime"));
                subVaBillInfoEntry.setEndDate(subDy.getDate("vaentryendtime"));
                subBillInfoList.add(subVaBillInfoEntry);
            }
            vaBillInfoEntry.setVaSubBillInfoEntryList(subBillInfoList);

            billInfoList.add(vaBillInfoEntry);
        }
        LOG.info("out param billInfoList:{}", billInfoList);
        return billInfoList;
    }

    private DynamicObject[] queryVaInfo(Date startDate, Date endDate, List<Long> personIdList) {


        String selectProps = "createtime, personid.id, id, billno, entryentity.specialvatype,entryentity.id, " +
                "entryentity.entryvacationtype, entryentity.entrystartdate," +
                "entryentity.entryenddate, entryentity.entrystartmethod," +
                " entryentity.entryendmethod, entryentity.entryunit,entryentity.entryvatimeday," +
                " entryentity.entryvatimehour";
        // A bill ending on or after startDate and starting on or before endDate is returned, so a
        // bill whose startdate equals endDate is included.
        QFilter dateTimeFilter = new QFilter("enddate", ">=", startDate).and(new QFilter("startdate", "<=", endDate));

        QFilter billStatusFilter = new QFilter("billstatus", "in", auditingStatusList).and("isnotleave", "=", Boolean.FALSE);

        // The person ids are put into a set, so repeated ids appear once in the "in" condition.
        Set<Long> personIdSet = Sets.newHashSetWithExpectedSize(personIdList.size());
        personIdSet.addAll(personIdList);

        QFilter personIdFilter = new QFilter("personid", "in", personIdSet);

        return vaApplyServiceHelper.queryOriginalArray(selectProps, new QFilter[]{dateTimeFilter, billStatusFilter, personIdFilter});
    }


    private Map<Long, List<DynamicObject>> queryVaDetailInfo(DynamicObject[] dynamicObjects) {
        // 特殊情况 哺乳期和产假参战规则
        List<Long> entryIdList = Arrays.asList(dynamicObjects).stream().filter(entry ->
                HRStringUtils.equals(entry.getString("entryentity.specialvatype"), "A")
        ).map(ob -> ob.getLong("entryentity.id")).collect(Collectors.toList());

        // id --> 对应明细行id
        Map<Long, List<DynamicObject>> vaDynamicMap = Maps.newHashMapWithExpectedSize(16);
        if (WTCCollections.isNotEmpty(entryIdList)) {
            QFilter entryIdFilter = new QFilter("entryid", "in", entryIdList);
            String selectSpecialProps = "entryid, vaentrystarttime, vaentryendtime, vaentryapplytimehour, vaentryapplytimeday, unit";
            DynamicObject[] vaDynamicObjects = vaDetailServiceHelper.queryOriginalArray(selectSpecialProps, new QFilter[]{entryIdFilter});
            if (vaDynamicObjects != null && vaDynamicObjects.length != 0) {
                for (DynamicObject dynamicObject : vaDynamicObjects) {
                    // Detail rows are grouped by their entryid, keeping the order in which the
                    // query returned them.
                    List<DynamicObject> dynamicObjectList = vaDynamicMap.computeIfAbsent(dynamicObject.getLong("entryid"), key -> new ArrayList<>());
                    dynamicObjectList.add(dynamicObject);
                }
            }
        }

        return vaDynamicMap;
    }


    @Override
    public List<VaBillDto> getVaBillsWithTime(VaBillsWithTimeInfoParam attReq) {
        VaBillTimeService vaBillTimeService = WTCAppContextHelper.getBean(VaBillTimeService.class);
        // Delegates the whole request to the VaBillTimeService bean.
        return vaBillTimeService.getVaBills(attReq);
    }

    @Override
    public Map<Long, List<VaBillVo>> getVaBillInfoByAttFileBoids(AttFilesVaBillReq requestParam) {
        Date startDate = requestParam.getStartDate();
        Date endDate = requestParam.getEndDate();
        // An empty file-id list, or a missing start date, end date or bill state, is rejected with
        // WTCBizException after a warning log.
        if (CollectionUtils.isEmpty(requestParam.getAttFileBoIds())
                ||
                ObjectUtils.anyNull(startDate, endDate, requestParam.getBillStateEnum())
        ) {
            LOG.warn("requestParam 参数不合法！{}", JSON.toJSONString(requestParam));
            throw new WTCBizException("requestParam param err.");
        }
        // The window is widened by one day on each side and the upper bound is strict. For a
        // request from the 10th to the 12th, the filter keeps bills that end on or after the 9th
        // and start before the 13th.
        startDate = WTCDateUtils.addDays(startDate, -1);
        endDate = WTCDateUtils.addDays(endDate, 1);
        String props = String.join(",", VA_BILL_PROPS, BILL_COMMON_PROPS, VA_ENTRY_PROPS);

        QFilter dateTimeFilter = new QFilter("enddate", ">=", startDate).and(new QFilter("startdate", "<", endDate));
        List<String> billStatusList = auditingStatusList;
        // A VALIDATED request reads only status "C". Any other state reads D, B and C.
        if (requestParam.getBillStateEnum() == AttFilesVaBillReq.BILL_STATE.VALIDATED) {
            billStatusList = auditedStatusList;
        }
        QFilter billStatusFilter = new QFilter("billstatus", "in", billStatusList).and("isnotleave", "=", Boolean.FALSE);
        QFilter attFileBoFilter = new QFilter("attfile", "in", requestParam.getAttFileBoIds());

        DynamicObject[] vaBillDyns = vaApplyServiceHelper.query(props, new QFilter[]{dateTimeFilter, billStatusFilter, attFileBoFilter});
        // to vo
        List<VaBillVo> vaBillVos = convertToVo(vaBillDyns);
        // Results are grouped by attendance file id. Requested files with no bills have no key in
        // the map.
        return vaBillVos.stream().collect(Collectors.groupingBy(BillVo::getAttFileBoId));
    }

    /**
     * The conversion runs in two passes. The first builds bill and entry VOs and records the
     * lactation entry ids and the span for the shift query. The second loads detail rows for those
     * entries and attaches or regenerates their sub entries.
     */
    private List<VaBillVo> convertToVo(DynamicObject[] dyns) {
        List<VaBillVo> vaBillVos = Lists.newArrayListWithExpectedSize(dyns.length);
        // This map lets detail rows, which only carry an entryid, be attached to the entry VO they
        // belong to.
        Map<Long, VaBillEntryEntityVo> vaBillEntryMap = Maps.newHashMapWithExpectedSize(16);
        List<Long> lactationEntryIds = Lists.newArrayListWithExpectedSize(10);

        Date minBeginDate = null;
        Date maxEndDate = null;
        List<Long> attFileBoIdList = WTCCollections.modifiableEmptyList();
        for (DynamicObject dyn : dyns) {
            VaBillVo vaBillVo = new VaBillVo();
            vaBillVo.setId(dyn.getLong("id"));
            vaBillVo.setBillNo(dyn.getString("billno"));
            vaBillVo.setAttPersonId(dyn.getLong("personid.id"));
            vaBillVo.setParentId(dyn.getLong("parentid"));
            vaBillVo.setAttFileBoId(dyn.getLong("attfile.id"));
            vaBillVo.setAttFileVid(dyn.getLong("attfilebasef7.id"));
            DynamicObjectCollection entryEntities = dyn.getDynamicObjectCollection("entryentity");
            List<VaBillEntryEntityVo> entities = Lists.newArrayListWithCapacity(entryEntities.size());
            vaBillVo.setEntryEntities(entities);

            for (DynamicObject entryEntity : entryEntities) {
                VaBillEntryEntityVo vaBillEntryEntityVo = new VaBillEntryEntityVo();
                vaBillEntryEntityVo.setBillNo(vaBillVo.getBillNo());
                vaBillEntryEntityVo.setAttFileBoid(vaBillVo.getAttFileBoId());
                // convertToEntryVo appends the entry id to lactationEntryIds when the entry has
                // the lactation type. That list decides whether the second pass runs.
                convertToEntryVo(entryEntity, vaBillEntryEntityVo, lactationEntryIds);
                String specialVaType = vaBillEntryEntityVo.getSpecialVaType();
                // Only lactation entries with the come-late or go-early method, and only when
                // CAL_WAY is "1" or "2", widen the shift span and add their file id. A file id may
                // be added more than once.
                if (StringUtils.equals(SpecialVaTypeEnum.LACTATION_TYPE.vaType, specialVaType)) {
                    if (WTCStringUtils.equals(CAL_WAY, "1") ||
                            WTCStringUtils.equals(CAL_WAY, "2")) {
                        long spVaMethodId = vaBillEntryEntityVo.getSpVaMethodId();
                        if (spVaMethodId == BaseSetTimeBreastDayTypeEnum.COME_LATE.id ||
                                spVaMethodId == BaseSetTimeBreastDayTypeEnum.GO_EARLY.id) {
                            if (minBeginDate == null) {
                                minBeginDate = vaBillEntryEntityVo.getStartDate();
                            } else {
                                minBeginDate = WTCDateUtils.getMinDate(minBeginDate, vaBillEntryEntityVo.getStartDate());
                            }
                            if (maxEndDate == null) {
                                maxEndDate = vaBillEntryEntityVo.getEndDate();
                            } else {
                                maxEndDate = WTCDateUtils.getMaxDate(maxEndDate, vaBillEntryEntityVo.getEndDate());
                            }
                            attFileBoIdList.add(vaBillEntryEntityVo.getAttFileBoid());
                        }
                    }
                }

                vaBillEntryMap.put(vaBillEntryEntityVo.getId(), vaBillEntryEntityVo);
                entities.add(vaBillEntryEntityVo);
            }
            vaBillVos.add(vaBillVo);
        }
        // The second pass runs only when at least one lactation entry was seen.
        if (CollectionUtils.isNotEmpty(lactationEntryIds)) {
            //如果有哺乳假，需要查询排班 在做转化
            DutyShiftResponse shiftResponse = null;
            // When CAL_WAY is neither "1" nor "2", shiftResponse stays null and is still passed to
            // the generator below.
            if (StringUtils.equalsAny(CAL_WAY, "1", "2")) {
                shiftResponse = ApplyUtil.getShift(attFileBoIdList, minBeginDate, maxEndDate);
            }
            // 查询哺乳假时间
            QFilter entryIdFilter = new QFilter("entryid", "in", lactationEntryIds);
            String selectSpecialProps = "id, entryid, vaentrydate, vaentrystarttime, " +
                    "vaentryendtime, vaentryapplytimehour, vaentryapplytimeday, unit";
            DynamicObject[] vaDynamicObjects = vaDetailServiceHelper.queryOriginalArray(selectSpecialProps, new QFilter[]{entryIdFilter});
            for (DynamicObject dyn : vaDynamicObjects) {
                // The entry is looked up by the detail row's entryid. When no VO matches, the sub
                // entry is built but not attached anywhere.
                VaBillEntryEntityVo vaBillEntryEntityVo = vaBillEntryMap.get(dyn.getLong("entryid"));
                VaBillSubEntryVo subEntryVo = new VaBillSubEntryVo();
                convertToSubEntryVo(vaBillEntryEntityVo, dyn, subEntryVo);
                if (vaBillEntryEntityVo != null) {
                    List<VaBillSubEntryVo> vaSubEntryVoList = vaBillEntryEntityVo.getVaSubEntryVoList();
                    // Each detail row is appended to its entry's list. For come-late and go-early
                    // entries the whole list is then replaced by generated ranges, so the
                    // generator runs once per detail row and the last result stays.
                    vaSubEntryVoList.add(subEntryVo);
                    long spVaMethodId = vaBillEntryEntityVo.getSpVaMethodId();
                    if (BaseSetTimeBreastDayTypeEnum.COME_LATE.id == spVaMethodId ||
                            BaseSetTimeBreastDayTypeEnum.GO_EARLY.id == spVaMethodId) {
                        List<VaBillSubEntryVo> subEntryVos = BreastfeedingLeaveService.generateBreastfeedingTimeRange(vaBillEntryEntityVo,
                                shiftResponse);
                        vaBillEntryEntityVo.setVaSubEntryVoList(subEntryVos);
                    }
                }
            }
        }
        return vaBillVos;
    }

    /**
     * Copies the entry's id, methods, dates, special method id, extension JSON and type. storageto
     * is set and the id recorded only for the lactation type.
     */
    private void convertToEntryVo(DynamicObject entryDyn, VaBillEntryEntityVo vo, List<Long> lactationEntryIds) {
        vo.setId(entryDyn.getLong("id"));
        vo.setStartMethod(entryDyn.getString("entrystartmethod"));
        vo.setEndMethod(entryDyn.getString("entryendmethod"));
        vo.setStartDate(entryDyn.getDate("entrystartdate"));
        vo.setEndDate(entryDyn.getDate("entryenddate"));
        vo.setSpVaMethodId(entryDyn.getLong("specialvamethod.id"));
        String specialVaType = entryDyn.getString("specialvatype");
        vo.setSpecialExtJson(entryDyn.getString("specialextjson"));
        vo.setSpecialVaType(specialVaType);
        if (StringUtils.equals(SpecialVaTypeEnum.LACTATION_TYPE.vaType, specialVaType)) {
            vo.setStorageTo(entryDyn.getDate("storageto"));
            lactationEntryIds.add(vo.getId());
        }
    }

    /**
     * Copies the detail row's id, entry id, day and start and end times into the sub-entry VO.
     */
    private void convertToSubEntryVo(VaBillEntryEntityVo vaBillEntryEntityVo, DynamicObject dyn,
                                     VaBillSubEntryVo subEntryVo) {
        subEntryVo.setDetailId(dyn.getLong("id"));
        subEntryVo.setEntryId(dyn.getLong("entryid"));
        subEntryVo.setVaEntryDate(dyn.getDate("vaentrydate"));
        subEntryVo.setStartDateTime(dyn.getDate("vaentrystarttime"));
        subEntryVo.setEndDateTime(dyn.getDate("vaentryendtime"));
    }
}
