/*
 * Finds batch leave-application bills in two steps. First it queries the single leave bills whose
 * apply type is batch. It then loads the batch bills those rows point to through their "mid"
 * value, and applies the bill permission filter only at the batch level. The default path runs
 * getSingleVaDy and then getBatchDyById. The real-time path widens the date range by two days on
 * each side, queries the same way, narrows the single bills to the requested duty dates, and only
 * then loads and permission-filters the batch bills. Both paths write into the caller's nested
 * single-bill parameter object, which every step reads.
 */
package kd.wtc.wtabm.mservice;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtabm.business.vaapply.VaBillUnifyQueryService;
import kd.wtc.wtabm.mservice.api.IVaBatchBillService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.enums.bill.BillApplyTypeEnum;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * Description: 批量假单服务
 */
public class VaBatchBillService implements IVaBatchBillService {

    private static final Log LOG = LogFactory.getLog(VaBatchBillService.class);

    @Override
    public List<DynamicObject> defaultQuery(VaBatchBillQueryParam param) {
        // Without the nested single-bill parameter there is nothing to query, so an empty list is
        // returned instead of running a query.
        if (param == null || param.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        List<DynamicObject> singleVaDyList = getSingleVaDy(param);
        if (WTCCollections.isEmpty(singleVaDyList)) {
            return Collections.emptyList();
        }
        // Several single bills may belong to one batch bill, and collecting into a set means each
        // batch bill id is looked up once.
        Set<Long> batchIds = singleVaDyList.stream()
                .map(bi -> bi.getLong("mid"))
                .collect(Collectors.toSet());
        return getBatchDyById(batchIds, param.getBillPermQueryParam());
    }

    private List<DynamicObject> getSingleVaDy(VaBatchBillQueryParam param) {
        if (param == null || param.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        VaBillQueryParam singleQueryParam = param.getSingleQueryParam();
        // This changes the caller's nested parameter: the apply type is forced to batch only, and
        // both this and the cleared permission stay on the parameter after return.
        singleQueryParam.setApplyTypeVal(Lists.newArrayList(BillApplyTypeEnum.BATCH.getCode()));
        // 单据权限在批量单上过滤，这里需要重置下
        singleQueryParam.setBillPermQueryParam(null);
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(singleQueryParam);
        return vaBillUnifyQueryService.getBillOfDefault();
    }

    /**
     * 按id查出batchVa假单，再根据权限过滤，有可能查不到，查不到也有可能是没权限看
     */
    private List<DynamicObject> getBatchDyById(Set<Long> batchIds, BillPermQueryParam billPermQueryParam) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtabm_batchvaapply");
        // With no permission parameter this id != 0 condition is used, so only the id filter
        // restricts the result.
        QFilter billPermQFilter = new QFilter("id", "!=", 0L);
        if (billPermQueryParam != null) {
            BillCommonService billCommonService = new BillCommonService();
            billPermQFilter = billCommonService.getBillPermQFilter(
                billPermQueryParam.getUserId(),
                billPermQueryParam.getAppNumber(),
                billPermQueryParam.getEntityNumber(),
                billPermQueryParam.getOrgKey(),
                billPermQueryParam.getPerm(),
                billPermQueryParam.getCustomParam());
        }
        QFilter idQFilter = new QFilter("id", "in", batchIds);
        // Both filters are passed together, so a batch bill comes back only if its id is in
        // batchIds and it also passes the permission filter.
        DynamicObject[] dynamicObjects = serviceHelper.loadDynamicObjectArray(new QFilter[] {idQFilter, billPermQFilter});
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return Collections.emptyList();
        }
        return Lists.newArrayList(dynamicObjects);
    }

    /**
     * 1、先做默认查询
     * 2、按实时跨天逻辑做数据过滤
     * 3、除了默认用当前赋权人权限外，支持用参数权限
     * 4、返回给接口
     */
    @Override
    public List<DynamicObject> queryRealTimeByDutyDate(VaBatchBillQueryParam batchBillQueryParam) {
        if (batchBillQueryParam == null || batchBillQueryParam.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        VaBillQueryParam param = batchBillQueryParam.getSingleQueryParam();
        // Both dates null means no date filtering, while exactly one null is rejected below with
        // KDBizException.
        if (param.getStartDate() == null && param.getEndDate() == null) {
            // 没时间条件，就不做跨天的实时过滤
            return defaultQuery(batchBillQueryParam);
        }
        // 校验时间条件
        boolean unPassDateCheck =
            (param.getStartDate() != null && param.getEndDate() == null)
                || (param.getEndDate() != null && param.getStartDate() == null);
        if (unPassDateCheck) {
            throw new KDBizException(
                ResManager.loadKDString("开始时间与结束时间不能其中一个为空。", "VaBillService_0", "wtc-wtabm-mservice"));
        }
        // The requested dates are kept so that the date filter uses them and the parameter can be
        // restored at the end.
        Date startDate = param.getStartDate();
        Date endDate = param.getEndDate();
        // 跨天请假可能从前两天开始，也可能到后两天结束，先放宽查询范围
        param.setStartDate(WTCDateUtils.addDays(startDate, -2));
        param.setEndDate(WTCDateUtils.addDays(endDate, 2));
        // 补充实时过滤所需的字段
        String properties = param.getProperties();
        // Fields are added only when a field list was given, and empty properties are left alone.
        // Joining, splitting and collecting into a HashSet removes duplicates such as an "attfile"
        // already in the list, but the field order is not kept.
        if (HRStringUtils.isNotEmpty(properties)) {
            String newProperties = WTCStringUtils
                .joinOnComma(new String[] {properties, "attfile", "entryentity", "entryentity.entrystartdate",
                    "entryentity.entryenddate", "entryentity.specialvatype", "entryentity.specialvamethod",
                    "entryentity.entrystartmethod", "entryentity.vadetailentry", "vadetailentry.vaentrystarttime",
                    "vadetailentry.vaentryendtime"});
            String[] split = newProperties.split(",");
            Set<String> newPropertiesSet = Sets.newHashSet(split);
            param.setProperties(String.join(",", newPropertiesSet));
            param.setQueryOriginal(false);
        }
        // getSingleVaDy reads this same parameter object, so it sees the widened dates and the
        // extended field list before it sets the batch apply type and clears permission.
        List<DynamicObject> billOfDefault = getSingleVaDy(batchBillQueryParam);
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate default.size = {}", billOfDefault.size());
        // A second query service is built on the modified parameter for the date filter, and the
        // filter gets the original dates converted to LocalDate, not the widened ones.
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(param);
        // 按照开始和结束日期实时过滤请假单
        List<DynamicObject> afterFilterDy =
            vaBillUnifyQueryService.filterRealTimeByDutyDate(billOfDefault, WTCDateUtils.toLocalDate(startDate),
                WTCDateUtils.toLocalDate(endDate));
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate afterFilterDy.size = {}", afterFilterDy.size());
        // 按批量单id查询并做权限过滤
        Set<Long> batchIds = afterFilterDy.stream().map(bi -> bi.getLong("mid")).collect(Collectors.toSet());
        // Permission is checked only here, on the batch bills, using the outer parameter's
        // permission setting, where null means no permission restriction.
        List<DynamicObject> batchDyAfterPerm = getBatchDyById(batchIds, batchBillQueryParam.getBillPermQueryParam());
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate batchDyAfterPerm.size = {}", batchDyAfterPerm.size());
        // Only the dates are restored, so the batch apply type, the cleared permission and the
        // extended field list stay on the caller's parameter.
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        return batchDyAfterPerm;
    }

    @Override
    public BillPermQueryParam getDefaultPerm() {
        // The default permission uses the current request's user on the batch leave-application
        // entity, with app "wtam", org key "org", a fixed permission item id string and no custom
        // parameters.
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(), "wtam",
            "wtabm_batchvaapply", "org", "47150e89000000ac",
            Collections.emptyMap());
    }

}
