/*
 * Queries single leave-application bills through VaBillUnifyQueryService and discards them through
 * BillDiscardService. The real-time query first validates the date pair and widens the range on
 * the caller's parameter by two days on each side. It then adds the fields the filter needs, runs
 * the default query, and filters the result to the requested duty dates. Before returning, it
 * restores the original dates.
 */
package kd.wtc.wtabm.mservice;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtabm.business.vaapply.VaBillUnifyQueryService;
import kd.wtc.wtabm.mservice.api.IVaBillService;
import kd.wtc.wtbs.business.bill.BillDiscardService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * Description: 请假单服务
 */
public class VaBillService implements IVaBillService {

    private static final Log LOG = LogFactory.getLog(VaBillService.class);

    @Override
    public List<DynamicObject> defaultQuery(VaBillQueryParam param) {
        // A new query service is created on each call and holds the parameter it queries with.
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(param);
        return vaBillUnifyQueryService.getBillOfDefault();
    }

    @Override
    public void discardBill(List<Long> attFileIdList) {
        // Discarding is delegated with the given attendance file ids and the single
        // leave-application entity number.
        BillDiscardService.getInstance().discardBill(attFileIdList, "wtabm_vaapply");
    }

    /**
     * 按实时跨天逻辑，先做默认查询，再按开始和结束日期做二次过滤
     *
     * @param param 查询参数
     * @return 过滤后集合
     */
    @Override
    public List<DynamicObject> queryRealTimeByDutyDate(VaBillQueryParam param) {
        // With both dates null the plain default query result is returned without date filtering,
        // and exactly one null raises KDBizException.
        if (param.getStartDate() == null && param.getEndDate() == null) {
            // 没时间条件，就不做跨天的实时过滤
            return defaultQuery(param);
        }
        // 校验时间条件
        boolean unPassDateCheck =
            (param.getStartDate() != null && param.getEndDate() == null)
                || (param.getEndDate() != null && param.getStartDate() == null);
        if (unPassDateCheck) {
            throw new KDBizException(
                ResManager.loadKDString("开始时间与结束时间不能其中一个为空。", "VaBillService_0", "wtc-wtabm-mservice"));
        }
        Date startDate = param.getStartDate();
        Date endDate = param.getEndDate();
        // 跨天请假可能从前两天开始，也可能到后两天结束，先放宽查询范围
        param.setStartDate(WTCDateUtils.addDays(startDate, -2));
        param.setEndDate(WTCDateUtils.addDays(endDate, 2));
        // 补充实时过滤所需的字段
        String properties = param.getProperties();
        // Extra fields are added only to a given field list, and the HashSet drops duplicates but
        // loses the field order.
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
        // The same service instance queries with the widened dates and then filters with the
        // original dates converted to LocalDate.
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(param);
        List<DynamicObject> billOfDefault = vaBillUnifyQueryService.getBillOfDefault();
        LOG.info("VaBillService_queryRealTimeByDutyDate default.size = {}", billOfDefault.size());
        // 按照开始和结束日期实时过滤请假单
        List<DynamicObject> afterFilterDy =
            vaBillUnifyQueryService.filterRealTimeByDutyDate(billOfDefault, WTCDateUtils.toLocalDate(startDate),
                WTCDateUtils.toLocalDate(endDate));
        LOG.info("VaBillService_queryRealTimeByDutyDate afterFilterDy.size = {}", afterFilterDy.size());
        // 把调整过的日期还原
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        // The dates are back to the requested ones, but the extended field list and
        // setQueryOriginal(false) remain on param.
        return afterFilterDy;
    }

    @Override
    public BillPermQueryParam getDefaultPerm() {
        // The default permission uses the current user, app "wtam", entity "wtabm_vaapply", org
        // key "org", a fixed permission item id and no custom parameters.
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(), "wtam",
            "wtabm_vaapply", "org", "47150e89000000ac",
            Collections.emptyMap());
    }
}
