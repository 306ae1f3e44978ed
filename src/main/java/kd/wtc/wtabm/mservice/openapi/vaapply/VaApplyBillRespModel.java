/*
 * One result row for a submitted leave bill: index ties it back to the position of the input bill,
 * billNo is filled only when the bill was created, and errMsg explains a failure.
 */
package kd.wtc.wtabm.mservice.openapi.vaapply;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class VaApplyBillRespModel implements Serializable {

    private static final long serialVersionUID = -7866175297741050425L;
    @ApiParam(value = "传入的单据序号，从1开始", required = true, example = "'1'")
    private int index;
    @ApiParam(value = "单据编号，仅当创建成功时才返回", required = false, example = "'LEH-20231107-000002'")
    private String billNo;
    @ApiParam(value = "失败原因", required = false, example = "'休假员工.档案编号“0001”不存在，请核对。'")
    private String errMsg;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
