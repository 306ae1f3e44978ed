/*
 * Stand-in for the attendance base service's bill value object: the header fields
 * of one bill. The setters chained by callers return this.
 */
package kd.wtc.wtbs.common.model.bill;

public class BillVo {

    private Long id;
    private String billNo;
    private Long attPersonId;
    private Long parentId;
    private Long attFileBoId;
    private Long attFileVid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBillNo() {
        return billNo;
    }

    public BillVo setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public Long getAttPersonId() {
        return attPersonId;
    }

    public BillVo setAttPersonId(Long attPersonId) {
        this.attPersonId = attPersonId;
        return this;
    }

    public Long getParentId() {
        return parentId;
    }

    public BillVo setParentId(Long parentId) {
        this.parentId = parentId;
        return this;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public BillVo setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
        return this;
    }

    public Long getAttFileVid() {
        return attFileVid;
    }

    public BillVo setAttFileVid(Long attFileVid) {
        this.attFileVid = attFileVid;
        return this;
    }
}
