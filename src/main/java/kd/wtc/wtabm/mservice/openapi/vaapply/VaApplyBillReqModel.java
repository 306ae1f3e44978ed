/*
 * Request body for creating a leave application through the OpenAPI: it names the employee's
 * attendance file, the attendance management organisation, a list of leave entries
 * (VaApplyBillEntryModel) and the work-handover details. The class is a plain Serializable holder
 * whose getters and setters keep no rules of their own; the required flags and missing-field
 * messages exist only in the ApiParam annotations. toString renders every field, nested entries
 * included.
 */
package kd.wtc.wtabm.mservice.openapi.vaapply;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class VaApplyBillReqModel implements Serializable {

    private static final long serialVersionUID = 2986488867243417669L;

    @ApiParam(value = "单据编号", required = false, example = "'LEH-20231107-000002'")
    private String billNo;
    @ApiParam(value = "休假员工.档案编码", required = true, example = "'A-0001'", message = "“休假员工.档案编码”为必填项。")
    private String attFileNumber;
    @ApiParam(value = "考勤管理组织.编码", required = true, example = "'A-0001'", message = "“考勤管理组织.编码”为必填项。")
    private String org;
    @ApiParam(value = "休假信息", required = true, example = "[]", message = "“休假信息”为必填项。")
    private List<VaApplyBillEntryModel> entryEntity;
    /**
     * A String code, not a boolean; per its annotation 0 means a handover is needed, and only then
     * are handPerson and handReason expected, a dependency this class itself does not enforce.
     */
    @ApiParam(value = "是否需要工作交接0:是, 1：否", required = true, example = "[true]", message = "“是否需要工作交接”为必填项。")
    private String needHand;
    @ApiParam(value = "交接人", required = false, example = "'张三'", message = "“是否需要工作交接”为“是”则交接人必填项。")
    private String handPerson;
    @ApiParam(value = "工作交接说明", required = false, example = "'文档编写'", message = "“是否需要工作交接”为“是”则工作交接说明必填。")
    private String handReason;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAttFileNumber() {
        return attFileNumber;
    }

    public void setAttFileNumber(String attFileNumber) {
        this.attFileNumber = attFileNumber;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes entries changes
     * this request.
     */
    public List<VaApplyBillEntryModel> getEntryEntity() {
        return entryEntity;
    }

    public void setEntryEntity(List<VaApplyBillEntryModel> entryEntity) {
        this.entryEntity = entryEntity;
    }

    public String getNeedHand() {
        return needHand;
    }

    public void setNeedHand(String needHand) {
        this.needHand = needHand;
    }

    public String getHandPerson() {
        return handPerson;
    }

    public void setHandPerson(String handPerson) {
        this.handPerson = handPerson;
    }

    public String getHandReason() {
        return handReason;
    }

    public void setHandReason(String handReason) {
        this.handReason = handReason;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so unset fields appear as the word null;
        // entryEntity is rendered through the list's own toString, which calls toString on each
        // entry.
        return "VaApplyBillReqModel{" +
                "billNo='" + billNo + '\'' +
                ", attFileNumber='" + attFileNumber + '\'' +
                ", org='" + org + '\'' +
                ", entryEntity=" + entryEntity +
                ", needHand=" + needHand +
                ", handPerson='" + handPerson + '\'' +
                ", handReason='" + handReason + '\'' +
                '}';
    }
}
