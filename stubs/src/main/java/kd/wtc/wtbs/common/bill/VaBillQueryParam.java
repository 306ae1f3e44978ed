/*
 * Stand-in for the attendance base service's leave bill query parameters.
 */
package kd.wtc.wtbs.common.bill;

import java.util.Date;
import java.util.List;

public class VaBillQueryParam {

    private List<Long> attFileBoIds;
    private List<String> billStatusVal;
    private List<String> applyTypeVal;
    private Date startDate;
    private Date endDate;
    private String properties;
    private boolean queryOriginal;
    private BillPermQueryParam billPermQueryParam;

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }

    public List<String> getBillStatusVal() {
        return billStatusVal;
    }

    public void setBillStatusVal(List<String> billStatusVal) {
        this.billStatusVal = billStatusVal;
    }

    public List<String> getApplyTypeVal() {
        return applyTypeVal;
    }

    public void setApplyTypeVal(List<String> applyTypeVal) {
        this.applyTypeVal = applyTypeVal;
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

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public boolean isQueryOriginal() {
        return queryOriginal;
    }

    public void setQueryOriginal(boolean queryOriginal) {
        this.queryOriginal = queryOriginal;
    }

    public BillPermQueryParam getBillPermQueryParam() {
        return billPermQueryParam;
    }

    public void setBillPermQueryParam(BillPermQueryParam billPermQueryParam) {
        this.billPermQueryParam = billPermQueryParam;
    }
}
