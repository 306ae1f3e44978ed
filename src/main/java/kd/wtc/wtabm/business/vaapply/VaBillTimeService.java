/*
 * Reads the effective leave-bill entries of the given attendance files that overlap a period, and
 * flattens each returned row into a VaBillDto with bill, file, vacation type, dates and start and
 * end methods.
 */
package kd.wtc.wtabm.business.vaapply;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Description: 按时间段查询生效的请假单分录
 */
public class VaBillTimeService {

    /**
     * Dotted entry properties make each row carry one entry's fields next to its bill's id and
     * number.
     */
    private static final String SELECT_PROPS = String.join(",", "id", "billno", "attfile.id",
        "entryentity.entryvacationtype.id", "entryentity.entrystartdate", "entryentity.entryenddate",
        "entryentity.entrystartmethod", "entryentity.entryendmethod");

    /**
     * 档案生效请假单中与时间段有交集的每条分录
     */
    public List<VaBillDto> getVaBills(VaBillsWithTimeInfoParam param) {
        // Effective means status C and not marked as no-leave. The upper bound is widened to the
        // end of the end date's day, so an entry starting at 10:00 on 2024-03-31 still matches an
        // end date of 2024-03-31. The lower bound is compared with the start date as given.
        QFilter filter = new QFilter("attfile", "in", param.getAttFileBoIds())
            .and("billstatus", "=", "C")
            .and("isnotleave", "=", Boolean.FALSE)
            .and("entryentity.entrystartdate", "<=", WTCDateUtils.getDayEndTime(param.getEndDate()))
            .and("entryentity.entryenddate", ">=", param.getStartDate());
        DynamicObject[] rows = WTCAppContextHelper.getBean(VaApplyServiceHelper.class)
            .queryOriginalArray(SELECT_PROPS, filter.toArray());
        // One DTO is made per returned row, so a bill can yield several DTOs that share the same
        // bill id.
        List<VaBillDto> vaBills = new ArrayList<>(rows.length);
        for (DynamicObject row : rows) {
            VaBillDto vaBill = new VaBillDto();
            vaBill.setBillId(row.getLong("id"));
            vaBill.setBillNo(row.getString("billno"));
            vaBill.setAttFileBoId(row.getLong("attfile.id"));
            vaBill.setVacationTypeId(row.getLong("entryentity.entryvacationtype.id"));
            vaBill.setStartDate(row.getDate("entryentity.entrystartdate"));
            vaBill.setEndDate(row.getDate("entryentity.entryenddate"));
            vaBill.setStartMethod(row.getString("entryentity.entrystartmethod"));
            vaBill.setEndMethod(row.getString("entryentity.entryendmethod"));
            vaBills.add(vaBill);
        }
        return vaBills;
    }
}
