/*
 * Queries leave bills from a shared VaBillQueryParam and can then narrow them to bills with an
 * entry on given days. getBillOfDefault builds one filter from status, file, apply type and date
 * overlap, adds an optional permission filter, and picks one of three load modes.
 * filterRealTimeByDutyDate works on bills already loaded and reads their entry and detail dates in
 * memory, so those bills must include the entryentity and vadetailentry collections.
 */
package kd.wtc.wtabm.business.vaapply;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;

/**
 * Description: 请假单统一查询
 */
public class VaBillUnifyQueryService {

    /**
     * 未指定单据状态时，查询暂存外的待审核、审核中和已审核单据
     */
    private static final List<String> DEFAULT_BILL_STATUS = Arrays.asList("D", "B", "C");

    /**
     * Set once by the constructor; every condition in getBillOfDefault is read from it.
     */
    private final VaBillQueryParam param;

    public VaBillUnifyQueryService(VaBillQueryParam param) {
        this.param = param;
    }

    /**
     * 按查询参数的档案、状态、申请类型、日期和单据权限查询请假单
     */
    public List<DynamicObject> getBillOfDefault() {
        // An empty or null status list falls back to the default statuses.
        List<String> billStatus =
            WTCCollections.isNotEmpty(param.getBillStatusVal()) ? param.getBillStatusVal() : DEFAULT_BILL_STATUS;
        QFilter filter = new QFilter("billstatus", "in", billStatus).and("isnotleave", "=", Boolean.FALSE);
        // Each optional condition is added only when its value is present, so an empty parameter
        // leaves that dimension open.
        if (WTCCollections.isNotEmpty(param.getAttFileBoIds())) {
            filter.and("attfile", "in", param.getAttFileBoIds());
        }
        if (WTCCollections.isNotEmpty(param.getApplyTypeVal())) {
            filter.and("applytyperadio", "in", param.getApplyTypeVal());
        }
        // Together these two conditions test for overlap: a bill is kept when it ends on or after
        // the start and starts on or before the end. A bill from 03-01 to 03-05 matches a query
        // from 03-05 to 03-10.
        if (param.getStartDate() != null) {
            filter.and("enddate", ">=", param.getStartDate());
        }
        if (param.getEndDate() != null) {
            filter.and("startdate", "<=", param.getEndDate());
        }
        QFilter permFilter = null;
        BillPermQueryParam perm = param.getBillPermQueryParam();
        if (perm != null) {
            // The permission filter is built from the user, app, entity, org key, permission item
            // and custom parameter given in the request.
            permFilter = BillCommonService.getInstance().getBillPermQFilter(perm.getUserId(), perm.getAppNumber(),
                perm.getEntityNumber(), perm.getOrgKey(), perm.getPerm(), perm.getCustomParam());
        }
        // permFilter stays null when no permission parameter is given, and it is passed in the
        // array as it is.
        QFilter[] filters = new QFilter[] {filter, permFilter};
        VaApplyServiceHelper helper = WTCAppContextHelper.getBean(VaApplyServiceHelper.class);
        String properties = param.getProperties();
        // With no property list the full objects are loaded; otherwise isQueryOriginal chooses raw
        // rows over ordinary query results.
        if (HRStringUtils.isEmpty(properties)) {
            return Lists.newArrayList(helper.loadDynamicObjectArray(filters));
        }
        if (param.isQueryOriginal()) {
            return Lists.newArrayList(helper.queryOriginalArray(properties, filters));
        }
        return Lists.newArrayList(helper.query(properties, filters));
    }

    /**
     * 保留有分录落在开始和结束日期内的请假单：有休假明细时按明细的起止时间，否则按分录的起止日期
     */
    public List<DynamicObject> filterRealTimeByDutyDate(List<DynamicObject> bills, LocalDate startDate,
        LocalDate endDate) {
        // A bill is kept when any one of its entries is in range; the bills are filtered in memory
        // and not queried again.
        return bills.stream()
            .filter(bill -> bill.getDynamicObjectCollection("entryentity").stream()
                .anyMatch(entry -> entryInRange(entry, startDate, endDate)))
            .collect(Collectors.toList());
    }

    private static boolean entryInRange(DynamicObject entry, LocalDate startDate, LocalDate endDate) {
        DynamicObjectCollection details = entry.getDynamicObjectCollection("vadetailentry");
        // The detail rows decide whenever there is at least one of them, and the entry's own dates
        // are used only when there are none.
        if (details.isEmpty()) {
            return inRange(entry.getDate("entrystartdate"), entry.getDate("entryenddate"), startDate, endDate);
        }
        return details.stream().anyMatch(
            detail -> inRange(detail.getDate("vaentrystarttime"), detail.getDate("vaentryendtime"), startDate, endDate));
    }

    private static boolean inRange(Date from, Date to, LocalDate startDate, LocalDate endDate) {
        // Only calendar dates are compared and both ends are inclusive. A detail from 2024-03-20
        // 22:00 to 23:00 is out of range for 03-21 to 03-22, because its end date 03-20 is before
        // 03-21.
        return !WTCDateUtils.toLocalDate(from).isAfter(endDate) && !WTCDateUtils.toLocalDate(to).isBefore(startDate);
    }
}
