/*
 * Stand-in for the attendance base service's leave detail value object: one
 * timed detail row of a leave entry. Setters return this for chaining.
 */
package kd.wtc.wtbs.common.model.bill.va;

import java.util.Date;

public class VaBillSubEntryVo {

    private Long detailId;
    private Long entryId;
    private Date vaEntryDate;
    private Date startDateTime;
    private Date endDateTime;

    public Long getDetailId() {
        return detailId;
    }

    public VaBillSubEntryVo setDetailId(Long detailId) {
        this.detailId = detailId;
        return this;
    }

    public Long getEntryId() {
        return entryId;
    }

    public VaBillSubEntryVo setEntryId(Long entryId) {
        this.entryId = entryId;
        return this;
    }

    public Date getVaEntryDate() {
        return vaEntryDate;
    }

    public VaBillSubEntryVo setVaEntryDate(Date vaEntryDate) {
        this.vaEntryDate = vaEntryDate;
        return this;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public VaBillSubEntryVo setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
        return this;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public VaBillSubEntryVo setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
        return this;
    }
}
