/*
 * Builds one time range per scheduled day for a nursing-leave entry, placing a fixed number of
 * minutes at the start or at the end of that day's shift. The entry supplies the dates, the
 * attendance file, the method id and a JSON extension holding the minutes. The shift lookup
 * supplies each day's start and end.
 */
package kd.wtc.wtabm.business.vaapply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.wtc.wtbs.common.model.bill.va.VaBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillSubEntryVo;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeBreastDayTypeEnum;

/**
 * Description: 哺乳假时段生成
 */
public class BreastfeedingLeaveService {

    /**
     * 按排班生成哺乳假每天的时段：晚到从班次开始起算，早走到班次结束为止，时长为扩展信息中的每日分钟数。
     * 没有排班结果时沿用分录原有的明细。
     */
    public static List<VaBillSubEntryVo> generateBreastfeedingTimeRange(VaBillEntryEntityVo entryVo,
        DutyShiftResponse shiftResponse) {
        // Without shift data the entry's existing detail list is returned unchanged.
        if (shiftResponse == null) {
            return entryVo.getVaSubEntryVoList();
        }
        JSONObject ext = JSON.parseObject(entryVo.getSpecialExtJson());
        // A missing extension or a missing "minutes" key gives 0, and then each range starts and
        // ends at the same instant. Minutes become milliseconds, so 30 becomes 1,800,000.
        long millis = (ext == null ? 0L : ext.getLongValue("minutes")) * 60_000L;
        // Any method id other than the come-late one is handled as leaving early.
        boolean comeLate = entryVo.getSpVaMethodId() == BaseSetTimeBreastDayTypeEnum.COME_LATE.id;
        List<VaBillSubEntryVo> subEntryVos = new ArrayList<>();
        LocalDate lastDay = WTCDateUtils.toLocalDate(entryVo.getEndDate());
        // Walks each calendar day from the start date to the end date, both included.
        for (LocalDate day = WTCDateUtils.toLocalDate(entryVo.getStartDate()); !day.isAfter(lastDay);
            day = day.plusDays(1)) {
            Date[] shift = shiftResponse.getShift(entryVo.getAttFileBoid(), day);
            // A day without a shift gets no range, so the result can be shorter than the span or
            // even empty.
            if (shift == null) {
                continue;
            }
            // Come-late ranges run forward from the shift start, and go-early ranges run back from
            // the shift end. A shift ending at 18:00 with 30 minutes gives 17:30 to 18:00.
            Date start = comeLate ? shift[0] : new Date(shift[1].getTime() - millis);
            Date end = comeLate ? new Date(shift[0].getTime() + millis) : shift[1];
            // The entry date is midnight of that day in the JVM's default time zone.
            subEntryVos.add(new VaBillSubEntryVo().setEntryId(entryVo.getId())
                .setVaEntryDate(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()))
                .setStartDateTime(start)
                .setEndDateTime(end));
        }
        return subEntryVos;
    }
}
