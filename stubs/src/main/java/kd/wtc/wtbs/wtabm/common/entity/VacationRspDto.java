/*
 * Stand-in for the attendance base service's leave bill entry of a person, with
 * its detail periods.
 */
package kd.wtc.wtbs.wtabm.common.entity;

import java.util.Date;
import java.util.List;

public class VacationRspDto {

    private Long personId;
    private Long billId;
    private String billNo;
    private Date startDate;
    private Date endDate;
    private String startMethod;
    private String endMethod;
    private Long entryId;
    private List<VaSubBillInfoEntry> vaSubBillInfoEntryList;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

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

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public List<VaSubBillInfoEntry> getVaSubBillInfoEntryList() {
        return vaSubBillInfoEntryList;
    }

    public void setVaSubBillInfoEntryList(List<VaSubBillInfoEntry> vaSubBillInfoEntryList) {
        this.vaSubBillInfoEntryList = vaSubBillInfoEntryList;
    }

    @Override
    public String toString() {
        return "VacationRspDto{personId=" + personId
            + ", billId=" + billId
            + ", billNo=" + billNo
            + ", startDate=" + startDate
            + ", endDate=" + endDate
            + ", startMethod=" + startMethod
            + ", endMethod=" + endMethod
            + ", entryId=" + entryId
            + ", vaSubBillInfoEntryList=" + vaSubBillInfoEntryList + "}";
    }
}
