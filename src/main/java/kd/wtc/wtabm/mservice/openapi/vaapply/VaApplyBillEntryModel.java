/*
 * Carries one leave line of a leave-application request: the leave type code, how the leave starts
 * and ends, the start and end date strings and an optional reason. Instances sit in the entry list
 * of VaApplyBillReqModel. The ApiModel and ApiParam annotations describe each field to the OpenAPI
 * layer, including which fields are marked required and the message shown when one is missing; the
 * getters and setters add no checks of their own.
 */
package kd.wtc.wtabm.mservice.openapi.vaapply;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class VaApplyBillEntryModel implements Serializable {

    @ApiParam(value = "休假类型.编码", required = true, example = "'1010_S'", message = "“休假类型.编码”为必填项。")
    private String vacationType;
    /**
     * Kept as a String code rather than an enum; per the annotation the values run 0 to 3, and
     * only 3 (hours and minutes) pairs with a date string that carries a time.
     */
    @ApiParam(value = "休假方式(开始)0:上半天, 1:下半天, 2:全天, 3:时分", required = true, example = "'0'", message = "“休假方式(开始)”为必填项。")
    private String startMethod;
    @ApiParam(value = "按时分申请时：\"2022-11-28 09:00\" 全天/上半天/下半天时：\"2022-11-28\"", required = true, example = "'2022-11-28 09:00'", message = "“休假开始时间”为必填项。")
    private String startDateStr;
    @ApiParam(value = "休假方式(结束)0:上半天, 1:下半天, 2:全天, 3:时分", required = true, example = "'0'", message = "“休假方式(结束)”为必填项。")
    private String endMethod;
    @ApiParam(value = "按时分申请时：\"2022-11-28 18:00\" 全天/上半天/下半天时：\"2022-11-28\"", required = true, example = "'2022-11-28 18:00'", message = "“休假结束时间”为必填项。")
    private String endDateStr;
    /**
     * The only field here marked not required; whether a reason must be given is decided by leave
     * configuration outside this class, not checked by it.
     */
    @ApiParam(value = "休假原因，由休假基础配置控制此项是否必填", required = false, example = "'因身体不适休假1天。'")
    private String vaReason;

    public String getVacationType() {
        return vacationType;
    }

    public void setVacationType(String vacationType) {
        this.vacationType = vacationType;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public String getVaReason() {
        return vaReason;
    }

    public void setVaReason(String vaReason) {
        this.vaReason = vaReason;
    }
}
