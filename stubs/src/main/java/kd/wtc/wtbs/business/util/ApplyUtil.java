/*
 * Stand-in for the attendance base service's apply utilities: the shifts of attendance files in a
 * period, from the wtbs_dutyshift objects of those days.
 */
package kd.wtc.wtbs.business.util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.util.DateUtils;

public class ApplyUtil {

    public static DutyShiftResponse getShift(List<Long> attFileBoIds, Date startDate, Date endDate) {
        QFilter filter = new QFilter("attfile", "in", attFileBoIds)
            .and("shiftdate", ">=", DateUtils.truncate(startDate, Calendar.DATE))
            .and("shiftdate", "<=", WTCDateUtils.getDayEndTime(endDate));
        DutyShiftResponse response = new DutyShiftResponse();
        for (DynamicObject shift : new HRBaseServiceHelper("wtbs_dutyshift").loadDynamicObjectArray(filter.toArray())) {
            response.addShift(shift.getLong("attfile"), WTCDateUtils.toLocalDate(shift.getDate("shiftdate")),
                shift.getDate("starttime"), shift.getDate("endtime"));
        }
        return response;
    }
}
