/*
 * Stand-in for the attendance base service's question whether a person has a
 * bill in a date range; id identifies the question.
 */
package kd.wtc.wtbs.business.model;

import java.util.Date;

public class PersonHasBillVo {

    private Long id;
    private Long attPersonId;
    private Date startDate;
    private Date endDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(Long attPersonId) {
        this.attPersonId = attPersonId;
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
}
