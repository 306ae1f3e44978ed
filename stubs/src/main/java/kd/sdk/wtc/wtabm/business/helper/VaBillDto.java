/*
 * Stand-in for the attendance SDK's leave bill line with its times.
 */
package kd.sdk.wtc.wtabm.business.helper;

import java.util.Date;

public class VaBillDto {

    private Long billId;
    private String billNo;
    private Long attFileBoId;
    private Long vacationTypeId;
    private Date startDate;
    private Date endDate;
    private String startMethod;
    private String endMethod;

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public Long getVacationTypeId() {
        return vacationTypeId;
    }

    public void setVacationTypeId(Long vacationTypeId) {
        this.vacationTypeId = vacationTypeId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
    }
}
